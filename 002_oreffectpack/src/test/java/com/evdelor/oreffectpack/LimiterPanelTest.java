package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class LimiterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Limiter effect = new Limiter();

    private LimiterPanel panel() throws Exception {
        return LimiterPanel.class.getConstructor(Limiter.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedMillisecondsReachTheEffectInSecondsAndUpdateDataShowsThem() throws Exception {
        LimiterPanel panel = panel();
        panel.attackField.setText("15");
        panel.attackField.postActionEvent();
        assertEquals(0.015f, effect.attackTime, 1e-6f);
        effect.setReleaseTime(0.25f, false);
        panel.updateData();
        assertEquals("250.0", panel.releaseField.getText());
        assertEquals(250, panel.releaseSlider.getValue());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        LimiterPanel panel = panel();
        press(panel.thresholdField, "PAGE_UP");
        press(panel.attackField, "DOWN");
        press(panel.releaseField, "PAGE_DOWN");
        press(panel.eField, "UP");
        assertEquals(-1.8f, effect.threshold, 1e-5f);
        assertEquals(0.009f, effect.attackTime, 1e-6f);
        assertEquals(0.08f, effect.releaseTime, 1e-6f);
        assertEquals(1.0f, effect.lookahead, 1e-6f);
    }
}

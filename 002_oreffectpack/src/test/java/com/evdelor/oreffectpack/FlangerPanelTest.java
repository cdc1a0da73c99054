package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class FlangerPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Flanger effect = new Flanger();

    private FlangerPanel panel() throws Exception {
        return FlangerPanel.class.getConstructor(Flanger.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        FlangerPanel panel = panel();
        panel.rateField.setText("1.05");
        panel.rateField.postActionEvent();
        assertEquals(1.05f, effect.rateL, 1e-6f);
        effect.setDepthR(1.5f, false);
        panel.updateData();
        assertEquals(150, panel.wetMixSlider.getValue());
        assertEquals("1.5", panel.wetMixField.getText());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        FlangerPanel panel = panel();
        press(panel.delayField, "PAGE_UP");
        press(panel.depthField, "DOWN");
        press(panel.offsetField, "UP");
        press(panel.feedbackField, "PAGE_DOWN");
        assertEquals(0.011f, effect.delayL, 1e-6f);
        assertEquals(0.009f, effect.delayR, 1e-6f);
        assertEquals(1.026f, effect.rateR, 1e-6f);
        assertEquals(0.4f, effect.depthL, 1e-6f);
    }
}

package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class AuralExciterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final AuralExciter effect = new AuralExciter();

    private AuralExciterPanel panel() throws Exception {
        return AuralExciterPanel.class.getConstructor(AuralExciter.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedThresholdReachesTheEffectAndUpdateDataShowsTheGain() throws Exception {
        AuralExciterPanel panel = panel();
        panel.thresholdField.setText("-12.5");
        panel.thresholdField.postActionEvent();
        assertEquals(-12.5f, effect.thresholdDb, 1e-6f);
        effect.setGainDb(3.5f, false);
        panel.updateData();
        assertEquals(35, panel.gainSlider.getValue());
        assertEquals("3.5", panel.gainField.getText());
    }

    @Test
    void stepKeysMoveThresholdAndGain() throws Exception {
        AuralExciterPanel panel = panel();
        effect.setThresholdDb(-12.5f, false);
        effect.setGainDb(3.5f, false);
        panel.updateData();
        press(panel.thresholdField, "PAGE_UP");
        press(panel.gainField, "PAGE_DOWN");
        press(panel.gainField, "UP");
        assertEquals(-7.5f, effect.thresholdDb, 1e-5f);
        assertEquals(-1.4f, effect.gainDb, 1e-5f);
    }
}

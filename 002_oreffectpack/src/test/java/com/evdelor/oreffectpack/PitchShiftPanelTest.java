package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class PitchShiftPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final PitchShift effect = new PitchShift();

    private PitchShiftPanel panel() throws Exception {
        return PitchShiftPanel.class.getConstructor(PitchShift.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void controlsReachTheirSettersAndUpdateDataShowsTheEffect() throws Exception {
        PitchShiftPanel panel = panel();
        panel.windowField.setText("0.05");
        panel.windowField.postActionEvent();
        panel.overlapField.setText("0.8");
        panel.overlapField.postActionEvent();
        panel.fftSizeCombo.setSelectedIndex(3);
        assertEquals(0.05f, effect.getOverlap(), 1e-6f);
        assertEquals(0.8f, effect.getDecay(), 1e-6f);
        assertEquals(2048, effect.getFftSize());
        effect.setCutoffFrequency(1000f, false);
        panel.updateData();
        assertEquals("1000.0", panel.frequencyField.getText());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        PitchShiftPanel panel = panel();
        press(panel.delayField, "PAGE_UP");
        press(panel.windowField, "PAGE_UP");
        press(panel.overlapField, "DOWN");
        press(panel.overlapField, "PAGE_DOWN");
        assertEquals(1.1f, effect.pitchRatio, 1e-6f);
        assertEquals(0.03f, effect.getOverlap(), 1e-6f);
        assertEquals(0.89f, effect.getDecay(), 1e-6f);
    }
}

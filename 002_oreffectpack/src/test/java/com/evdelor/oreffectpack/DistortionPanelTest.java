package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class DistortionPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Distortion effect = new Distortion();

    private DistortionPanel panel() throws Exception {
        return DistortionPanel.class.getConstructor(Distortion.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        DistortionPanel panel = panel();
        panel.inputGainField.setText("-12.5");
        panel.inputGainField.postActionEvent();
        assertEquals(-12.5f, effect.threshold, 1e-6f);
        effect.setGain(4.5f, false);
        panel.updateData();
        assertEquals(45, panel.outputGainSlider.getValue());
    }

    @Test
    void stepKeysMoveInputAndOutputGain() throws Exception {
        DistortionPanel panel = panel();
        effect.setThreshold(-12.5f, false);
        effect.setGain(4.5f, false);
        panel.updateData();
        press(panel.inputGainField, "DOWN");
        press(panel.inputGainField, "PAGE_UP");
        press(panel.outputGainField, "PAGE_DOWN");
        assertEquals(-7.6f, effect.threshold, 1e-5f);
        assertEquals(-0.5f, effect.gain, 1e-5f);
    }
}

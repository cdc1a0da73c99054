package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class EchoPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Echo effect = new Echo();

    private EchoPanel panel() throws Exception {
        return EchoPanel.class.getConstructor(Echo.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        EchoPanel panel = panel();
        panel.eField.setText("250");
        panel.eField.postActionEvent();
        assertEquals(0.25f, effect.leftGain, 1e-6f);
        effect.setTapCount(7, false);
        effect.setRightFeedback(0.4f, false);
        panel.updateData();
        assertEquals(7, panel.lSlider.getValue());
        assertEquals("40", panel.hField.getText());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        EchoPanel panel = panel();
        effect.setLeftGain(0.25f, false);
        effect.setRightGain(0.5f, false);
        effect.setLeftFeedback(0.5f, false);
        panel.updateData();
        press(panel.eField, "DOWN");
        press(panel.fField, "PAGE_UP");
        press(panel.gField, "DOWN");
        press(panel.lField, "PAGE_UP");
        assertEquals(0.249f, effect.leftGain, 1e-6f);
        assertEquals(0.55f, effect.rightGain, 1e-6f);
        assertEquals(0.49f, effect.leftFeedback, 1e-6f);
        assertEquals(6, effect.tapCount);
    }
}

package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class NoiseGatePanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final NoiseGate gate = new NoiseGate();

    private NoiseGatePanel panel() throws Exception {
        return NoiseGatePanel.class.getConstructor(NoiseGate.class, AudioFormat.class)
                .newInstance(gate, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheGateAndUpdateDataShowsIt() throws Exception {
        NoiseGatePanel panel = panel();
        panel.thirdField.setText("40");
        panel.thirdField.postActionEvent();
        assertEquals(40, gate.release);
        gate.setAttack(20, false);
        panel.updateData();
        assertEquals("20", panel.secondField.getText());
        assertEquals(20, panel.secondSlider.getValue());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        NoiseGatePanel panel = panel();
        press(panel.thresholdField, "PAGE_DOWN");
        press(panel.secondField, "PAGE_UP");
        press(panel.thirdField, "DOWN");
        assertEquals(-32.0f, gate.threshold, 1e-5f);
        assertEquals(10, gate.attack);
        assertEquals(9, gate.release);
    }
}

package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class WahPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Wah effect = new Wah();

    private WahPanel panel() throws Exception {
        return WahPanel.class.getConstructor(Wah.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        WahPanel panel = panel();
        panel.firstField.setText("250");
        panel.firstField.postActionEvent();
        assertEquals(0.25f, effect.lowLevel, 1e-6f);
        effect.setCutoffFrequency(5000, false);
        panel.updateData();
        assertEquals("5000", panel.sixthField.getText());
        assertEquals(500, panel.sixthSlider.getValue());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        WahPanel panel = panel();
        effect.setLowLevel(0.5f, false);
        effect.setPan(0, false);
        effect.setStartFrequency(400, false);
        effect.setEndFrequency(600, false);
        panel.updateData();
        press(panel.firstField, "DOWN");
        press(panel.fifthField, "PAGE_UP");
        press(panel.seventhField, "UP");
        press(panel.eighthField, "PAGE_DOWN");
        assertEquals(0.499f, effect.lowLevel, 1e-6f);
        assertEquals(0.5f, effect.pan, 1e-6f);
        assertEquals(401f, effect.startFrequency, 1e-6f);
        assertEquals(550f, effect.endFrequency, 1e-6f);
    }
}

package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class Gain2PanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Gain2 effect = new Gain2();

    private Gain2Panel panel() throws Exception {
        return Gain2Panel.class.getConstructor(Gain2.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        Gain2Panel panel = panel();
        panel.gainField.setText("-6.5");
        panel.gainField.postActionEvent();
        assertEquals(-6.5f, effect.gain, 1e-6f);
        effect.setGain(3.46f, false);
        panel.updateData();
        assertEquals(35, panel.gainSlider.getValue());
        assertEquals("3.5", panel.gainField.getText());
    }

    @Test
    void pageUpRaisesTheGainByTwo() throws Exception {
        Gain2Panel panel = panel();
        effect.setGain(3.5f, false);
        panel.updateData();
        press(panel.gainField, "PAGE_UP");
        assertEquals(5.5f, effect.gain, 1e-6f);
    }
}

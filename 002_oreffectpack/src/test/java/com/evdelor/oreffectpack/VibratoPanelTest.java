package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class VibratoPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Vibrato effect = new Vibrato();

    private VibratoPanel panel() throws Exception {
        return VibratoPanel.class.getConstructor(Vibrato.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        VibratoPanel panel = panel();
        panel.leftSpeed.setText("2.5");
        panel.leftSpeed.postActionEvent();
        assertEquals(2.5f, effect.tremoloDepthLeft, 1e-6f);
        effect.setVibratoDepthLeft(1.02f, false);
        panel.updateData();
        assertEquals(20, panel.leftScaleSlider.getValue());
        assertEquals("1.020", panel.leftScale.getText());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        VibratoPanel panel = panel();
        effect.setTremoloDepthLeft(2.5f, false);
        effect.setTremoloRateLeft(4.0f, false);
        effect.setTremoloRateRight(0.5f, false);
        effect.setVibratoRateRight(3.0f, false);
        panel.updateData();
        press(panel.leftSpeed, "UP");
        press(panel.leftDepth, "PAGE_UP");
        press(panel.rightDepth, "PAGE_DOWN");
        press(panel.rightOffset, "PAGE_DOWN");
        assertEquals(2.6f, effect.tremoloDepthLeft, 1e-6f);
        assertEquals(5.0f, effect.tremoloRateLeft, 1e-6f);
        // 5 - 10 tenths clamps to 0.
        assertEquals(0.0f, effect.tremoloRateRight, 1e-6f);
        assertEquals(2.0f, effect.vibratoRateRight, 1e-6f);
    }
}

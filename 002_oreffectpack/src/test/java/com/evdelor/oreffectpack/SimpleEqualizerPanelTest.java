package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectGraph;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class SimpleEqualizerPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final SimpleEqualizer effect = new SimpleEqualizer();

    private SimpleEqualizerPanel panel() throws Exception {
        return SimpleEqualizerPanel.class.getConstructor(SimpleEqualizer.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    // The step actions act on the control whose field has the keyboard focus.
    private static void press(JTextField field, String key) {
        new DefaultKeyboardFocusManager() {{ setGlobalFocusOwner(field); }};
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValuesReachTheEffectAndUpdateDataShowsThem() throws Exception {
        SimpleEqualizerPanel panel = panel();
        panel.frequencyFields[0].setText("300");
        panel.frequencyFields[0].postActionEvent();
        panel.gainFields[2].setText("-6");
        panel.gainFields[2].postActionEvent();
        assertEquals(300f, effect.lowFrequency, 1e-6f);
        assertEquals(-6f, effect.getGain(2), 1e-6f);
        effect.setHighFrequency(2000f, false);
        panel.updateData();
        assertEquals("2000", panel.frequencyFields[1].getText());
    }

    @Test
    void stepKeysMoveTheFocusedCrossoverOrGain() throws Exception {
        SimpleEqualizerPanel panel = panel();
        effect.setLowFrequency(300f, false);
        effect.setHighFrequency(2000f, false);
        panel.updateData();
        press(panel.frequencyFields[0], "DOWN");
        press(panel.frequencyFields[1], "PAGE_UP");
        press(panel.gainFields[1], "UP");
        assertEquals(299f, effect.lowFrequency, 1e-6f);
        assertEquals(2050f, effect.highFrequency, 1e-6f);
        assertEquals(0.1f, effect.getGain(1), 1e-6f);
    }

    @Test
    void curveFollowsTheBandGains() throws Exception {
        effect.setGain(6f, 0, false);
        effect.setGain(-6f, 2, false);
        JComponent curve = (JComponent) panel().getComponent(0);
        curve.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        curve.paint(image.getGraphics());
        assertTrue(curveY(image, 280) > curveY(image, 60) + 20);
    }

    private static int curveY(BufferedImage image, int x) {
        for (int y = 0; y < image.getHeight(); y++)
            if (Math.abs((image.getRGB(x, y) & 0xff) - EffectGraph.FOREGROUND.getBlue()) < 40)
                return y;
        return -1;
    }
}

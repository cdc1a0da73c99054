package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectGraph;

import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ParametricEqualizerPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final ParametricEqualizer effect = new ParametricEqualizer();

    private ParametricEqualizerPanel panel() throws Exception {
        return ParametricEqualizerPanel.class.getConstructor(ParametricEqualizer.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    // The step actions act on the band whose field has the keyboard focus.
    private static void press(JTextField field, String key) {
        new DefaultKeyboardFocusManager() {{ setGlobalFocusOwner(field); }};
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValuesAndBandSwitchReachTheEffectAndUpdateDataShowsThem() throws Exception {
        ParametricEqualizerPanel panel = panel();
        panel.frequencyFields[0].setText("300");
        panel.frequencyFields[0].postActionEvent();
        panel.gainFields[1].setText("-4.5");
        panel.gainFields[1].postActionEvent();
        panel.enableBoxes[3].setSelected(true);
        assertEquals(300f, effect.getFrequency(0), 1e-6f);
        assertEquals(-4.5f, effect.getGain(1), 1e-6f);
        assertTrue(effect.isBandEnabled(3));
        assertTrue(panel.gainSliders[3].isEnabled());
        effect.setGain(3.5f, 0, false);
        panel.updateData();
        assertEquals(35, panel.gainSliders[0].getValue());
    }

    @Test
    void stepKeysMoveTheFocusedBand() throws Exception {
        ParametricEqualizerPanel panel = panel();
        press(panel.gainFields[1], "PAGE_UP");
        press(panel.gainFields[1], "DOWN");
        press(panel.frequencyFields[0], "PAGE_UP");
        assertEquals(1.9f, effect.getGain(1), 1e-6f);
        assertEquals(70f, effect.getFrequency(0), 1e-6f);
    }

    @Test
    void curveAndBandLabelsFollowTheBands() throws Exception {
        effect.setFrequency(200f, 0, false);
        effect.setFrequency(2000f, 1, false);
        effect.setGain(6f, 0, false);
        effect.setGain(-6f, 1, false);
        ParametricEqualizerPanel panel = panel();
        JComponent curve = (JComponent) panel.getComponent(0);
        curve.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        curve.paint(image.getGraphics());
        assertTrue(curveY(image, 280) > curveY(image, 60) + 20);
        panel.enableBoxes[2].setSelected(true);
        int shown = 0;
        for (Component label : ((Container) ((Container) panel.getComponent(3)).getComponent(0)).getComponents())
            if (label instanceof JLabel && !((JLabel) label).getText().isEmpty())
                shown++;
        assertEquals(3, shown);
    }

    private static int curveY(BufferedImage image, int x) {
        for (int y = 0; y < image.getHeight(); y++)
            if (Math.abs((image.getRGB(x, y) & 0xff) - EffectGraph.FOREGROUND.getBlue()) < 40)
                return y;
        return -1;
    }
}

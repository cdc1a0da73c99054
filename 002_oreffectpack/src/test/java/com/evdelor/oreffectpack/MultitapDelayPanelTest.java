package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectGraph;

import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class MultitapDelayPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final MultitapDelay effect = new MultitapDelay();

    private MultitapDelayPanel panel() throws Exception {
        return MultitapDelayPanel.class.getConstructor(MultitapDelay.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValuesReachTheEffectAndItsSelectedTap() throws Exception {
        MultitapDelayPanel panel = panel();
        panel.tapDelayField.setText("250");
        panel.tapDelayField.postActionEvent();
        panel.levelField2.setText("30");
        panel.levelField2.postActionEvent();
        assertEquals(0.25f, effect.getTap(0).tapOneGain, 1e-6f);
        assertEquals(0.3f, effect.rightCross, 1e-6f);
        effect.setLeftFeedback(0.4f, false);
        panel.updateData();
        assertEquals("400", panel.delayField1.getText());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        MultitapDelayPanel panel = panel();
        press(panel.levelField1, "DOWN");
        press(panel.delayField2, "PAGE_UP");
        press(panel.tapDelayField2, "PAGE_DOWN");
        press(panel.tapLevelField2, "PAGE_UP");
        press(panel.tapMixField2, "UP");
        assertEquals(0.49f, effect.leftCross, 1e-6f);
        assertEquals(0.55f, effect.rightFeedback, 1e-6f);
        assertEquals(0.45f, effect.getTap(0).tapTwoGain, 1e-6f);
        assertEquals(0.55f, effect.getTap(0).tapFourGain, 1e-6f);
        assertEquals(0.51f, effect.getTap(0).tapSixGain, 1e-6f);
    }

    @Test
    void graphDrawsTheLeftAndRightTaps() throws Exception {
        JComponent graph = (JComponent) ((Container) panel().tabbedPane.getComponentAt(2)).getComponent(0);
        graph.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        graph.paint(image.getGraphics());
        assertTrue(contains(image, EffectGraph.FOREGROUND.getRGB()));
        assertTrue(contains(image, EffectGraph.HIGHLIGHT.getRGB()));
    }

    private static boolean contains(BufferedImage image, int rgb) {
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == rgb)
                    return true;
        return false;
    }
}

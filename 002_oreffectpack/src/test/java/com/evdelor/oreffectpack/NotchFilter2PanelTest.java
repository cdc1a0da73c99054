package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectGraph;

import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class NotchFilter2PanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final NotchFilter2 effect = new NotchFilter2();

    private NotchFilter2Panel panel() throws Exception {
        return NotchFilter2Panel.class.getConstructor(NotchFilter2.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedFrequencyAndOrderReachTheEffectAndUpdateDataShowsThem() throws Exception {
        NotchFilter2Panel panel = panel();
        panel.highFreqField.setText("4000");
        panel.highFreqField.postActionEvent();
        panel.orderBox.setSelectedIndex(2);
        assertEquals(4000f, effect.baseFrequency2, 1e-3f);
        assertEquals(6, effect.order);
        effect.setFrequency(250f, false);
        panel.updateData();
        assertEquals("250.0", panel.lowFreqField.getText());
    }

    @Test
    void stepKeysMoveTheirFrequencyAlongTheSlider() throws Exception {
        NotchFilter2Panel panel = panel();
        int low = panel.lowFreqSlider.getValue();
        int high = panel.highFreqSlider.getValue();
        press(panel.lowFreqField, "DOWN");
        press(panel.highFreqField, "PAGE_UP");
        assertEquals(20.0 * Math.pow(1000.0, (low - 1) / 1000f), effect.baseFrequency, 1e-2);
        assertEquals(20.0 * Math.pow(1000.0, (high + 50) / 1000f), effect.baseFrequency2, 1e-2);
    }

    @Test
    void graphPaints() throws Exception {
        NotchFilter2Panel panel = panel();
        panel.graph.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        panel.graph.paint(image.getGraphics());
        boolean curve = false;
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++)
                curve |= image.getRGB(x, y) == EffectGraph.FOREGROUND.getRGB();
        assertTrue(curve);
    }
}

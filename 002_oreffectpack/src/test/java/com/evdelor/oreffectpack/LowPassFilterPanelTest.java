package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectGraph;

import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class LowPassFilterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final LowPassFilter filter = new LowPassFilter();

    private LowPassFilterPanel panel() throws Exception {
        return LowPassFilterPanel.class.getConstructor(LowPassFilter.class, AudioFormat.class)
                .newInstance(filter, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedCutoffAndOrderReachTheFilterAndUpdateDataShowsThem() throws Exception {
        LowPassFilterPanel panel = panel();
        panel.cutoffField.setText("800");
        panel.cutoffField.postActionEvent();
        panel.orderCombo.setSelectedIndex(3);
        assertEquals(800f, filter.cutoff, 1e-3f);
        assertEquals(8, filter.order);
        filter.setCutoff(12000f, false);
        panel.updateData();
        assertEquals("12000.0", panel.cutoffField.getText());
    }

    @Test
    void coarseStepKeyLowersTheCutoffBy50SliderUnits() throws Exception {
        LowPassFilterPanel panel = panel();
        int position = panel.cutoffSlider.getValue();
        press(panel.cutoffField, "PAGE_DOWN");
        assertEquals(20.0 * Math.pow(1000.0, (position - 50) / 1000f), filter.cutoff, 1e-2);
    }

    @Test
    void responseCurveFallsTowardsTheHighFrequencies() throws Exception {
        LowPassFilterPanel panel = panel();
        panel.responseCurve.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        panel.responseCurve.paint(image.getGraphics());
        assertTrue(curveY(image, 280) > curveY(image, 60) + 20);
    }

    private static int curveY(BufferedImage image, int x) {
        for (int y = 0; y < image.getHeight(); y++)
            if (Math.abs((image.getRGB(x, y) & 0xff) - EffectGraph.FOREGROUND.getBlue()) < 40)
                return y;
        return -1;
    }
}

package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectGraph;

import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class HighPassFilterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final HighPassFilter filter = new HighPassFilter();

    private HighPassFilterPanel panel() throws Exception {
        return HighPassFilterPanel.class.getConstructor(HighPassFilter.class, AudioFormat.class)
                .newInstance(filter, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedCutoffReachesTheFilterAndUpdateDataShowsIt() throws Exception {
        HighPassFilterPanel panel = panel();
        panel.frequencyField.setText("1000");
        panel.frequencyField.postActionEvent();
        assertEquals(1000f, filter.cutoff, 1e-3f);
        filter.setOrder(6, false);
        filter.setCutoff(5000f, false);
        panel.updateData();
        assertEquals("5000.0", panel.frequencyField.getText());
        assertEquals(2, panel.slopeBox.getSelectedIndex());
    }

    @Test
    void stepKeysMoveTheCutoffAlongTheSlider() throws Exception {
        HighPassFilterPanel panel = panel();
        int position = panel.frequencySlider.getValue();
        press(panel.frequencyField, "UP");
        press(panel.frequencyField, "PAGE_UP");
        assertEquals(position + 51, panel.frequencySlider.getValue());
        assertEquals(20.0 * Math.pow(1000.0, (position + 51) / 1000f), filter.cutoff, 1e-2);
        assertEquals(Double.toString(RoundingUtil.round(filter.cutoff, 1)), panel.frequencyField.getText());
    }

    @Test
    void responseCurveRisesTowardsTheHighFrequencies() throws Exception {
        HighPassFilterPanel panel = panel();
        panel.curvePanel.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        panel.curvePanel.paint(image.getGraphics());
        // The curve (foreground color) lies lower, at a larger y, near 20 Hz than near 20 kHz.
        assertTrue(curveY(image, 60) > curveY(image, 280) + 20);
    }

    private static int curveY(BufferedImage image, int x) {
        for (int y = 0; y < image.getHeight(); y++)
            if (Math.abs((image.getRGB(x, y) & 0xff) - EffectGraph.FOREGROUND.getBlue()) < 40)
                return y;
        return -1;
    }
}

package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ShelvingFilterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final ShelvingFilter filter = new ShelvingFilter();

    private ShelvingFilterPanel panel() throws Exception {
        return ShelvingFilterPanel.class.getConstructor(ShelvingFilter.class, AudioFormat.class)
                .newInstance(filter, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void controlsReachTheFilterAndUpdateDataShowsIt() throws Exception {
        ShelvingFilterPanel panel = panel();
        panel.highFrequencyField.setText("1000");
        panel.highFrequencyField.postActionEvent();
        panel.orderCombo.setSelectedIndex(2);
        assertEquals(1000f, filter.highFrequency, 1e-3f);
        assertEquals(6, filter.order);
        filter.setGain(-4.5f, false);
        panel.updateData();
        assertEquals("-4.5", panel.gainField.getText());
        assertEquals(-45, panel.gainSlider.getValue());
    }

    @Test
    void stepKeysMoveTheirSliderAndTheGraphPaints() throws Exception {
        ShelvingFilterPanel panel = panel();
        int low = panel.lowFrequencySlider.getValue();
        press(panel.lowFrequencyField, "PAGE_UP");
        press(panel.gainField, "PAGE_DOWN");
        assertEquals(low + 50, panel.lowFrequencySlider.getValue());
        assertEquals((float) (20 * Math.pow(1000, (low + 50) / 1000f)), filter.lowFrequency, 1e-2f);
        assertEquals(1.0f, filter.gain, 1e-6f);
        panel.graphPanel.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        panel.graphPanel.paint(image.getGraphics());
        boolean drawn = false;
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++)
                drawn |= image.getRGB(x, y) != image.getRGB(0, 0);
        assertTrue(drawn);
    }
}

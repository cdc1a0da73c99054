package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class BandPassFilterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final BandPassFilter filter = new BandPassFilter();

    private BandPassFilterPanel panel() throws Exception {
        return BandPassFilterPanel.class.getConstructor(BandPassFilter.class, AudioFormat.class)
                .newInstance(filter, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    static boolean paintsSomething(JComponent graph) {
        graph.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        graph.paint(image.getGraphics());
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++)
                if (image.getRGB(x, y) != image.getRGB(0, 0))
                    return true;
        return false;
    }

    private static float frequency(int position) {
        return (float) (20.0 * Math.pow(1000.0, position / 1000.0f));
    }

    @Test
    void typedValueReachesTheFilterAndUpdateDataShowsIt() throws Exception {
        BandPassFilterPanel panel = panel();
        panel.highCutoffField.setText("500");
        panel.highCutoffField.postActionEvent();
        assertEquals(500f, filter.lowFrequency, 1e-3f);
        filter.setHighFrequency(8000f, false);
        panel.updateData();
        assertEquals("8000.0", panel.lowCutoffField.getText());
        assertTrue(paintsSomething(panel.responseGraph));
    }

    @Test
    void stepKeysMoveTheirEdgeAndLinkedTheOther() throws Exception {
        BandPassFilterPanel panel = panel();
        int low = panel.lowCutoffSlider.getValue();
        press(panel.lowCutoffField, "UP");
        assertEquals(low + 1, panel.lowCutoffSlider.getValue());
        assertEquals(frequency(low + 1), filter.highFrequency, 1e-2f);
        filter.setLinked(true);
        int high = panel.highCutoffSlider.getValue();
        press(panel.highCutoffField, "PAGE_UP");
        assertEquals(frequency(high + 50), filter.lowFrequency, 1e-2f);
        assertEquals(Double.toString(RoundingUtil.round(filter.highFrequency, 1)), panel.lowCutoffField.getText());
    }
}

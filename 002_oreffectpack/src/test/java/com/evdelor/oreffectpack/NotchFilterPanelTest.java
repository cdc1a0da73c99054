package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectGraph;

import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class NotchFilterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final NotchFilter filter = new NotchFilter();

    private NotchFilterPanel panel() throws Exception {
        return NotchFilterPanel.class.getConstructor(NotchFilter.class, AudioFormat.class)
                .newInstance(filter, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedCenterReachesTheFilterAndUpdateDataShowsTheBandwidth() throws Exception {
        NotchFilterPanel panel = panel();
        panel.frequencyField1.setText("1000");
        panel.frequencyField1.postActionEvent();
        assertEquals(1000f, filter.centerFrequency, 1e-3f);
        filter.setBandwidth(300f, false);
        panel.updateData();
        assertEquals("300.0", panel.frequencyField2.getText());
    }

    @Test
    void stepKeysMoveCenterAndWidthAlongTheirSliders() throws Exception {
        NotchFilterPanel panel = panel();
        int center = panel.frequencySlider1.getValue();
        int width = panel.frequencySlider3.getValue();
        press(panel.frequencyField1, "DOWN");
        press(panel.frequencyField3, "PAGE_UP");
        assertEquals(20.0 * Math.pow(1000.0, (center - 1) / 1000f), filter.centerFrequency, 1e-2);
        assertEquals(20.0 * Math.pow(1000.0, (width + 50) / 1000f), filter.width, 1e-2);
    }

    @Test
    void responseGraphPaints() throws Exception {
        NotchFilterPanel panel = panel();
        panel.curvePanel.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        panel.curvePanel.paint(image.getGraphics());
        boolean curve = false;
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++)
                curve |= image.getRGB(x, y) == EffectGraph.FOREGROUND.getRGB();
        assertTrue(curve);
    }
}

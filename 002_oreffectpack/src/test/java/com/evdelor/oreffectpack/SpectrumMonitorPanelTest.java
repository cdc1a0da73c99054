package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

class SpectrumMonitorPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final SpectrumMonitor monitor = new SpectrumMonitor();

    private SpectrumMonitorPanel panel() throws Exception {
        return SpectrumMonitorPanel.class.getConstructor(SpectrumMonitor.class, AudioFormat.class)
                .newInstance(monitor, new AudioFormat(44100, 16, 2, true, false));
    }

    @Test
    void visiblePanelShowsTheSpectrumOfPlayedAudio() throws Exception {
        SpectrumMonitorPanel panel = panel();
        panel.setSize(124, 100);
        panel.ancestorAdded(null);
        // The levels are shown once more than one second of audio fills the analysis window.
        int[] block = new int[2 * 4410];
        for (int round = 0; round < 14; round++) {
            for (int i = 0; i < block.length; i++)
                block[i] = (int) (1e9 * Math.sin(2 * Math.PI * 1000 * (round * 4410 + i / 2) / 44100.0));
            monitor.apply(block, null, 2, block.length, 44100f, 0, 0, 0);
        }
        BufferedImage image = new BufferedImage(124, 100, BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        monitor.stopPlay();
        boolean bar = false;
        for (int x = 25; x < 124; x++)
            for (int y = 0; y < 84; y++)
                bar |= (image.getRGB(x, y) & 0xff) == 0 && (image.getRGB(x, y) & 0xff00) != 0;
        assertTrue(bar);
    }

    @Test
    void mouseMovesTheReadoutCursor() throws Exception {
        SpectrumMonitorPanel panel = panel();
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, 120, 40, 0, false));
        assertEquals(120, panel.canvas.cursorX);
        assertEquals(40, panel.canvas.cursorY);
    }
}

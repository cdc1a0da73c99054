package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectGraph;

import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

class PhaseOscilloscopePanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final PhaseOscilloscope effect = new PhaseOscilloscope();

    private PhaseOscilloscopePanel panel() throws Exception {
        return PhaseOscilloscopePanel.class.getConstructor(PhaseOscilloscope.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static boolean traced(PhaseOscilloscopePanel panel) {
        panel.setSize(300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++)
                if (image.getRGB(x, y) == EffectGraph.FOREGROUND.getRGB())
                    return true;
        return false;
    }

    @Test
    void visiblePanelTracesPlayedAudioAndStopsWithPlayback() throws Exception {
        PhaseOscilloscopePanel panel = panel();
        effect.startPlay();
        panel.ancestorAdded(null);
        int[] block = new int[2 * 22050];
        for (int i = 0; i < block.length; i++)
            block[i] = (int) (1e9 * Math.sin(2 * Math.PI * 689 * (i / 2) / 44100.0 + (i % 2) * 0.5));
        effect.apply(block, block, 2, 0, 44100f, 0, -1, -1);
        panel.playbackTime = 0.3;
        assertTrue(traced(panel));
        effect.stopPlay();
        assertFalse(traced(panel));
    }
}

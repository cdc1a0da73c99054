package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

class DitherPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Dither effect = new Dither();

    private DitherPanel panel() throws Exception {
        return DitherPanel.class.getConstructor(Dither.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    @Test
    void buttonsSetTheEffectAndUpdateDataShowsIt() throws Exception {
        DitherPanel panel = panel();
        panel.triangularRadio.doClick();
        panel.depthThreeRadio.doClick();
        assertEquals(1, effect.mode);
        assertEquals(3, effect.depth);
        effect.setDepth(2, false);
        panel.updateData();
        assertTrue(panel.depthTwoRadio.isSelected());
    }
}

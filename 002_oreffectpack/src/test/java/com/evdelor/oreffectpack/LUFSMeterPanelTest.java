package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

class LUFSMeterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final LUFSMeter meter = new LUFSMeter();

    @Test
    void playStateChangesOfTheMeterReachThePanel() throws Exception {
        LUFSMeterPanel panel = LUFSMeterPanel.class.getConstructor(LUFSMeter.class, AudioFormat.class)
                .newInstance(meter, new AudioFormat(44100, 16, 2, true, false));
        panel.position = 5.0;
        meter.active = true;
        meter.startPlay();
        meter.stopPlay();
        assertEquals(0.0, panel.position);
        panel.momentaryDisplay.setLevels(0.5, 0.4, 0.7, 0.6);
        assertTrue(BandPassFilterPanelTest.paintsSomething(panel.momentaryDisplay));
    }
}

package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.Signals.BLOCK;
import static com.evdelor.oreffectpack.Signals.RATE;
import static com.evdelor.oreffectpack.Signals.run;
import static com.evdelor.oreffectpack.Signals.sine;
import static com.evdelor.oreffectpack.Signals.start;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The meters pass the audio unchanged and produce their readings while their panel is shown. */
class MeterEffectsTest {

    @Test
    void lufsMeterQueuesLoudnessReadings() {
        LUFSMeter m = start(new LUFSMeter());
        m.active = true; // as its panel does while shown
        int[] in = sine(1000, 43 * BLOCK, 0.5);
        assertArrayEquals(in, run(m, in.clone()));
        LoudnessReading last = null;
        for (LoudnessReading r = m.pollReading(); r != null; r = m.pollReading()) {
            last = r;
        }
        assertNotNull(last);
        assertEquals(1.0, last.time, 0.06);
        // The 400 ms window of a sine with mean square 0.125, divided by 0.707.
        assertEquals(Math.sqrt(0.125 / 0.707107), last.momentaryLeft, 0.03);
        assertEquals(last.momentaryLeft, last.momentaryRight, 1e-9);
    }

    @Test
    void lufsMeterReadsMonoTheSameOnBothSides() {
        LUFSMeter m = start(new LUFSMeter());
        m.active = true;
        int[] in = sine(1000, 43 * BLOCK, 0.5);
        for (int s = 0; s < 43; s++) {
            int[] block = new int[BLOCK];
            for (int i = 0; i < BLOCK; i++) {
                block[i] = in[2 * (s * BLOCK + i)];
            }
            m.apply(block, block, 1, 0, RATE, s * BLOCK / (double) RATE, -1.0, -1.0);
        }
        LoudnessReading last = null;
        for (LoudnessReading r = m.pollReading(); r != null; r = m.pollReading()) {
            last = r;
        }
        // Past the 400 ms window the right sum drops old samples as the left one does.
        assertEquals(last.momentaryLeft, last.momentaryRight, 1e-9);
    }

    @Test
    void phaseOscilloscopeQueuesTheSpectrumOfAFrame() {
        PhaseOscilloscope p = start(new PhaseOscilloscope());
        p.visible = true; // as its panel does while shown
        int[] in = sine(8 * RATE / 128, 16 * BLOCK, 0.5);
        assertArrayEquals(in, run(p, in.clone()));
        assertTrue(p.hasData());
        double[] magnitudes = (double[]) p.leftMagnitudeQueue.get(0);
        assertEquals(0.25, magnitudes[8], 0.01);
        assertTrue(magnitudes[20] < 0.01);
    }

    @Test
    void spectrumMonitorShowsThePeakOfASine() {
        SpectrumMonitor s = start(new SpectrumMonitor());
        s.panelVisible = true; // as its panel does while shown
        s.setBinCount(100);
        // Bins run logarithmically from 20 Hz to 22 kHz; the sine sits on bin 56 (about 1 kHz).
        int[] in = sine(20 * Math.pow(1100, 0.56), 64 * BLOCK, 0.5);
        assertArrayEquals(in, run(s, in.clone()));
        int loudest = 0;
        for (int b = 0; b < 100; b++) {
            if (s.getDisplayLevel(b) > s.getDisplayLevel(loudest)) {
                loudest = b;
            }
        }
        // The window has passed a phase wrap; a bin off whole hertz still reads the full level.
        assertEquals(56, loudest);
        assertEquals(0.5, s.getDisplayLevel(loudest), 0.02);
        assertTrue(s.getDisplayLevel(20) < 0.05);
    }
}

package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.Signals.BLOCK;
import static com.evdelor.oreffectpack.Signals.run;
import static com.evdelor.oreffectpack.Signals.sine;
import static com.evdelor.oreffectpack.Signals.start;
import static com.evdelor.oreffectpack.Signals.swing;
import static com.evdelor.oreffectpack.Signals.tone;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Modulation effects change a steady tone over time; the pitch shifter moves its frequency. */
class ModulationEffectsTest {

    // Two seconds of a steady tone.
    private static int[] steady(double hz) {
        return sine(hz, 86 * BLOCK, 0.25);
    }

    @Test
    void chorusVoicesBeatAgainstTheDrySignal() {
        // Rate in ms of delay per second; depth is the number of voices.
        Chorus c = start(new Chorus());
        c.setRateLeft(20f, false);
        c.setRateRight(20f, false);
        c.setDepthLeft(3, false);
        c.setDepthRight(3, false);
        assertTrue(swing(run(c, steady(1000))) > 1.2);
    }

    @Test
    void bassChorusVoicesBeatAgainstTheDryBass() {
        BassChorus c = start(new BassChorus());
        c.setLeftRate(20f, false);
        c.setRightRate(20f, false);
        c.setLeftDepth(3, false);
        c.setRightDepth(3, false);
        assertTrue(swing(run(c, steady(100))) > 1.2);
    }

    @Test
    void flangerSweepsItsCombFilter() {
        assertTrue(swing(run(start(new Flanger()), steady(1000))) > 2);
    }

    @Test
    void phaserSweepsItsNotches() {
        // The phase control mixes in the dry signal; the all-pass stages sweep from 600 Hz up.
        Phaser p = start(new Phaser());
        p.setLeftPhase(1f, false);
        p.setRightPhase(1f, false);
        p.setLeftGain(0f, false);
        p.setRightGain(0f, false);
        assertTrue(swing(run(p, steady(1000))) > 2);
    }

    @Test
    void vibratoWobblesThePitchAtSteadyLevel() {
        Vibrato v = start(new Vibrato());
        v.setTremoloDepthLeft(0f, false);
        v.setTremoloDepthRight(0f, false);
        v.setVibratoDepthLeft(1.05f, false);
        v.setVibratoDepthRight(1.05f, false);
        int[] out = run(v, steady(1000));
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (int b = 4; b + 2 <= 86; b += 2) {
            int crossings = 0;
            for (int i = b * BLOCK + 1; i < (b + 2) * BLOCK; i++) {
                if ((out[2 * i] >= 0) != (out[2 * i - 2] >= 0)) {
                    crossings++;
                }
            }
            min = Math.min(min, crossings);
            max = Math.max(max, crossings);
        }
        assertTrue(max - min >= 5, "crossings " + min + ".." + max);
        assertTrue(swing(out) < 1.05);
    }

    @Test
    void wahSweepsItsBandThroughTheTone() {
        // Without the dry signal only the swept band-pass is heard; the end frequency is its width.
        Wah w = start(new Wah());
        w.setDryMix(0f, false);
        w.setEndFrequency(300f, false);
        assertTrue(swing(run(w, steady(1000))) > 50);
    }

    @Test
    void pitchShiftMovesASine() {
        PitchShift p = start(new PitchShift());
        p.setPitchRatio(1.5f, false);
        int[] out = run(p, sine(440, 32 * BLOCK, 0.5));
        double shifted = tone(out, 16 * BLOCK, 32 * BLOCK, 660);
        assertTrue(shifted > 0.05);
        assertTrue(shifted > 20 * tone(out, 16 * BLOCK, 32 * BLOCK, 440));
    }

    @Test
    void pitchShiftKeepsItsLevelWhenTheDecayMovesDuringPlay() {
        PitchShift moved = start(new PitchShift());
        moved.setPitchRatio(1.5f, false);
        int[] in = sine(440, 48 * BLOCK, 0.5);
        run(moved, Arrays.copyOfRange(in, 0, 32 * BLOCK));
        moved.setDecay(0.75f, false);
        int[] out = run(moved, Arrays.copyOfRange(in, 32 * BLOCK, 96 * BLOCK));
        PitchShift set = start(new PitchShift());
        set.setPitchRatio(1.5f, false);
        set.setDecay(0.75f, false);
        int[] ref = run(set, in.clone());
        double expected = tone(ref, 32 * BLOCK, 48 * BLOCK, 660);
        assertEquals(expected, tone(out, 16 * BLOCK, 32 * BLOCK, 660), 0.1 * expected);
    }

    @Test
    void pitchShiftWorksInsideItsWindowAndHandsBackAtItsEnd() {
        // Slot 0.25 s to 0.6 s (frames 11025 to 26460): shifted in the middle, dry at the end.
        PitchShift p = start(new PitchShift());
        p.setPitchRatio(1.5f, false);
        int[] in = sine(440, 32 * BLOCK, 0.5);
        int[] out = run(p, in.clone(), null, 0.25, 0.6);
        assertTrue(tone(out, 14000, 24000, 660) > 0.05);
        assertTrue(tone(out, 14000, 24000, 440) < 0.01);
        for (int i = 2 * 26450; i < 2 * 26460; i++) {
            assertEquals(in[i], out[i], 0.05 * Integer.MAX_VALUE);
        }
    }
}

package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.Signals.BLOCK;
import static com.evdelor.oreffectpack.Signals.gain;
import static com.evdelor.oreffectpack.Signals.rms;
import static com.evdelor.oreffectpack.Signals.run;
import static com.evdelor.oreffectpack.Signals.sine;
import static com.evdelor.oreffectpack.Signals.start;
import static com.evdelor.oreffectpack.Signals.swing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectInterface;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Each filter passes its band and attenuates outside it. */
class FilterEffectsTest {

    @Test
    void lowPassFilterCutsAboveCutoff() {
        LowPassFilter f = start(new LowPassFilter());
        f.setOrder(4, false);
        f.setCutoff(1000f, false);
        assertEquals(1.0, gain(f, 200), 0.02);
        assertTrue(gain(f, 8000) < 0.01);
    }

    @Test
    void highPassFilterCutsBelowCutoff() {
        HighPassFilter f = start(new HighPassFilter());
        f.setOrder(4, false);
        f.setCutoff(1000f, false);
        assertEquals(1.0, gain(f, 8000), 0.02);
        assertTrue(gain(f, 200) < 0.01);
    }

    @Test
    void bandPassFilterPassesItsCentre() {
        // The high frequency is the centre of the band, the low frequency its width (as the
        // filter's response graph draws it).
        BandPassFilter f = start(new BandPassFilter());
        f.setOrder(4, false);
        f.setHighFrequency(1000f, false);
        f.setLowFrequency(500f, false);
        assertEquals(1.0, gain(f, 1000), 0.05);
        assertTrue(gain(f, 100) < 0.01);
        assertTrue(gain(f, 10000) < 0.01);
    }

    @Test
    void bandStopFilterRemovesItsCentre() {
        BandStopFilter f = start(new BandStopFilter());
        f.setOrder(4, false);
        f.setHighFrequency(1000f, false);
        f.setLowFrequency(500f, false);
        assertTrue(gain(f, 1000) < 0.01);
        assertEquals(1.0, gain(f, 100), 0.02);
        assertEquals(1.0, gain(f, 10000), 0.02);
    }

    @Test
    void notchFilterRemovesItsBand() {
        NotchFilter f = start(new NotchFilter());
        f.setCenterFrequency(2000f, false);
        f.setBandwidth(400f, false);
        f.setWidth(100f, false);
        assertTrue(gain(f, 2000) < 0.05);
        assertEquals(1.0, gain(f, 200), 0.02);
        assertEquals(1.0, gain(f, 10000), 0.02);
    }

    @Test
    void notchFilter2RemovesItsFrequency() {
        NotchFilter2 f = start(new NotchFilter2());
        f.setOrder(4, false);
        f.setFrequency(1000f, false);
        f.setFrequency2(200f, false);
        assertTrue(gain(f, 1000) < 0.01);
        assertEquals(1.0, gain(f, 100), 0.02);
        assertEquals(1.0, gain(f, 10000), 0.02);
    }

    @Test
    void shelvingFilterRaisesTheLowShelf() {
        ShelvingFilter f = start(new ShelvingFilter());
        f.setType(0, false);
        f.setLowFrequency(500f, false);
        f.setGain(10f, false);
        assertEquals(Math.pow(10, 0.5), gain(f, 50), 0.1);
        assertEquals(1.0, gain(f, 10000), 0.05);
    }

    @Test
    void changingTheOrderWhilePlayingKeepsTheLevel() {
        // The crossfade starts from the old filter with its own sections: a raised order does not
        // fade in from silence, a lowered one does not ring at the cutoff (0.707 in both orders).
        LowPassFilter lp = start(new LowPassFilter());
        lp.setCutoff(1000f, false);
        assertTrue(swingAcross(lp, () -> lp.setOrder(4, false), 200) < 1.1);
        HighPassFilter hp = start(new HighPassFilter());
        hp.setCutoff(1000f, false);
        assertTrue(swingAcross(hp, () -> hp.setOrder(8, false), 8000) < 1.1);
        assertTrue(swingAcross(hp, () -> hp.setOrder(2, false), 1000) < 1.3);
        ShelvingFilter sf = start(new ShelvingFilter());
        sf.setLowFrequency(500f, false);
        assertTrue(swingAcross(sf, () -> sf.setOrder(4, false), 10000) < 1.1);
        BandPassFilter bp = start(new BandPassFilter());
        bp.setHighFrequency(1000f, false);
        bp.setLowFrequency(500f, false);
        assertTrue(swingAcross(bp, () -> bp.setOrder(4, false), 1000) < 1.1);
        NotchFilter2 nf = start(new NotchFilter2());
        nf.setFrequency(1000f, false);
        assertTrue(swingAcross(nf, () -> nf.setOrder(4, false), 10000) < 1.1);
    }

    // Block level swing of a tone played for eight blocks, changed, then played for eight more.
    private static double swingAcross(EffectInterface f, Runnable change, double hz) {
        int[] in = sine(hz, 16 * BLOCK, 0.1);
        int[] out = run(f, Arrays.copyOfRange(in, 0, 16 * BLOCK));
        change.run();
        int[] rest = run(f, Arrays.copyOfRange(in, 16 * BLOCK, 32 * BLOCK));
        int[] all = Arrays.copyOf(out, 32 * BLOCK);
        System.arraycopy(rest, 0, all, 16 * BLOCK, 16 * BLOCK);
        return swing(all);
    }

    @Test
    void parametricEqualizerCutsTheLowBand() {
        // Band 0 (20 Hz) and band 1 (20 kHz) split the range at their midpoint.
        ParametricEqualizer f = start(new ParametricEqualizer());
        f.setGain(-20f, 0, false);
        assertEquals(0.1, gain(f, 1000), 0.01);
        assertEquals(1.0, gain(f, 16000), 0.05);
    }

    @Test
    void parametricEqualizerWithOneBandOnSetsTheWholeRange() {
        // Band 1 switched off: band 0 alone covers the full range.
        ParametricEqualizer f = start(new ParametricEqualizer());
        f.enabled[1] = false;
        f.setGain(-6f, 0, false);
        assertEquals(0.5, gain(f, 200), 0.02);
        assertEquals(0.5, gain(f, 16000), 0.02);
    }

    @Test
    void parametricEqualizerKeepsEachGainWithItsBand() {
        // Band 0 moved to the top and band 2 switched on at 1 kHz: upwards the bands run 1, 2, 0.
        ParametricEqualizer f = start(new ParametricEqualizer());
        f.setFrequency(20000f, 0, false);
        f.setFrequency(20f, 1, false);
        f.setFrequency(1000f, 2, false);
        f.enabled[2] = true;
        run(f, sine(1000, 4 * BLOCK, 0.1));
        // Cut while playing: the filters stand as built with every band at 0 dB.
        f.setGain(-20f, 2, false);
        int[] out = run(f, sine(1000, 16 * BLOCK, 0.1));
        assertEquals(0.1, rms(out, 8 * BLOCK, 16 * BLOCK) / (0.1 / Math.sqrt(2.0)), 0.01);
        // Its gain automation (y 0.5 of -20 .. 20 dB) then lifts band 2 by 10 dB.
        f.getAutomation(2).get(0).setY(0.5f);
        f.getAutomation(2).get(1).setY(0.5f);
        f.getAutomation(2).setIsActive(true);
        out = run(f, sine(1000, 16 * BLOCK, 0.1));
        assertEquals(Math.pow(10, -0.5), rms(out, 8 * BLOCK, 16 * BLOCK) / (0.1 / Math.sqrt(2.0)), 0.02);
        assertEquals(1.0, gain(f, 16000), 0.05);
    }

    @Test
    void simpleEqualizerCutsTheLowBand() {
        SimpleEqualizer f = start(new SimpleEqualizer());
        f.setGain(-20f, 0, false);
        assertEquals(0.1, gain(f, 60), 0.02);
        assertEquals(1.0, gain(f, 1500), 0.05);
    }

    @Test
    void graphicEqualizerRaisesOneBand() {
        GraphicEqualizer f = start(new GraphicEqualizer());
        f.setGain(12f, 5, false);
        assertEquals(Math.pow(10, 0.6), gain(f, 1000), 0.1);
        assertEquals(1.0, gain(f, 63), 0.05);
    }
}

package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.Signals.BLOCK;
import static com.evdelor.oreffectpack.Signals.gain;
import static com.evdelor.oreffectpack.Signals.rms;
import static com.evdelor.oreffectpack.Signals.run;
import static com.evdelor.oreffectpack.Signals.sine;
import static com.evdelor.oreffectpack.Signals.start;
import static com.evdelor.oreffectpack.Signals.tone;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Dynamics act on level around their threshold; gains scale; shapers change the waveform. */
class DynamicsEffectsTest {

    // A -6 dBFS sine over a -20 dB threshold at 4:1 ends at -16.5 dB: 10.5 dB less.
    private static final double FOUR_TO_ONE = Math.pow(10, -10.5 / 20);

    @Test
    void simpleCompressorReducesLevelAboveItsThreshold() {
        SimpleCompressor c = start(new SimpleCompressor());
        c.setThreshold(-20f, false);
        c.setRatios(4f, 1f, false);
        assertEquals(FOUR_TO_ONE, gain(c, 1000, 0.5), 0.03);
        assertEquals(1.0, gain(c, 1000, 0.05), 0.02);
    }

    @Test
    void compressorFollowsItsTransferCurve() {
        // Every band gets a point at -20 dB; the segment up to the 0 dB point gets 4:1.
        Compressor c = start(new Compressor());
        for (int band = 0; band < 3; band++) {
            c.insertPoint(-20f, 1f, 1f, false, band, false, false);
            c.setSpans(4f, 1f, band, 2, false);
        }
        assertEquals(FOUR_TO_ONE, gain(c, 1000, 0.5), 0.03);
        assertEquals(1.0, gain(c, 1000, 0.05), 0.02);
    }

    @Test
    void compressorKeepsItsFirstPointWhenItsThresholdMoves() {
        // The first point moves from -50 dB to -20 dB, still below the 0 dB point that gets 4:1.
        Compressor c = start(new Compressor());
        for (int band = 0; band < 3; band++) {
            c.setSpans(4f, 1f, band, 1, false);
            c.setThreshold(-20f, band, 0, false);
            assertEquals(2, c.getPointCount(band));
            assertEquals(-20f, c.getThreshold(band, 0));
        }
        assertEquals(FOUR_TO_ONE, gain(c, 1000, 0.5), 0.03);
        assertEquals(1.0, gain(c, 1000, 0.05), 0.02);
    }

    @Test
    void compressorKeepsEveryBandThroughACrossoverSwap() {
        // IIR bands; the low crossover automation (y 0.01 of -6000 .. 6000 Hz) steps from 300 to
        // 360 Hz at 0.5 s. A tone in each band keeps its level, in 10 ms windows, through the swap.
        Compressor c = start(new Compressor());
        c.setIirMode(true);
        Automation a = c.getAutomation(12);
        a.add(1, new AutomationPoint(0.5f, 0f));
        a.add(2, new AutomationPoint(0.5f, 0.01f));
        a.setTimeEnd(2.0);
        a.setIsActive(true);
        double[] tones = {100, 1000, 5000};
        int[] in = new int[40 * BLOCK * 2];
        for (double hz : tones) {
            int[] s = sine(hz, 40 * BLOCK, 0.2);
            for (int i = 0; i < in.length; i++) {
                in[i] += s[i];
            }
        }
        int[] out = run(c, in);
        for (double hz : tones) {
            double steady = tone(out, 30 * 441, 40 * 441, hz);
            for (int w = 45; w < 90; w++) {
                assertEquals(1.0, tone(out, w * 441, (w + 1) * 441, hz) / steady, 0.05, hz + " Hz at " + w * 10 + " ms");
            }
        }
    }

    @Test
    void sideChainedCompressorDucksOnItsKey() {
        // Default -30 dB thresholds and 3:1: a -6 dBFS key takes 16 dB off the input.
        SideChainedCompressor c = start(new SideChainedCompressor());
        assertTrue(c.allowsSideChaining());
        int[] quiet = sine(1000, 16 * BLOCK, 0.05);
        int[] out = run(c, quiet.clone(), sine(200, 16 * BLOCK, 0.5));
        assertEquals(Math.pow(10, -16.0 / 20), rms(out, 8 * BLOCK, 16 * BLOCK) / rms(quiet, 8 * BLOCK, 16 * BLOCK), 0.02);
        c.startPlay();
        out = run(c, quiet.clone(), new int[quiet.length]);
        assertEquals(1.0, rms(out, 8 * BLOCK, 16 * BLOCK) / rms(quiet, 8 * BLOCK, 16 * BLOCK), 0.02);
    }

    @Test
    void limiterHoldsPeaksNearItsThreshold() {
        // Defaults: threshold -2 dB, the excess divided by 10, so a full-scale peak ends at -1.8 dB.
        Limiter l = start(new Limiter());
        assertEquals(Math.pow(10, -1.8 / 20), gain(l, 1000, 0.99) * 0.99, 0.02);
        assertEquals(1.0, gain(l, 1000, 0.3), 0.02);
    }

    @Test
    void noiseGateClosesBelowItsThreshold() {
        // Default threshold -30 dB; a level below it (here -34 dB) is pulled down to -60 dB.
        NoiseGate g = start(new NoiseGate());
        assertEquals(0.05, gain(g, 1000, 0.02), 0.01);
        assertEquals(1.0, gain(g, 1000, 0.1), 0.02);
    }

    @Test
    void gain2ScalesByItsGain() {
        Gain2 g = start(new Gain2());
        g.setGain(6f, false);
        assertEquals(Math.pow(10, 6.0 / 20), gain(g, 1000), 1e-3);
    }

    @Test
    void legacyGainScalesByTheGainItLoaded() throws Exception {
        DataStreams.Writer w = new DataStreams.Writer();
        w.writeFloat(9f);
        w.writeFloat(-6f);
        Gain g = start(new Gain());
        assertTrue(g.readObject(new DataStreams.Reader(w.bytes.toByteArray())));
        assertEquals(-6f, g.getGain());
        assertEquals(Math.pow(10, -6.0 / 20), gain(g, 1000), 1e-3);
    }

    @Test
    void distortionClipsAtItsThreshold() {
        // Type 0 clips hard at the -15 dB threshold; without the dry signal the sine turns square.
        Distortion d = start(new Distortion());
        d.setDryMix(0f, false);
        int[] out = run(d, sine(1000, 8 * BLOCK, 0.5));
        double peak = Arrays.stream(out).map(Math::abs).max().getAsInt() / 2147483648.0;
        assertEquals(Math.pow(10, -15.0 / 20), peak, 1e-3);
        assertTrue(peak / rms(out, 0, 8 * BLOCK) < 1.2);
    }

    @Test
    void auralExciterAddsTheShapedHighBand() {
        // Defaults: above 4 kHz the band is clipped at -15 dB and added to the dry signal.
        AuralExciter e = start(new AuralExciter());
        assertEquals(1.0, gain(e, 1000, 0.5), 0.02);
        assertTrue(gain(e, 8000, 0.5) > 1.3);
    }

    @Test
    void ditherAddsSmallNoise() {
        Dither d = start(new Dither());
        d.setDepth(2, false);
        int[] out = run(d, new int[8 * BLOCK * 2]);
        double max = Arrays.stream(out).map(Math::abs).max().getAsInt();
        assertTrue(max > 0 && max <= 4, "noise peak " + max);
    }

    @Test
    void dcRemovalRemovesAnOffset() {
        int offset = (int) (0.2 * Integer.MAX_VALUE);
        int[] data = sine(100, 32 * BLOCK, 0.3);
        for (int i = 0; i < data.length; i++) {
            data[i] += offset;
        }
        int[] out = run(start(new DCRemoval()), data);
        double mean = Arrays.stream(out, 32 * BLOCK, 64 * BLOCK).average().getAsDouble() / 2147483648.0;
        assertEquals(0.0, mean, 0.005);
        assertEquals(0.3 / Math.sqrt(2.0), rms(out, 16 * BLOCK, 32 * BLOCK), 0.005);
    }

    @Test
    void dcRemovalStartsItsWindowWithoutAnOffset() {
        // The 50 ms fade-in after the slot start (0.25 s, frame 11025) keeps the input's zero mean.
        int[] out = run(start(new DCRemoval()), sine(1000, 16 * BLOCK, 0.1), null, 0.25, -1.0);
        double mean = Arrays.stream(out, 2 * 11025, 2 * 13230).average().getAsDouble() / 2147483648.0;
        assertEquals(0.0, mean, 0.005);
    }
}

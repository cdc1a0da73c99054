package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;

/**
 * Drives an effect as the host does: stereo interleaved 32-bit ints at full scale, fixed blocks,
 * channel 0 (all), no fade window unless one is given.
 */
final class Signals {

    static final float RATE = 44100f;
    static final int BLOCK = 1024;

    private Signals() {
    }

    /** Creates the effect as the host does: constructor, setLanguage, startPlay. */
    static <T extends EffectInterface> T start(T effect) {
        effect.setLanguage("en");
        effect.startPlay();
        return effect;
    }

    /** A stereo sine, the same on both channels, amplitude relative to full scale. */
    static int[] sine(double hz, int frames, double amplitude) {
        int[] data = new int[frames * 2];
        for (int i = 0; i < frames; i++) {
            int v = (int) (amplitude * Integer.MAX_VALUE * Math.sin(2.0 * Math.PI * hz * i / RATE));
            data[2 * i] = v;
            data[2 * i + 1] = v;
        }
        return data;
    }

    /** A half-scale 1 kHz sine for the first frames, silence up to total frames. */
    static int[] burst(int frames, int total) {
        int[] data = sine(1000, total, 0.5);
        java.util.Arrays.fill(data, frames * 2, data.length, 0);
        return data;
    }

    /** Runs the data through the effect in host blocks; key feeds otherData (null: the block itself). */
    static int[] run(EffectInterface effect, int[] data, int[] key) {
        return run(effect, data, key, -1.0, -1.0);
    }

    /** The same for a slot that starts at fadeIn and ends at fadeOut (seconds, < 0: no limit). */
    static int[] run(EffectInterface effect, int[] data, int[] key, double fadeIn, double fadeOut) {
        int n = BLOCK * 2;
        for (int s = 0; s + n <= data.length; s += n) {
            int[] block = new int[n];
            System.arraycopy(data, s, block, 0, n);
            int[] other = block;
            if (key != null) {
                other = new int[n];
                System.arraycopy(key, s, other, 0, n);
            }
            if (!effect.apply(block, other, 2, 0, RATE, s / 2 / (double) RATE, fadeIn, fadeOut)) {
                throw new AssertionError("apply failed");
            }
            System.arraycopy(block, 0, data, s, n);
        }
        return data;
    }

    static int[] run(EffectInterface effect, int[] data) {
        return run(effect, data, null);
    }

    /** RMS of frames from..to (both channels), relative to full scale. */
    static double rms(int[] data, int from, int to) {
        double sum = 0.0;
        for (int i = from * 2; i < to * 2; i++) {
            double v = data[i] / 2147483648.0;
            sum += v * v;
        }
        return Math.sqrt(sum / ((to - from) * 2));
    }

    /** Output RMS over input RMS of a sine at a tenth of full scale, once the effect has settled. */
    static double gain(EffectInterface effect, double hz) {
        return gain(effect, hz, 0.1);
    }

    static double gain(EffectInterface effect, double hz, double amplitude) {
        effect.startPlay();
        int[] data = run(effect, sine(hz, 16 * BLOCK, amplitude));
        return rms(data, 8 * BLOCK, 16 * BLOCK) / (amplitude / Math.sqrt(2.0));
    }

    /** Loudest over quietest block RMS after the first four blocks: 1 for a steady signal. */
    static double swing(int[] data) {
        double min = Double.MAX_VALUE;
        double max = 0.0;
        for (int b = 4; (b + 1) * BLOCK * 2 <= data.length; b++) {
            double level = rms(data, b * BLOCK, (b + 1) * BLOCK);
            min = Math.min(min, level);
            max = Math.max(max, level);
        }
        return max / min;
    }

    /** Amplitude of one frequency in the left channel over frames from..to. */
    static double tone(int[] data, int from, int to, double hz) {
        double re = 0.0;
        double im = 0.0;
        for (int i = from; i < to; i++) {
            double v = data[2 * i] / 2147483648.0;
            re += v * Math.cos(2.0 * Math.PI * hz * i / RATE);
            im += v * Math.sin(2.0 * Math.PI * hz * i / RATE);
        }
        return 2.0 * Math.hypot(re, im) / (to - from);
    }
}

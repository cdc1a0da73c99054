package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.Signals.BLOCK;
import static com.evdelor.oreffectpack.Signals.burst;
import static com.evdelor.oreffectpack.Signals.rms;
import static com.evdelor.oreffectpack.Signals.run;
import static com.evdelor.oreffectpack.Signals.sine;
import static com.evdelor.oreffectpack.Signals.start;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Delays, echoes and reverbs leave a tail after the input stops. */
class DelayEffectsTest {

    // RMS of the half-scale burst; 100 ms is 4410 frames.
    private static final double BURST = 0.5 / Math.sqrt(2.0);
    private static final int MS100 = 4410;

    /** Level of the copy of the burst that starts delay frames later, relative to the burst. */
    private static double echo(int[] out, int delay) {
        return rms(out, delay + 10, delay + BLOCK - 10) / BURST;
    }

    @Test
    void delayRepeatsTheInputAfterItsTime() {
        Delay d = start(new Delay());
        d.setLeftLevel(0.1f, false);
        d.setRightLevel(0.1f, false);
        int[] out = run(d, burst(BLOCK, 8 * BLOCK));
        assertEquals(1.0, echo(out, MS100), 0.02);
        assertTrue(rms(out, BLOCK + 10, MS100 - 10) < 1e-4);
        assertTrue(d.hasData());
    }

    @Test
    void delayDryMixHoldsBeforeTheFirstEcho() {
        // No wet signal: the dry mix sets the level from the first block on, before 100 ms of
        // history exist, as after.
        Delay d = start(new Delay());
        d.setLeftLevel(0.1f, false);
        d.setRightLevel(0.1f, false);
        d.setDryMix(0.5f, false);
        d.setWetMix(0f, false);
        int[] out = run(d, sine(1000, 8 * BLOCK, 0.5));
        assertEquals(0.5, rms(out, 0, BLOCK) / BURST, 0.02);
        assertEquals(0.5, rms(out, 6 * BLOCK, 8 * BLOCK) / BURST, 0.02);
    }

    @Test
    void echoRepeatsWithFallingTaps() {
        Echo e = start(new Echo());
        e.setLeftGain(0.1f, false);
        e.setRightGain(0.1f, false);
        e.setLeftFeedback(0.5f, false);
        e.setRightFeedback(0.5f, false);
        e.setTapCount(2, false);
        int[] out = run(e, burst(BLOCK, 12 * BLOCK));
        assertEquals(0.5, echo(out, MS100), 0.02);
        assertEquals(0.25, echo(out, 2 * MS100), 0.02);
        assertTrue(rms(out, 3 * MS100 + BLOCK, 12 * BLOCK) < 1e-4);
    }

    @Test
    void bouncingEchoSpacesItsTapsByTheLevelTable() {
        // Levels are the tap spacing in ms; the feedback is the gain of each further tap.
        BouncingEcho e = start(new BouncingEcho());
        e.setLevel(100f, 0, false);
        e.setLevel(100f, 1, false);
        e.setFeedback(0.5f, false);
        e.setDelay(2, false);
        int[] out = run(e, burst(BLOCK, 12 * BLOCK));
        assertEquals(0.5, echo(out, MS100), 0.02);
        assertEquals(0.25, echo(out, 2 * MS100), 0.02);
        assertTrue(rms(out, 3 * MS100 + BLOCK, 12 * BLOCK) < 1e-4);
    }

    @Test
    void bouncingEchoKeepsItsFirstPointWhenItIsMovedBeforeTheSecond() {
        // The first point (time 0) may not leave its place: a move to 20, before the second
        // point's time 50, leaves both points as they were.
        BouncingEcho e = start(new BouncingEcho());
        e.movePoint(20, 0, true);
        assertEquals(2, e.pointCount);
        assertEquals(0, e.getTime(0));
        assertEquals(500f, e.getLevel(0));
        assertEquals(50, e.getTime(1));
    }

    @Test
    void bouncingEchoWithoutTapsEndsAtTheSlotEnd() {
        // Feedback 0 leaves no tap, so nothing sounds on after the end (0.05 s) and the block from
        // frame 3 * BLOCK (0.07 s) comes back untouched.
        BouncingEcho e = start(new BouncingEcho());
        e.setFeedback(0f, false);
        int[] in = sine(1000, 4 * BLOCK, 0.5);
        int[] out = run(e, in.clone(), null, 0.0, 0.05);
        assertArrayEquals(Arrays.copyOfRange(in, 6 * BLOCK, 8 * BLOCK), Arrays.copyOfRange(out, 6 * BLOCK, 8 * BLOCK));
    }

    @Test
    void multitapDelayBuildsItsLeftAndRightTapsAlike() {
        // Two taps alike on both sides; both delay automations add 100 ms to the feedback time,
        // both feedback automations take 20 % off the cross level.
        MultitapDelay d = start(new MultitapDelay());
        d.addTap(false);
        d.setLeftRepeats(1, false);
        d.setRightRepeats(1, false);
        for (int i = 0; i < 4; i++) {
            float y = i < 2 ? 0.1f : -0.2f;
            d.getAutomation(i).get(0).setY(y);
            d.getAutomation(i).get(1).setY(y);
            d.getAutomation(i).setIsActive(true);
        }
        run(d, new int[2 * BLOCK]);
        assertEquals(d.leftTapCount, d.rightTapCount);
        for (int i = 0; i < d.leftTapCount; i++) {
            assertEquals(d.getLeftTapTime(i), d.getRightTapTime(i));
            assertEquals(d.leftTapGains[i], d.rightTapGains[i]);
        }
    }

    @Test
    void multitapDelayPlaysItsTap() {
        // A tap holds the left and right time (s), the left and right gain and the cross gains.
        MultitapDelay d = start(new MultitapDelay());
        d.getTap(0).setTapOneGain(0.1f, false);
        d.getTap(0).setTapTwoGain(0.1f, false);
        d.setLeftRepeats(0, false);
        d.setRightRepeats(0, false);
        int[] out = run(d, burst(BLOCK, 8 * BLOCK));
        assertEquals(0.5, echo(out, MS100), 0.02);
        assertTrue(rms(out, BLOCK + 10, MS100 - 10) < 1e-4);
    }

    @Test
    void reverbLeavesADecayingTail() {
        Reverb r = start(new Reverb());
        int[] out = run(r, burst(BLOCK, 40 * BLOCK));
        assertTrue(rms(out, BLOCK, 6 * BLOCK) > 0.02);
        assertTrue(rms(out, 30 * BLOCK, 40 * BLOCK) < 1e-3);
        assertTrue(r.hasData());
    }

    @Test
    void simpleReverbLeavesADecayingTail() {
        SimpleReverb r = start(new SimpleReverb());
        int[] out = run(r, burst(BLOCK, 40 * BLOCK));
        assertTrue(rms(out, BLOCK, 6 * BLOCK) > 0.02);
        assertTrue(rms(out, 30 * BLOCK, 40 * BLOCK) < 1e-3);
        assertTrue(r.hasData());
    }

    @Test
    void convolutionAppliesTheImpulseResponseFile(@TempDir Path dir) throws Exception {
        // Mono 16-bit response: the input itself plus a half-level copy 100 ms later.
        short[] ir = new short[MS100 + 1];
        ir[0] = Short.MAX_VALUE;
        ir[MS100] = Short.MAX_VALUE / 2;
        ByteBuffer bytes = ByteBuffer.allocate(ir.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(ir);
        AudioFormat format = new AudioFormat(Signals.RATE, 16, 1, true, false);
        File wav = dir.resolve("ir.wav").toFile();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes.array()), format, ir.length),
                AudioFileFormat.Type.WAVE, wav);

        Convolution c = start(new Convolution());
        c.setFile(wav.getPath(), Signals.RATE);
        int[] out = run(c, burst(BLOCK, 8 * BLOCK));
        assertEquals(1.0, echo(out, 0), 0.02);
        assertEquals(0.5, echo(out, MS100), 0.02);
        assertTrue(rms(out, BLOCK + 10, MS100 - 10) < 1e-4);
    }

    @Test
    void convolutionReadsAnExtensibleImpulseResponseFile(@TempDir Path dir) throws Exception {
        // The same response as 32-bit float in the extensible layout: tag 0xFFFE, and the float
        // tag (3) in the first two bytes of its sub-format.
        ByteBuffer b = ByteBuffer.allocate(68 + 4 * (MS100 + 1)).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(40);
        b.putShort((short) 0xFFFE).putShort((short) 1).putInt(44100).putInt(176400).putShort((short) 4);
        b.putShort((short) 32).putShort((short) 22).putShort((short) 32).putInt(4);
        b.putLong(0x0010000000000003L).putLong(0x719B3800AA000080L);
        b.put("data".getBytes()).putInt(4 * (MS100 + 1)).putFloat(1f).putFloat(68 + 4 * MS100, 0.5f);
        File wav = dir.resolve("ir.wav").toFile();
        Files.write(wav.toPath(), b.array());

        Convolution c = start(new Convolution());
        c.setFile(wav.getPath(), Signals.RATE);
        int[] out = run(c, burst(BLOCK, 8 * BLOCK));
        assertEquals(1.0, echo(out, 0), 0.02);
        assertEquals(0.5, echo(out, MS100), 0.02);
    }
}

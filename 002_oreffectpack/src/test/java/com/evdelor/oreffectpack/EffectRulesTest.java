package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.DataStreams.save;
import static com.evdelor.oreffectpack.Signals.BLOCK;
import static com.evdelor.oreffectpack.Signals.rms;
import static com.evdelor.oreffectpack.Signals.run;
import static com.evdelor.oreffectpack.Signals.sine;
import static com.evdelor.oreffectpack.Signals.start;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/** The rules every effect rests on: A/B copy, automation, undo and the saved state. */
class EffectRulesTest {

    private static final String[] EFFECTS = {"AuralExciter", "BandPassFilter", "BandStopFilter", "BassChorus",
        "BouncingEcho", "Chorus", "Compressor", "Convolution", "DCRemoval", "Delay", "Distortion", "Dither", "Echo",
        "Flanger", "Gain", "Gain2", "GraphicEqualizer", "HighPassFilter", "LUFSMeter", "Limiter", "LowPassFilter",
        "MultitapDelay", "NoiseGate", "NotchFilter", "NotchFilter2", "ParametricEqualizer", "PhaseOscilloscope",
        "Phaser", "PitchShift", "Reverb", "ShelvingFilter", "SideChainedCompressor", "SimpleCompressor",
        "SimpleEqualizer", "SimpleReverb", "SpectrumMonitor", "Vibrato", "Wah"};

    private static EffectInterface create(String name) throws Exception {
        return start((EffectInterface) Class.forName("com.evdelor.oreffectpack." + name)
                .getConstructor().newInstance());
    }

    /**
     * The stored settings: fields of plain values that a setter of the same name sets (for an
     * array, one that takes the index as well: gains and setGain(value, band, undo)).
     */
    private static List<Field> settings(EffectInterface e) {
        List<Field> fields = new ArrayList<>();
        for (Field f : e.getClass().getDeclaredFields()) {
            int m = f.getModifiers();
            boolean array = f.getType().isArray();
            Class<?> t = array ? f.getType().getComponentType() : f.getType();
            String name = array ? f.getName().replaceAll("ies$", "y").replaceAll("s$", "") : f.getName();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && t.isPrimitive()
                    && Arrays.stream(e.getClass().getMethods()).anyMatch(x -> x.getName().equalsIgnoreCase("set" + name)
                            && (!array || x.getParameterCount() > 2))) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * The effect with every setting moved off its default (numbers up, flags flipped) and every
     * automation switched on with a curve of its own.
     */
    private static EffectInterface edited(String name) throws Exception {
        EffectInterface e = create(name);
        for (Field f : settings(e)) {
            if (f.getType().isArray()) {
                Object v = f.get(e);
                for (int i = 0; i < Array.getLength(v); i++) {
                    Array.set(v, i, edit(Array.get(v, i), i));
                }
            } else {
                f.set(e, edit(f.get(e), 0));
            }
        }
        if (e instanceof AutomationOwnerInterface owner) {
            for (int i = 0; i < owner.getNumAutomations(); i++) {
                Automation a = owner.getAutomation(i);
                a.setIsActive(true);
                a.get(0).setY(-0.01f * i);
                a.add(new AutomationPoint(2f + i, 0.01f * i));
            }
        }
        return e;
    }

    private static Object edit(Object v, int i) {
        if (v instanceof Boolean b) {
            return !b;
        } else if (v instanceof Float x) {
            return x + 0.5f + i;
        } else if (v instanceof Double x) {
            return x + 0.5 + i;
        } else if (v instanceof Integer x) {
            return x + 1;
        }
        return v;
    }

    private static byte[] saved(Automation a) {
        DataStreams.Writer w = new DataStreams.Writer();
        assertTrue(a.save(w));
        return w.bytes.toByteArray();
    }

    /** Names of the settings and automations in which b differs from a. */
    private static List<String> differences(EffectInterface a, EffectInterface b) throws Exception {
        List<String> found = new ArrayList<>();
        String name = a.getClass().getSimpleName();
        for (Field f : settings(a)) {
            if (!Objects.deepEquals(f.get(a), f.get(b))) {
                found.add(name + "." + f.getName());
            }
        }
        if (a instanceof AutomationOwnerInterface owner) {
            for (int i = 0; i < owner.getNumAutomations(); i++) {
                if (!Arrays.equals(saved(owner.getAutomation(i)), saved(((AutomationOwnerInterface) b).getAutomation(i)))) {
                    found.add(name + " automation " + i);
                }
            }
        }
        return found;
    }

    @Test
    void setEqualCopiesSettingsAndAutomations() throws Exception {
        List<String> failed = new ArrayList<>();
        for (String name : EFFECTS) {
            EffectInterface a = edited(name);
            EffectInterface b = create(name);
            b.setEqual(a);
            failed.addAll(differences(a, b));
        }
        assertEquals(List.of(), failed);
    }

    @Test
    void readObjectRestoresWhatWriteObjectSaved() throws Exception {
        List<String> failed = new ArrayList<>();
        for (String name : EFFECTS) {
            EffectInterface a = edited(name);
            byte[] saved = save(a);
            EffectInterface b = create(name);
            if (!b.readObject(new DataStreams.Reader(saved)) || !Arrays.equals(saved, save(b))) {
                failed.add(name);
            }
            failed.addAll(differences(a, b));
            // Dither's stored format (version 3) keeps the band gains its noise shaping set, not
            // the switch itself.
            failed.remove("Dither.noiseShaping");
        }
        assertEquals(List.of(), failed);
    }

    /**
     * The host's channel mode and the slot's window (0.25 to 0.5 s): channel 1 leaves the right
     * channel as it came, channel 2 the left, and each works on its own channel when all (0) does;
     * blocks wholly before the window, and blocks half a minute after it (past any echo tail),
     * come back untouched; a tenth-scale sine never clips.
     */
    @Test
    void channelModeAndWindowLeaveTheRestUntouched() throws Exception {
        Set<String> failed = new TreeSet<>();
        int[] in = sine(440, 32 * BLOCK, 0.1);
        for (String name : EFFECTS) {
            boolean[] works = new boolean[3];
            for (int mode = 0; mode < 3; mode++) {
                EffectInterface e = create(name);
                EffectInterface late = create(name);
                for (int s = 0; s < in.length; s += 2 * BLOCK) {
                    int[] block = Arrays.copyOfRange(in, s, s + 2 * BLOCK);
                    int[] after = block.clone();
                    double t = s / 2 / (double) Signals.RATE;
                    e.apply(block, block, 2, mode, Signals.RATE, t, 0.25, 0.5);
                    late.apply(after, after, 2, mode, Signals.RATE, t + 30.0, 0.25, 0.5);
                    for (int i = 0; i < block.length; i++) {
                        boolean kept = t + BLOCK / Signals.RATE < 0.25 || i % 2 == 2 - mode;
                        works[mode] |= block[i] != in[s + i];
                        if ((kept && block[i] != in[s + i]) || after[i] != in[s + i]) {
                            failed.add(name + " channel " + mode + " touched");
                        } else if (Math.abs((double) block[i]) > 0.9 * Integer.MAX_VALUE) {
                            failed.add(name + " channel " + mode + " clipped");
                        }
                    }
                }
            }
            if (works[0] && !(works[1] && works[2])) {
                failed.add(name + " channel 1 or 2 idle");
            }
        }
        assertEquals(Set.of(), failed);
    }

    /** Mono input in channel mode 0 (all): every effect reads and writes inside the block. */
    @Test
    void monoInputStaysInsideTheBlock() throws Exception {
        Set<String> failed = new TreeSet<>();
        int[] in = sine(440, 16 * BLOCK, 0.1);
        for (String name : EFFECTS) {
            EffectInterface e = create(name);
            for (int s = 0; s < in.length; s += BLOCK) {
                int[] block = Arrays.copyOfRange(in, s, s + BLOCK);
                try {
                    e.apply(block, block, 1, 0, Signals.RATE, s / (double) Signals.RATE, -1.0, -1.0);
                } catch (RuntimeException x) {
                    failed.add(name + " " + x);
                    break;
                }
            }
        }
        assertEquals(Set.of(), failed);
    }

    @Test
    void activeAutomationMovesItsParameterOverTime() {
        // The gain curve runs from -10 dB at 0 s to +10 dB at 1 s (y -0.5 .. 0.5 of -20 .. 20 dB).
        Gain2 g = start(new Gain2());
        Automation a = g.getAutomation(0);
        a.get(0).setY(-0.5f);
        a.get(1).setY(0.5f);
        a.setTimeEnd(1.0);
        a.setIsActive(true);
        int[] out = run(g, sine(1000, 43 * BLOCK, 0.1));
        double in = 0.1 / Math.sqrt(2.0);
        // Blocks around 0.1 s and 0.9 s: -8 dB and +8 dB.
        assertEquals(Math.pow(10, -8.0 / 20), rms(out, 4 * BLOCK, 5 * BLOCK) / in, 0.02);
        assertEquals(Math.pow(10, 8.0 / 20), rms(out, 38 * BLOCK, 39 * BLOCK) / in, 0.05);
    }

    @Test
    void undoEventFiresBeforeTheValueChanges() {
        Delay delay = start(new Delay());
        assertUndoSeesTheOldState(delay, undo -> delay.setLeftLevel(0.3f, undo));
        MultitapDelay taps = start(new MultitapDelay());
        assertUndoSeesTheOldState(taps, undo -> taps.getTap(0).setTapOneGain(0.2f, undo));
        Compressor compressor = start(new Compressor());
        assertUndoSeesTheOldState(compressor, undo -> compressor.setAttack(20f, 1, undo));
        LowPassFilter filter = start(new LowPassFilter());
        assertUndoSeesTheOldState(filter, undo -> filter.setOrder(8, undo));
    }

    /** The listener saves the effect when the event comes: it must still hold the old value. */
    private static void assertUndoSeesTheOldState(EffectInterface effect, Consumer<Boolean> setter) {
        byte[] before = save(effect);
        List<byte[]> seen = new ArrayList<>();
        ((Undo) effect).addUndoListener((UndoEvent e) -> {
            assertSame(effect, e.getSource());
            assertFalse(e.getUndoMessage().isEmpty());
            seen.add(save(effect));
        });
        setter.accept(true);
        assertEquals(1, seen.size(), effect.getClass().getSimpleName());
        assertArrayEquals(before, seen.get(0));
        assertFalse(Arrays.equals(before, save(effect)));
        // The same value again is no change: nothing to record.
        setter.accept(true);
        assertEquals(1, seen.size());
    }
}

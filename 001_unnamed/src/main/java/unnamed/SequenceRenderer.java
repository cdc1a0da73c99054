package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Renders a MIDI sequence to audio with Java's software synthesizer, faster than real time, and
 * writes it to a file in the file's format.
 * <p>
 * A bank of its own can only be played offline through the synthesizer's audio stream
 * (com.sun.media.sound.AudioSynthesizer.openStream), which Java opens to programs only when
 * java.desktop exports that package to them (--add-exports java.desktop/com.sun.media.sound=
 * ALL-UNNAMED). Without it, and for the default sounds, the sequence is rendered by Java Sound's
 * MIDI file reader with the synthesizer's default sound bank.
 * <p>
 * Results: 0 rendered; -2 cancelled in the progress dialog (the file holds what was rendered);
 * -3 rendered with the default sounds instead of the bank; 1 the bank could not be used; -1
 * rendering or writing failed.
 */
public final class SequenceRenderer
{
    /** Seconds rendered after the last event, for the notes to die away. */
    private static final double TAIL = 2.0;
    /** Bytes copied at a time. */
    private static final int BLOCK = 65536;

    private SequenceRenderer()
    {
    }

    public static int render(Sequence sequence, AudioFile writer, AudioFormat format, AudioReaderRaw reader, ProgressDialog2 dialog)
    {
        if (reader == null || !reader.isValid())
            return 1;
        MidiEvent[] events = sortedEvents(sequence);
        long[] micros = microsOf(sequence, events);
        double seconds = (events.length > 0 ? micros[events.length - 1] / 1000000.0 : 0.0) + TAIL;
        int result = 0;
        Synthesizer synthesizer = null;
        AudioInputStream stream = null;
        try {
            Soundbank bank = reader.getSoundbank();
            if (bank != null) {
                synthesizer = MidiSystem.getSynthesizer();
                AudioFormat synthFormat = new AudioFormat(format.getSampleRate(), 16, 2, true, false);
                stream = openStream(synthesizer, synthFormat);
                if (stream != null) {
                    if (!synthesizer.isSoundbankSupported(bank)) {
                        stream.close();
                        synthesizer.close();
                        return 1;
                    }
                    if (synthesizer.getDefaultSoundbank() != null)
                        synthesizer.unloadAllInstruments(synthesizer.getDefaultSoundbank());
                    synthesizer.loadAllInstruments(bank);
                    // Each event is sent with its time in microseconds; the stream plays it there.
                    Receiver receiver = synthesizer.getReceiver();
                    for (int i = 0; i < events.length; i++) {
                        if (events[i].getMessage() instanceof ShortMessage)
                            receiver.send(events[i].getMessage(), micros[i]);
                    }
                } else
                    result = -3;
            }
            if (stream == null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                MidiSystem.write(sequence, MidiSystem.getMidiFileTypes(sequence)[0], bytes);
                stream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(bytes.toByteArray()));
                if (stream.getFrameLength() > 0L)
                    seconds = stream.getFrameLength() / (double) stream.getFormat().getFrameRate();
            }
            AudioInputStream converted = AudioSystem.getAudioInputStream(format, stream);
            long total = (long) (seconds * format.getFrameRate()) * format.getFrameSize();
            long written = 0L;
            byte[] buffer = new byte[BLOCK - BLOCK % format.getFrameSize()];
            while (written < total) {
                if (dialog != null && dialog.cancelled) {
                    result = -2;
                    break;
                }
                int read = converted.read(buffer, 0, (int) Math.min(buffer.length, total - written));
                if (read <= 0)
                    break;
                writer.write(buffer, 0, read);
                written += read;
                if (dialog != null)
                    dialog.setProgress((int) (100L * written / total));
            }
            converted.close();
            writer.finish();
        } catch (IOException | MidiUnavailableException | UnsupportedAudioFileException | IllegalArgumentException exception) {
            ErrorLog.log(exception.toString());
            result = -1;
        } finally {
            if (synthesizer != null)
                synthesizer.close();
        }
        return result;
    }

    /**
     * Opens the synthesizer's audio stream, or returns null when Java does not let this program
     * reach it.
     */
    private static AudioInputStream openStream(Synthesizer synthesizer, AudioFormat format)
    {
        Class[] interfaces = synthesizer.getClass().getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            if (!interfaces[i].getName().equals("com.sun.media.sound.AudioSynthesizer"))
                continue;
            try {
                Method open = interfaces[i].getMethod("openStream", AudioFormat.class, Map.class);
                return (AudioInputStream) open.invoke(synthesizer, format, null);
            } catch (ReflectiveOperationException | RuntimeException exception) {
                ErrorLog.log(exception.toString());
            }
        }
        return null;
    }

    /**
     * The events of all tracks in the order they play; events on the same tick keep the order of
     * their tracks.
     */
    static MidiEvent[] sortedEvents(Sequence sequence)
    {
        Track[] tracks = sequence.getTracks();
        int count = 0;
        for (int i = 0; i < tracks.length; i++)
            count += tracks[i].size();
        MidiEvent[] events = new MidiEvent[count];
        int n = 0;
        for (int i = 0; i < tracks.length; i++) {
            for (int k = 0; k < tracks[i].size(); k++)
                events[n++] = tracks[i].get(k);
        }
        Arrays.sort(events, Comparator.comparingLong(MidiEvent::getTick));
        return events;
    }

    /**
     * The time of each sorted event in microseconds, following the tempo changes of a PPQ
     * sequence (120 beats per minute until the first one).
     */
    static long[] microsOf(Sequence sequence, MidiEvent[] events)
    {
        long[] micros = new long[events.length];
        if (sequence.getDivisionType() != Sequence.PPQ) {
            double tickMicros = 1000000.0 / (sequence.getDivisionType() * sequence.getResolution());
            for (int i = 0; i < events.length; i++)
                micros[i] = (long) (events[i].getTick() * tickMicros);
            return micros;
        }
        double tempo = 500000.0;
        long lastTick = 0L;
        double time = 0.0;
        for (int i = 0; i < events.length; i++) {
            time += (events[i].getTick() - lastTick) * tempo / sequence.getResolution();
            lastTick = events[i].getTick();
            micros[i] = (long) time;
            if (events[i].getMessage() instanceof MetaMessage && ((MetaMessage) events[i].getMessage()).getType() == 0x51) {
                byte[] data = ((MetaMessage) events[i].getMessage()).getData();
                if (data.length == 3)
                    tempo = (data[0] & 0xff) << 16 | (data[1] & 0xff) << 8 | (data[2] & 0xff);
            }
        }
        return micros;
    }
}

package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioFormat;

/**
 * Renders the MIDI file of a clip to audio while its progress dialog is shown: with a Java Sound
 * bank (rawReader) through SequenceRenderer, with a SoundFont 2 bank (reader) note by note the
 * way the piano roll plays it. It closes the dialog when done; result then holds the outcome with
 * the codes of SequenceRenderer (0 rendered, -2 cancelled, -3 some notes had no sound in the
 * bank, 1 the bank could not be used, -1 failed).
 */
public final class ConversionTask implements Runnable
{
    /** Frames rendered at a time. */
    private static final int FRAMES = 4096;

    public Sequence sequence;
    public AudioFile writer;
    public AudioFormat format;
    public AudioReader reader;
    public AudioReaderRaw rawReader;
    public ProgressDialog2 dialog;
    public int result;

    private MidiAudioFile owner;

    public ConversionTask(MidiAudioFile owner)
    {
        Objects.requireNonNull(owner);
        this.owner = owner;
        result = -1;
    }

    @Override
    public final void run()
    {
        try {
            if (rawReader != null)
                result = SequenceRenderer.render(sequence, writer, format, rawReader, dialog);
            else if (reader != null)
                result = renderNotes();
            else
                result = 1;
        } catch (RuntimeException exception) {
            ErrorLog.log(owner.getFile() + ": " + exception);
            result = -1;
        } finally {
            // The dialog's setVisible returns only once it is disposed.
            if (dialog != null)
                dialog.dispose();
        }
    }

    /**
     * Plays each note of the sequence with its sample of the SoundFont bank, at the program, bank,
     * volume and pan its channel has when the note starts, and mixes the notes into the writer.
     */
    private int renderNotes()
    {
        if (!reader.isValid())
            return 1;
        PresetList presets = reader.getPresets();
        MidiEvent[] events = SequenceRenderer.sortedEvents(sequence);
        long[] micros = SequenceRenderer.microsOf(sequence, events);
        int[] programs = new int[16];
        int[] banks = new int[16];
        int[] volumes = new int[16];
        int[] pans = new int[16];
        for (int ch = 0; ch < 16; ch++) {
            volumes[ch] = -1;
            pans[ch] = -1;
        }
        Vector notes = new Vector(0);
        Vector gains = new Vector(0);
        // open notes by channel * 128 + key
        NoteData[] open = new NoteData[16 * 128];
        boolean missing = false;
        for (int i = 0; i < events.length; i++) {
            if (!(events[i].getMessage() instanceof ShortMessage))
                continue;
            ShortMessage message = (ShortMessage) events[i].getMessage();
            int ch = message.getChannel();
            int command = message.getCommand();
            if (command == ShortMessage.PROGRAM_CHANGE)
                programs[ch] = message.getData1();
            else if (command == ShortMessage.CONTROL_CHANGE) {
                // coarse and fine halves of the 14-bit bank, volume and pan
                int number = message.getData1();
                if (number == 0)
                    banks[ch] = message.getData2() << 7 | banks[ch] & 0x7f;
                else if (number == 32)
                    banks[ch] = banks[ch] & ~0x7f | message.getData2();
                else if (number == 7)
                    volumes[ch] = message.getData2() << 7;
                else if (number == 39)
                    volumes[ch] = (volumes[ch] < 0 ? 100 << 7 : volumes[ch] & ~0x7f) | message.getData2();
                else if (number == 10)
                    pans[ch] = message.getData2() << 7;
                else if (number == 42)
                    pans[ch] = (pans[ch] < 0 ? 64 << 7 : pans[ch] & ~0x7f) | message.getData2();
            } else if (command == ShortMessage.NOTE_ON || command == ShortMessage.NOTE_OFF) {
                int slot = ch * 128 + message.getData1();
                // a note-on ends the same key's earlier note, like a note-off
                if (open[slot] != null) {
                    open[slot].length = Math.max(1L, micros[i] - open[slot].startTick);
                    open[slot] = null;
                }
                if (command == ShortMessage.NOTE_ON && message.getData2() > 0) {
                    // one tick is a microsecond, so the note's times are in seconds
                    NoteData note = new NoteData(0.000001);
                    if (!presets.assign(note, programs[ch], message.getData1(), message.getData2(), banks[ch], 1.0f)) {
                        missing = true;
                        continue;
                    }
                    note.setNote(message.getData1());
                    note.setChannel(ch);
                    note.startTick = micros[i];
                    note.length = 1L;
                    open[slot] = note;
                    notes.add(note);
                    float gain = (float) Math.pow(10.0, MidiSong.toVolume(volumes[ch]) / 20.0);
                    float pan = MidiSong.toPan(pans[ch]);
                    gains.add(new float[] { gain * Math.min(1.0f, 1.0f - pan), gain * Math.min(1.0f, 1.0f + pan) });
                }
            }
        }
        // notes still sounding at the end last until the last event
        long end = events.length > 0 ? micros[events.length - 1] : 0L;
        for (int slot = 0; slot < open.length; slot++) {
            if (open[slot] != null)
                open[slot].length = Math.max(1L, end - open[slot].startTick);
        }
        double duration = 0.0;
        for (int i = 0; i < notes.size(); i++)
            duration = Math.max(duration, ((NoteData) notes.get(i)).getDuration());
        return mix(notes, gains, duration, missing);
    }

    /**
     * Renders the notes block by block into the writer's format; the notes are in start order.
     */
    private int mix(Vector notes, Vector gains, double duration, boolean missing)
    {
        float rate = format.getSampleRate();
        int channels = format.getChannels();
        long totalFrames = (long) Math.ceil(duration * rate);
        int[] noteSamples = new int[FRAMES * 2];
        double[] mix = new double[FRAMES * 2];
        byte[] bytes = new byte[FRAMES * format.getFrameSize()];
        int first = 0;
        try {
            for (long frame = 0L; frame < totalFrames; frame += FRAMES) {
                if (dialog != null && dialog.cancelled) {
                    writer.finish();
                    return -2;
                }
                double start = frame / (double) rate;
                double span = FRAMES / (double) rate;
                Arrays.fill(mix, 0.0);
                // notes that ended before this block are skipped from now on
                while (first < notes.size() && ((NoteData) notes.get(first)).getDuration() <= start)
                    first++;
                for (int i = first; i < notes.size(); i++) {
                    NoteData note = (NoteData) notes.get(i);
                    if (note.getBeat() >= start + span)
                        break;
                    float[] gain = (float[]) gains.get(i);
                    if (note.render(noteSamples, start, span, gain[0], gain[1], true) > 0) {
                        for (int k = 0; k < mix.length; k++)
                            mix[k] += noteSamples[k];
                    }
                }
                int frames = (int) Math.min(FRAMES, totalFrames - frame);
                int length = encode(mix, frames, channels, bytes);
                writer.write(bytes, 0, length);
                if (dialog != null)
                    dialog.setProgress((int) (100L * (frame + frames) / totalFrames));
            }
            writer.finish();
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return -1;
        }
        return missing ? -3 : 0;
    }

    /**
     * Turns stereo samples at full 32-bit scale into the writer's little-endian format: 8-bit
     * unsigned, 16 or 24-bit signed, 32-bit float or integer. A mono format gets the average.
     */
    private int encode(double[] mix, int frames, int channels, byte[] bytes)
    {
        int bits = format.getSampleSizeInBits();
        boolean floating = format.getEncoding() == AudioFormat.Encoding.PCM_FLOAT;
        int n = 0;
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < channels; c++) {
                double value = channels == 1 ? (mix[2 * i] + mix[2 * i + 1]) / 2.0 : mix[2 * i + Math.min(c, 1)];
                int sample = (int) Math.max(Math.min(value, Integer.MAX_VALUE), Integer.MIN_VALUE);
                if (bits == 8)
                    bytes[n++] = (byte) ((sample >> 24) + 128);
                else if (bits == 16) {
                    bytes[n++] = (byte) (sample >> 16);
                    bytes[n++] = (byte) (sample >> 24);
                } else if (bits == 24) {
                    bytes[n++] = (byte) (sample >> 8);
                    bytes[n++] = (byte) (sample >> 16);
                    bytes[n++] = (byte) (sample >> 24);
                } else {
                    int word = floating ? Float.floatToIntBits((float) (sample / 2147483648.0)) : sample;
                    bytes[n++] = (byte) word;
                    bytes[n++] = (byte) (word >> 8);
                    bytes[n++] = (byte) (word >> 16);
                    bytes[n++] = (byte) (word >> 24);
                }
            }
        }
        return n;
    }
}

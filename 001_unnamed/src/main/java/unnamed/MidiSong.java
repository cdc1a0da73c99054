package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * The MIDI song shown in the piano roll: its sequence, the file it belongs to and the length of a
 * tick in seconds. The static helpers convert between MIDI controller values and the track
 * settings, and read the sound bank path the piano roll stores in a song.
 */
public final class MidiSong
{
    /**
     * Velocity of new notes; the note dialog sets it to the velocity chosen last.
     */
    public static int snapValue = 100;

    /** Ticks per quarter note of a new song. */
    private static final int RESOLUTION = 480;
    /** Meta type of sequencer-specific data, and the ID for non-commercial use it starts with. */
    private static final int SEQUENCER_SPECIFIC = 0x7f;
    private static final int PRIVATE_ID = 0x7d;

    private File file;
    private Sequence sequence;
    private double tickScale;

    /**
     * Reads the song from file, or, with create set, starts an empty song with one track that
     * will be saved there. The scale of the roll is only checked for null.
     */
    public MidiSong(File file, Scale scale, boolean create) throws InvalidMidiDataException, IOException
    {
        Objects.requireNonNull(scale);
        this.file = file;
        if (create) {
            sequence = new Sequence(Sequence.PPQ, RESOLUTION);
            sequence.createTrack();
        } else
            sequence = MidiSystem.getSequence(file);
        markChanged();
    }

    public final Sequence getSequence()
    {
        return sequence;
    }

    public final File getFile()
    {
        return file;
    }

    public final void setFile(File file)
    {
        this.file = file;
    }

    public final String getPath()
    {
        return file == null ? null : file.getPath();
    }

    /**
     * Seconds per tick.
     */
    public final double getTickScale()
    {
        return tickScale;
    }

    /**
     * To be called after the tempo events were changed: the tick length is worked out again from
     * the earliest tempo event (120 beats per minute without one).
     */
    public final void markChanged()
    {
        if (sequence.getDivisionType() != Sequence.PPQ) {
            tickScale = 1.0 / (sequence.getDivisionType() * sequence.getResolution());
            return;
        }
        long micros = 500000L;
        long earliest = Long.MAX_VALUE;
        Track[] tracks = sequence.getTracks();
        for (int i = 0; i < tracks.length; i++) {
            for (int k = 0; k < tracks[i].size(); k++) {
                MidiEvent event = tracks[i].get(k);
                MidiMessage message = event.getMessage();
                if (message instanceof MetaMessage && ((MetaMessage) message).getType() == 0x51
                    && ((MetaMessage) message).getData().length == 3 && event.getTick() < earliest) {
                    byte[] data = ((MetaMessage) message).getData();
                    micros = (data[0] & 0xff) << 16 | (data[1] & 0xff) << 8 | (data[2] & 0xff);
                    earliest = event.getTick();
                }
            }
        }
        tickScale = micros / 1000000.0 / sequence.getResolution();
    }

    /**
     * The 14-bit value of a controller pair (coarse and fine controller number) on the channel of
     * a control change status, e.g. 176 + channel with 7 and 39 for the volume: coarse * 128 +
     * fine, from the earliest events. When the coarse controller is never set, the bank
     * (controller 0) is 0, the bank a channel starts with, and any other controller -1.
     */
    public final int controllerValue(int status, int coarse, int fine)
    {
        int coarseValue = earliestData(status, coarse);
        if (coarseValue < 0)
            return coarse == 0 ? 0 : -1;
        int fineValue = earliestData(status, fine);
        return coarseValue << 7 | (fineValue < 0 ? 0 : fineValue);
    }

    /**
     * The first program set by a program change status (192 + channel), or 0, the program a
     * channel starts with.
     */
    public final int programValue(int status)
    {
        return Math.max(earliestData(status, -1), 0);
    }

    /**
     * Data of the earliest short message with the status (and, unless number is -1, the first
     * data byte number): the second data byte of a controller, the first of a program change.
     */
    private int earliestData(int status, int number)
    {
        int value = -1;
        long earliest = Long.MAX_VALUE;
        Track[] tracks = sequence.getTracks();
        for (int i = 0; i < tracks.length; i++) {
            for (int k = 0; k < tracks[i].size(); k++) {
                MidiEvent event = tracks[i].get(k);
                if (event.getMessage() instanceof ShortMessage && event.getMessage().getStatus() == status
                    && event.getTick() < earliest) {
                    ShortMessage message = (ShortMessage) event.getMessage();
                    if (number < 0) {
                        value = message.getData1();
                        earliest = event.getTick();
                    } else if (message.getData1() == number) {
                        value = message.getData2();
                        earliest = event.getTick();
                    }
                }
            }
        }
        return value;
    }

    /**
     * Track gain in dB for a 14-bit volume: 40 * log10(v / 16383), at least -40 dB; a song
     * without a volume gets the MIDI default of 100.
     */
    public static float toVolume(int value)
    {
        if (value < 0)
            value = 100 << 7;
        if (value == 0)
            return -40.0f;
        return (float) Math.max(-40.0, 40.0 * Math.log10(value / 16383.0));
    }

    /**
     * Track pan from -1 to 1 for a 14-bit pan, 8192 being the centre; centre without a pan.
     */
    public static float toPan(int value)
    {
        if (value < 0)
            return 0.0f;
        return Math.max(-1.0f, Math.min(1.0f, (value - 8192) / 8192.0f));
    }

    /**
     * Rounds a position in seconds to whole ticks.
     */
    public static double snapToTick(double position, double tickScale)
    {
        if (tickScale <= 0.0)
            return position;
        return Math.rint(position / tickScale) * tickScale;
    }

    /**
     * The sound bank path stored in the sequence, or null.
     */
    public static String nameOf(Sequence sequence)
    {
        Track[] tracks = sequence.getTracks();
        for (int i = 0; i < tracks.length; i++) {
            for (int k = 0; k < tracks[i].size(); k++) {
                MidiMessage message = tracks[i].get(k).getMessage();
                if (isSoundPath(message)) {
                    byte[] data = ((MetaMessage) message).getData();
                    return new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /**
     * The path is kept as sequencer-specific data with the ID for non-commercial use, which other
     * programs skip.
     */
    static boolean isSoundPath(MidiMessage message)
    {
        return message instanceof MetaMessage && ((MetaMessage) message).getType() == SEQUENCER_SPECIFIC
               && ((MetaMessage) message).getData().length > 0 && ((MetaMessage) message).getData()[0] == PRIVATE_ID;
    }

    /**
     * The meta message that stores a sound bank path, as nameOf reads it.
     */
    static MetaMessage soundPathMessage(String path) throws InvalidMidiDataException
    {
        byte[] text = path.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[text.length + 1];
        data[0] = PRIVATE_ID;
        System.arraycopy(text, 0, data, 1, text.length);
        return new MetaMessage(SEQUENCER_SPECIFIC, data, data.length);
    }
}

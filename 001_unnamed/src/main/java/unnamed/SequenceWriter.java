package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioFormat;

/**
 * A MIDI file placed on a track. It plays nothing itself: a render first turns it into audio
 * (SequenceRenderer), which is then played on the same track from startTime, offset seconds into
 * it and with its gain, and mixed like any audio file.
 */
public final class SequenceWriter extends AudioSource2
{
    /** Where the MIDI file starts on the track, in seconds. */
    public double startTime;
    /** Seconds skipped at the start of the file. */
    public double offset;
    /** Linear gain of the rendered audio. */
    public float gain;

    private String path;
    /** Length of the sequence in seconds. */
    private double length;

    public SequenceWriter(String path) throws InvalidMidiDataException, IOException
    {
        this.path = path;
        length = MidiSystem.getSequence(new File(path)).getMicrosecondLength() / 1000000.0;
        startTime = 0.0;
        offset = 0.0;
        gain = 1.0f;
    }

    @Override
    public String getPath()
    {
        return path;
    }

    /**
     * None: render delivers no samples.
     */
    @Override
    public AudioFormat getFormat()
    {
        return null;
    }

    @Override
    public double getDuration()
    {
        return startTime + length - offset;
    }

    @Override
    public void prepare()
    {
    }

    /**
     * The MIDI data is heard only through its rendered audio.
     */
    @Override
    public int render(int[] samples, double start, double duration, float leftGain, float rightGain, boolean playing)
    {
        return 0;
    }
}

package unnamed;

import javax.sound.sampled.AudioFormat;

/**
 * One note of the piano roll: key, velocity, channel, program and bank, and where it lies in the
 * song in ticks. It is also the note's sound on its channel's track: PresetList.assign gives it
 * the sound bank sample for its key and velocity, and render plays that sample at the note's
 * pitch from its start to its end, with a short release after it.
 */
public final class NoteData extends AudioSource2
{
    /**
     * Length in seconds of the last note resized or edited; a note placed with a click gets it.
     */
    public static double lastLength = 0.5;

    public int channel;
    public int program;
    public int bank;
    /** Start in ticks of the song. */
    public long startTick;
    /** Length in ticks of the song. */
    public long length;
    /** Sound bank path and preset name of a note placed by hand. */
    public String label;

    /** Seconds per tick of the song the note was made for. */
    private double tickScale;
    private int note;
    private int velocity;

    // the assigned sample
    private String soundPath;
    private short[] sound;
    private int soundStart;
    private int soundEnd;
    private int loopStart;
    private int loopEnd;
    private boolean looping;
    private float sampleRate;
    private int rootKey;
    /** Tuning of the sample in cents. */
    private int tune;
    /** Linear gain from the zone's attenuation, the velocity and the assign call. */
    private float gain;
    /** -1 (left) to 1 (right). */
    private float pan;
    /** Release time in seconds. */
    private double release;
    /** Frame rate of the last render, for getFormat. */
    private float outputRate;

    /**
     * A note of a song with tickScale seconds per tick; it starts at tick 0 with length 0, key 60
     * and the default velocity.
     */
    public NoteData(double tickScale)
    {
        this.tickScale = tickScale;
        channel = 0;
        program = 0;
        bank = 0;
        startTick = 0L;
        length = 0L;
        label = null;
        note = 60;
        velocity = MidiSong.snapValue;
        sound = null;
        outputRate = 44100.0f;
    }

    public final int getNote()
    {
        return note;
    }

    public final void setNote(int note)
    {
        this.note = note;
    }

    public final int getVelocity()
    {
        return velocity;
    }

    public final void setVelocity(int velocity)
    {
        this.velocity = velocity;
    }

    public final void setChannel(int channel)
    {
        this.channel = channel;
    }

    /**
     * Start in seconds.
     */
    public final double getBeat()
    {
        return startTick * tickScale;
    }

    /**
     * End in seconds.
     */
    public final double getEndBeat()
    {
        return (startTick + length) * tickScale;
    }

    /**
     * Length in seconds.
     */
    public final double getPitch()
    {
        return length * tickScale;
    }

    /**
     * Takes over a sample of a sound bank: data holds it with its start, end and loop as indices,
     * played at sampleRate with rootKey sounding unchanged and tune cents on top. Set by
     * PresetList.assign.
     */
    final void setSound(String path, short[] data, int start, int end, int loopStart, int loopEnd, boolean looping,
                        float sampleRate, int rootKey, int tune, float gain, float pan, double release, int velocity)
    {
        this.soundPath = path;
        this.sound = data;
        this.soundStart = start;
        this.soundEnd = end;
        this.loopStart = loopStart;
        this.loopEnd = loopEnd;
        this.looping = looping && loopEnd > loopStart;
        this.sampleRate = sampleRate;
        this.rootKey = rootKey;
        this.tune = tune;
        this.gain = gain;
        this.pan = pan;
        this.release = release;
        this.velocity = velocity;
        this.outputRate = sampleRate;
    }

    @Override
    public String getPath()
    {
        return soundPath;
    }

    /**
     * Stereo 16-bit samples, as render delivers them, at the rate of the last render.
     */
    @Override
    public AudioFormat getFormat()
    {
        return new AudioFormat(outputRate, 16, 2, true, false);
    }

    /**
     * The note ends on the track at its end plus the release.
     */
    @Override
    public double getDuration()
    {
        return getEndBeat() + release;
    }

    /**
     * The note keeps no state between renders.
     */
    @Override
    public void prepare()
    {
    }

    /**
     * The block holds samples.length / 2 stereo frames covering duration seconds from start. The
     * sample is read at the note's pitch: an octave above the root key steps through it twice as
     * fast. A looping sample repeats its loop for as long as the note lasts.
     */
    @Override
    public int render(int[] samples, double start, double duration, float leftGain, float rightGain, boolean playing)
    {
        if (sound == null || duration <= 0.0)
            return 0;
        int frames = samples.length / 2;
        if (frames <= 0)
            return 0;
        double noteStart = getBeat();
        double noteEnd = getEndBeat();
        double stop = noteEnd + release;
        if (start >= stop || start + duration <= noteStart)
            return 0;
        double frameTime = duration / frames;
        outputRate = (float) (frames / duration);
        // Sample frames per second of the note: 2^(cents/1200) times the sample's own rate.
        double speed = sampleRate * Math.pow(2.0, ((note - rootKey) * 100.0 + tune) / 1200.0);
        float left = gain * leftGain * Math.min(1.0f, 1.0f - pan);
        float right = gain * rightGain * Math.min(1.0f, 1.0f + pan);
        for (int i = 0; i < frames; i++) {
            double t = start + i * frameTime;
            double value = 0.0;
            if (t >= noteStart && t < stop) {
                double position = soundStart + (t - noteStart) * speed;
                if (looping && position >= loopEnd)
                    position = loopStart + (position - loopStart) % (loopEnd - loopStart);
                int index = (int) position;
                if (index >= soundStart && index < soundEnd - 1) {
                    double fraction = position - index;
                    value = sound[index] * (1.0 - fraction) + sound[index + 1] * fraction;
                    // After the note's end the sound fades out linearly over the release time.
                    if (t >= noteEnd)
                        value *= release > 0.0 ? 1.0 - (t - noteEnd) / release : 0.0;
                }
            }
            // 16-bit sample values are scaled to the full 32-bit range.
            samples[2 * i] = (int) Math.max(Math.min(value * left * 65536.0, Integer.MAX_VALUE), Integer.MIN_VALUE);
            samples[2 * i + 1] = (int) Math.max(Math.min(value * right * 65536.0, Integer.MAX_VALUE), Integer.MIN_VALUE);
        }
        return frames * 2;
    }
}

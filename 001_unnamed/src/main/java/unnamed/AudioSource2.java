package unnamed;

import javax.sound.sampled.AudioFormat;

/**
 * A source of sound on a track, such as an audio file. The track renders its sources block by
 * block and tells them its mute, solo, bypass and arm state when they are added.
 */
public abstract class AudioSource2
{
    protected boolean muted;
    protected boolean soloed;
    protected boolean bypassed;
    protected boolean recording;

    public void setMuted(boolean muted)
    {
        this.muted = muted;
    }

    public void setSoloed(boolean soloed)
    {
        this.soloed = soloed;
    }

    public void setBypassed(boolean bypassed)
    {
        this.bypassed = bypassed;
    }

    public void setRecording(boolean recording)
    {
        this.recording = recording;
    }

    /** Path of the file the source plays. */
    public abstract String getPath();

    /** Format of the samples render delivers; getChannels() tells how they are interleaved. */
    public abstract AudioFormat getFormat();

    /** Time in seconds at which the source ends on the track. */
    public abstract double getDuration();

    /** Called on every source of a track before playback or a render starts. */
    public abstract void prepare();

    /**
     * Writes the samples of the span start .. start + duration (seconds on the track) into
     * samples, interleaved at full 32-bit scale, the left channel times leftGain and the right
     * one times rightGain. playing is set while the track plays or records.
     *
     * @return the number of samples written, 0 if the source has nothing in the span, below 0 on
     *         an error
     */
    public abstract int render(int[] samples, double start, double duration, float leftGain, float rightGain, boolean playing);
}

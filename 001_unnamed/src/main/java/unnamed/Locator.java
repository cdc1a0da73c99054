package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * The data of a FileComponent: its working copy, a wave file read through a reader of its own
 * (apart from the one the engine plays), and the part of that data the component shows and plays,
 * with its envelope, selection and link flags. A new Locator places the whole data at 0.
 */
public class Locator
{
    /** Where the data starts playing on the track, in seconds. */
    public double start;
    /** How far into the data playing starts, in seconds. */
    public double sourceStart;
    /** Where playing stops on the track, in seconds. */
    public double end;
    /** Seconds of data, counted from its beginning, that the component may use. */
    public double length;
    public boolean envelopeOn;
    public boolean volumeEnvelopeOn;
    public boolean panEnvelopeOn;
    public boolean selected;
    public boolean audioLinkOn;
    /** Set while the data is being made again from its source. */
    public boolean reconverting;

    private final AudioFile reader;

    /**
     * Opens the wave file at path for reading; isReady tells whether that worked.
     */
    public Locator(String path)
    {
        this.reader = new AudioFile(path, "r", false);
        AudioFormat format = this.reader.getFormat();
        if (this.reader.getStatus() == 0 && format != null)
            this.length = this.reader.getDataLength() / (double) format.getFrameSize() / format.getSampleRate();
        this.end = this.length;
    }

    public String getPath()
    {
        return this.reader.getPath();
    }

    public AudioFormat getFormat()
    {
        return this.reader.getFormat();
    }

    /**
     * True while the working copy is open and its header could be read.
     */
    public boolean isReady()
    {
        return this.reader.getStatus() == 0 && this.reader.isReady();
    }

    /**
     * True if the RIFF form of the working copy or one of its chunks has this id.
     */
    public boolean supports(String id)
    {
        return this.reader.hasChunk(id);
    }

    /**
     * Number of data bytes in the working copy.
     */
    public long getLength()
    {
        return this.reader.getDataLength();
    }

    /**
     * Reads data bytes; the first read starts at the beginning of the data, each next one where
     * the last ended.
     */
    public int read(byte[] buffer, int off, int len) throws IOException
    {
        return this.reader.read(buffer, off, len);
    }

    /**
     * Where playing the whole data starts on the track, in seconds.
     */
    public double getHeight()
    {
        return this.start;
    }

    /**
     * Moves the data on the track; the end moves with it.
     */
    public void setStart(double start)
    {
        this.end += start - this.start;
        this.start = start;
    }

    /**
     * Sets where playing stops on the track. With clamp set it stops at the latest where the
     * usable data ends.
     */
    public void setEnd(double end, boolean clamp)
    {
        if (clamp)
            end = Math.min(end, this.start + this.length - this.sourceStart);
        this.end = end;
    }

    /**
     * Takes over the placement and the flags of other, e.g. of the data this one replaces.
     */
    public void copySettings(Locator other)
    {
        this.start = other.start;
        this.sourceStart = other.sourceStart;
        this.end = other.end;
        this.length = other.length;
        this.envelopeOn = other.envelopeOn;
        this.volumeEnvelopeOn = other.volumeEnvelopeOn;
        this.panEnvelopeOn = other.panEnvelopeOn;
        this.selected = other.selected;
        this.audioLinkOn = other.audioLinkOn;
        this.reconverting = other.reconverting;
    }

    /**
     * Closes the reader of the working copy.
     */
    public void close() throws IOException
    {
        this.reader.close();
    }
}

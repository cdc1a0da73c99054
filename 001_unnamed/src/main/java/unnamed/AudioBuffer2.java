package unnamed;

/**
 * A block of interleaved samples at full 32-bit scale, as the mixer and the effects process them,
 * with the time span it covers and flags set while it is rendered.
 */
public final class AudioBuffer2
{
    /** The samples; samples.length equals length. */
    public int[] samples = new int[0];
    /** Number of samples in the block, all channels counted. */
    public int length;
    /** Samples of the block that hold audio; the rest is not played. */
    public int validLength;
    /** Time of the first sample in seconds. */
    public double start;
    /** Time span of the block in seconds. */
    public double end;
    /** Set when something was mixed into the block during this pass. */
    public boolean active;
    /** Set when the block holds sound rather than silence. */
    public boolean hasData;

    /**
     * Allocates a block of length zero samples; all of it is valid.
     */
    public void setLength(int length)
    {
        this.samples = new int[length];
        this.length = length;
        this.validLength = length;
    }
}

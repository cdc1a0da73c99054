package unnamed;

/**
 * A block of audio bytes in the output format, with the time span it covers.
 */
public final class AudioBuffer
{
    /** The bytes; samples.length equals length. */
    public byte[] samples = new byte[0];
    /** Size of the block in bytes. */
    public int length;
    /** Bytes of the block that hold audio; the rest is not played. */
    public int validLength;
    /** Time of the first byte in seconds. */
    public double start;
    /** Time span of the block in seconds. */
    public double end;

    /**
     * Allocates a block of length zero bytes; all of it is valid.
     */
    public void setLength(int length)
    {
        this.samples = new byte[length];
        this.length = length;
        this.validLength = length;
    }
}

package unnamed;

/**
 * One set of snap points for the piano roll: a single point at offset, or, when enabled, a line
 * every width from offset on. Positions are in seconds.
 */
public final class GridSpec
{
    /**
     * Pixels per second of the latest snap grid, shared by all specs: snap positions are turned
     * back into pixels with it.
     */
    public static double scaleFactor = 1.0;

    /** Position of the first snap point. */
    public double offset;
    /** Spacing of the repeated snap points; only used when enabled. */
    public double width;
    /** Repeats the point every width; otherwise offset is the only point. */
    public boolean enabled;

    public GridSpec()
    {
        offset = 0.0;
        width = 0.0;
        enabled = false;
    }
}

package unnamed;

/**
 * What the piano roll snaps to: the ruler's grid lines and/or the playhead. The defaults are kept
 * in AppPaths.defaultGrid and shared by every snap grid built from them.
 */
public final class SnapOptions
{
    /** Snap to the grid lines of the tempo ruler. */
    public boolean timeEnabled;
    /** Snap to the playhead position. */
    public boolean pitchEnabled;

    public SnapOptions()
    {
        timeEnabled = true;
        pitchEnabled = false;
    }
}

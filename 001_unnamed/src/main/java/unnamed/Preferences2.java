package unnamed;

/**
 * Display preferences kept as flags, each at its own index of {@link #flags}.
 */
public final class Preferences2
{
    /** Index of the flag that draws the line under the rulers lighter than their background instead of darker. */
    public static final int INDEX_BRIGHTER_FLAG = 0;

    /** The flags, false until set. */
    public static boolean[] flags = new boolean[1];

    private Preferences2()
    {
    }
}

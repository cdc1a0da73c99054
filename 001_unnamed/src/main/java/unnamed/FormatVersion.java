package unnamed;

/**
 * Version of the project file being read. The reader of a project file sets version from the file
 * before the parts read their state, and they skip or convert what older versions lacked. The
 * value it starts with is the current version, the one every part writes.
 */
public final class FormatVersion
{
    /** Version of the stream being read; 9.12 passes every version check of the readers (up to > 9.11). */
    public static double version = 9.12;

    /** Flag the meter bars and their layout read while drawing; it starts false. */
    public static boolean enabled;

    /** Flag the strip panel reads when it starts its meters; it starts false. */
    public static boolean verbose;
}

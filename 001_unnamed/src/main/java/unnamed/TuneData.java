package unnamed;

/**
 * The tunes of the scale player. The first player climbs a scale: from the base note it adds the
 * steps of one interval set, melody.length steps in all, starting at step rhythmStart (so a later
 * start plays a mode of the scale). The second player sounds the base note and then each note of
 * one set of intervals above it. The dialog sets the selections; the tables stay as they are.
 */
public final class TuneData
{
    /**
     * General MIDI programs to choose from: piano, nylon guitar, violin, trumpet, flute and church
     * organ.
     */
    public static int[] instruments = { 0, 24, 40, 56, 73, 19 };

    /**
     * Octave shift of each instrument against the base note A3 (57), to keep it in its range.
     */
    public static int[] octaves = { 0, -1, 1, 0, 1, 0 };

    /**
     * Scale steps in semitones: major, natural minor, harmonic minor, melodic minor, major
     * pentatonic, minor pentatonic and chromatic. A set shorter than the tune starts over.
     */
    public static int[][] intervals = {
        { 2, 2, 1, 2, 2, 2, 1 },
        { 2, 1, 2, 2, 1, 2, 2 },
        { 2, 1, 2, 2, 1, 3, 1 },
        { 2, 1, 2, 2, 2, 2, 1 },
        { 2, 2, 3, 2, 3 },
        { 3, 2, 2, 3, 2 },
        { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }
    };

    /**
     * The scale degrees of the first player's tune; it plays one note more than there are
     * degrees, the octave at the top.
     */
    public static Object[] melody = { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4),
                                      Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7) };

    /**
     * Chords as intervals above the base note: major, minor, diminished and augmented triads, the
     * dominant and the major seventh chord.
     */
    public static int[][] secondIntervals = {
        { 4, 7, 12 },
        { 3, 7, 12 },
        { 3, 6, 12 },
        { 4, 8, 12 },
        { 4, 7, 10 },
        { 4, 7, 11 }
    };

    /**
     * The chord positions the second player sounds: the base note and the three notes above it.
     */
    public static Object[] secondPattern = { Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(5), Integer.valueOf(8) };

    /** Seconds each note sounds. */
    public static float noteSeconds = 0.5f;

    /** Selections of the first player: instrument, interval set, first step and transposition. */
    public static int instrumentIndex = 0;
    public static int intervalSet = 0;
    public static int rhythmStart = 0;
    public static int transpose = 0;

    /** Selections of the second player. */
    public static int secondInstrumentIndex = 0;
    public static int secondIntervalSet = 0;
    public static int secondTranspose = 0;

    private TuneData()
    {
    }
}

package unnamed;

/**
 * The zoom scales and layout sizes the views share. Each window has one horizontal scale: the
 * arrangement {@link #zoom}, the clip editor {@link #medium} and the piano roll {@link #scale}.
 * The rulers and marker strips of a window pick the scale by their mode (3 piano roll, 1 clip
 * editor, any other the arrangement) and read it under the names below; those names are the same
 * objects, so a zoom step moves a window's grid, rulers and markers together.
 */
public final class Counters
{
    /**
     * Arrangement: pixels per second, from 1 to 500000 in steps of 1.5.
     */
    public static Scale zoom;

    /**
     * Clip editor: pixels per second.
     */
    public static Scale medium;

    /**
     * Piano roll: pixels per second. For example, at 50 a note starting at 2.0 s sits at x 100.
     */
    public static Scale scale;

    /**
     * Piano roll: pixels per key row; the 128 rows run top-down from key 127.
     */
    public static Scale rowScale;

    /** The arrangement scale as RulerPanel2 reads it outside modes 1 and 3. */
    public static Scale coarse;
    /** The clip editor scale as RulerPanel reads it in mode 1. */
    public static Scale minorZoom;
    /** The clip editor scale as ScaleLayout reads it in mode 1. */
    public static Scale blockScale;
    /** The piano roll scale as RulerPanel2 reads it in mode 3. */
    public static Scale fine;
    /** The piano roll scale as RulerPanel reads it in mode 3. */
    public static Scale majorZoom;
    /** The piano roll scale as ScaleLayout reads it in mode 3. */
    public static Scale phraseScale;
    /** The arrangement scale as ScaleLayout reads it outside modes 1, 2 and 3. */
    public static Scale mainScale;

    /**
     * Quarter notes per whole note: the tempo below is worked out per quarter note.
     */
    public static double tempoBase;

    /**
     * Piano roll: pixels per quarter note at the song's tempo, set whenever the tempo or the zoom
     * of the roll is applied; the roll draws its beat lines from it.
     */
    public static double tempo;

    /**
     * Distance in pixels between two markers of a marker strip.
     */
    public static int markerSpacing;

    /**
     * Arrangement: the count the zoom bar's record and stop buttons step (record raises it, stop
     * lowers it); ControlPanel disables record from 1000 up and stop at 30 or below.
     */
    public static int count;

    /**
     * Clip editor: height of the gain panel's fixed upper part (meters, buttons and title row)
     * and of the lower part that holds the chooser and the automation list at full size.
     */
    public static int upperHeight;
    public static int lowerHeight;

    private Counters()
    {
    }

    static
    {
        zoom = new Scale(100.0);
        medium = new Scale(100.0);
        scale = new Scale(50.0);
        rowScale = new Scale(10.0);
        coarse = zoom;
        mainScale = zoom;
        minorZoom = medium;
        blockScale = medium;
        fine = scale;
        majorZoom = scale;
        phraseScale = scale;
        tempoBase = 4.0;
        // 120 beats per minute: 0.5 s per quarter note.
        tempo = 4.0 * 0.5 / tempoBase * scale.factor;
        markerSpacing = 20;
        // The gain panel's rows end at y 176; below them the chooser, the label and the 300 px
        // list fit without overlap from a height of 796 on.
        upperHeight = 176;
        lowerHeight = 620;
    }
}

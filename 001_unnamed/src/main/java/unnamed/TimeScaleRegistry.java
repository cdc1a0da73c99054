package unnamed;

/**
 * The time scale the beat grids are drawn at: how many pixels a quarter note takes at the tempo
 * of a Settings and the zoom of its view. The piano roll draws its beat lines from the result,
 * Counters.tempo.
 */
public final class TimeScaleRegistry
{
    /** The zoom, in pixels per second, the quarter notes are measured at. */
    private final Scale zoom;

    private TimeScaleRegistry(Scale zoom)
    {
        this.zoom = zoom;
    }

    /**
     * The time scale of the piano roll, at its zoom Counters.scale.
     */
    public static TimeScaleRegistry current()
    {
        return new TimeScaleRegistry(Counters.scale);
    }

    /**
     * Takes the tempo of s over, as the piano roll does for its song: e.g. a beat of 500000
     * microseconds at 50 pixels per second gives 25 pixels per quarter note (tempoBase 4).
     */
    public void apply(Settings s)
    {
        Counters.tempo = s.step / 1000000.0 * 4.0 / Counters.tempoBase * zoom.factor;
    }
}

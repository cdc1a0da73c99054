package unnamed;

/**
 * A level reading of a track at a time of the mix: the peak of the left and of the right
 * channel since the previous reading, as fractions of full scale. Tracks queue them while they
 * play so the meters can show each one when the output reaches its time.
 */
final class TimedValue
{
    /** Peak of the left channel. */
    final float value;
    /** Peak of the right channel. */
    final float level;
    /** Time of the reading in seconds. */
    final double time;

    TimedValue(float value, float level, double time)
    {
        this.value = value;
        this.level = level;
        this.time = time;
    }
}

package unnamed;

/**
 * Rounds values for the text fields and for the values the step actions set.
 */
public final class MathUtil
{
    private MathUtil()
    {
    }

    /**
     * Rounds a value to the given number of decimal places; halves round up. With 0 decimals the
     * result is a whole number, e.g. round(2.345, 1) is 2.3 and round(-0.5, 0) is 0.
     */
    public static double round(double value, int decimals)
    {
        double scale = Math.pow(10.0, decimals);
        return Math.round(value * scale) / scale;
    }
}

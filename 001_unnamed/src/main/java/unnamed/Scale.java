package unnamed;

/**
 * A horizontal or vertical zoom: how many pixels stand for one unit of the view, e.g. pixels per
 * second on a timeline or pixels per key row in the piano roll. The views share their Scale
 * objects through {@link Counters}, so a zoom step on one object moves every view that reads it.
 */
public final class Scale
{
    /**
     * Pixels per unit. Zooming multiplies or divides it, e.g. by 1.5 per step.
     */
    public double factor;

    public Scale(double factor)
    {
        this.factor = factor;
    }
}

package unnamed;

import java.util.Objects;
import java.util.Vector;

/**
 * The snap points of the piano roll, rebuilt for each gesture: update() drops them and setSpec
 * adds a set. snapFor tells the position a pixel snaps to.
 */
public final class SnapGrid
{
    /**
     * Distance in pixels within which a position snaps to a point.
     */
    private static final double RANGE = 5.0;

    /**
     * What to snap to; the shared options, so a change applies to the next gesture.
     */
    public SnapOptions flags;

    private Vector specs;

    public SnapGrid(SnapOptions flags)
    {
        Objects.requireNonNull(flags);
        this.flags = flags;
        specs = new Vector(0);
    }

    /**
     * Drops every snap point.
     */
    public final void update()
    {
        specs.removeAllElements();
    }

    /**
     * Adds a set of snap points.
     */
    public final void setSpec(GridSpec spec)
    {
        specs.add(spec);
    }

    /**
     * Returns the snap point nearest to pixel x, in seconds, or -1.0 when no point lies within 5
     * pixels. Pixels are turned into seconds with GridSpec.scaleFactor.
     */
    public final double snapFor(int x)
    {
        if (GridSpec.scaleFactor <= 0.0)
            return -1.0;
        double position = x / GridSpec.scaleFactor;
        double best = -1.0;
        double bestDistance = RANGE;
        for (int i = 0; i < specs.size(); i++) {
            GridSpec spec = (GridSpec) specs.get(i);
            double point = spec.offset;
            // A repeated grid snaps to its nearest line; for example width 0.5 and 1.2 s give 1.0.
            if (spec.enabled && spec.width > 0.0)
                point = spec.offset + Math.rint((position - spec.offset) / spec.width) * spec.width;
            if (point < 0.0)
                continue;
            double distance = Math.abs(point - position) * GridSpec.scaleFactor;
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = point;
            }
        }
        return best;
    }
}

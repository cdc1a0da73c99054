package unnamed;

/**
 * One segment of an automation curve as files before version 7.03 store it: a straight line from
 * its start point to its end point, where the next segment starts. x is the time, y the value.
 */
public final class AutomationSegment
{
    public double startX, startY;
    public double endX, endY;

    public AutomationSegment(double startX, double startY, double endX, double endY)
    {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}

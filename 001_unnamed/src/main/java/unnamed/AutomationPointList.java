package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * An automation curve as files before version 7.03 store it: a list of AutomationSegments. The
 * curve's points are the segment starts followed by the end of the last segment.
 */
public final class AutomationPointList extends Vector
{
    public AutomationPointList()
    {
        super(0);
    }

    /**
     * Reads a stored list, the number of segments and then each segment's start and end point, and
     * appends its segments to this list. Returns false on a read error.
     */
    public final boolean load(ReadInterface in)
    {
        try
        {
            int count = in.readInt();
            for (int i = 0; i < count; i++)
            {
                double startX = in.readDouble();
                double startY = in.readDouble();
                double endX = in.readDouble();
                double endY = in.readDouble();
                add(new AutomationSegment(startX, startY, endX, endY));
            }
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        return true;
    }
}

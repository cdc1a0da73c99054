package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.Vector;

/**
 * An automation curve as files from version 7.03 to before 9.0 store it: a list of Point2D points,
 * x the time and y the value. A new list is a flat curve of two points at the given value, as a
 * new Automation is.
 */
public final class Point2DList extends Vector
{
    public Point2DList(double value)
    {
        super(0);
        add(new Point2D.Double(0.0, value));
        add(new Point2D.Double(0.0, value));
    }

    /**
     * Writes the number of points and each point's x and y.
     */
    public final boolean save(WriteInterface out)
    {
        try
        {
            out.writeInt(size());
            for (int i = 0; i < size(); i++)
            {
                out.writeDouble(((Point2D) get(i)).getX());
                out.writeDouble(((Point2D) get(i)).getY());
            }
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Reads what save wrote; the points read replace the curve. Returns false on a read error,
     * and the curve is then left as it was.
     */
    public final boolean load(ReadInterface in)
    {
        Vector points = new Vector(0);
        try
        {
            int count = in.readInt();
            for (int i = 0; i < count; i++)
            {
                double x = in.readDouble();
                points.add(new Point2D.Double(x, in.readDouble()));
            }
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        removeAllElements();
        addAll(points);
        return true;
    }
}

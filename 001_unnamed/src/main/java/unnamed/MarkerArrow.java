package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * An arrow to show a marker position.
 *
 * @see  javax.swing.JComponent
 */
public class MarkerArrow extends JComponent implements Persistable
{
    /**
     * A marker arrow image.
     */
    public MarkerArrow()
       { super(); value = 0; label = ""; index = 0; timestamp = 0L; }

    /**
     * Set a label for the marker.  This has no effect on any position
     * but sets certain GUI information.
     *
     * @param  s  the string to set.
     */
    public final void setLabel(String s)
       { label = s; setToolTipText(label); }

    /**
     * Set an index for the marker.  This has no effect on any position
     * but sets the index ID.
     *
     * @param  i  the new marker index.
     */
    public final void setIndex(int i)
    {
        // A negative index is logged and replaced by 0, not rejected, so the marker always has an
        // index of 0 or more.
        if (i < 0) { index = 0; ErrorLog.log(new LongArrayString(new long[]{-9004096858181748346L,
            4853756302700629512L, -5975175276915685336L, 111232810476090169L,
            -5213686123546405911L, -3904551891210523956L, 5375641463518631622L}).toString()); }
        else index = i;
    }

    /**
     * Paint the component on the display.
     *
     * @param  g  the graphics element to paint on.
     *
     * @see  javax.swing.JComponent#paintComponent
     */
    @Override
    public void paintComponent(Graphics g)
    {
        // Only the fill color depends on the active flag; the outline is always black.
        if (!active) g.setColor(inactiveColor);
        else g.setColor(activeColor);
        // The triangle spans 12 by 12 pixels from the top left, pointing down at x 6.
        g.fillPolygon(xPoints, yPoints, 3);
        g.setColor(outlineColor);
        g.drawPolygon(xPoints, yPoints, 3);
    }

    /**
     * Save this marker.
     *
     * @param  s  the output stream handler.
     *
     * @return  true if the save succeeds.
     */
    @Override
    public final boolean save(WriteInterface s)
    {
        try
        {
            // Write order is value, label, active; load must read in the same order.
            s.writeDouble(value);
            s.writeString(label);
            s.writeBoolean(active);
        }
        catch(IOException e)
          { ErrorLog.log(new LongArrayString(new long[]{-6996885720795468999L, -6863338886421915388L,
                4414143792203650077L, -507695603364237771L, 3732137169467944372L}).toString() + e);
            return(false); }

        return(true);
    }

    /**
     * Read this marker.  This is the inverse of
     * the function save().
     *
     * @param  s  the input stream handler.
     *
     * @return  true if the read succeeds.
     */
    @Override
    public final boolean load(ReadInterface s)
    {
        try
        {
            // Reads in the same order as save; index and timestamp are transient and stay as they
            // were.
            value = s.readDouble();
            label = s.readString();
            active = s.readBoolean();
            // The tooltip is refreshed here because load sets the label field directly, not
            // through setLabel.
            setToolTipText(label);
        }
        catch(IOException | ClassNotFoundException e)
          { ErrorLog.log(new LongArrayString(new long[]{-1879289397243344073L, 8256991999868424594L,
                -71373038129047371L, -835227841391807476L, -404424365190131421L}).toString() + e);
            return(false); }

        return(true);
    }

    /**
     * Reset the state.  Nothing needs to be reset here.
     *
     * @return  always true.
     */
    @Override
    public final boolean clear()
       { return(true); }

    /** The time position to display the position on.  */
    public double value;
    /** A label.  The label is the string that is displayed in the
      * tooltip. */
    public String label;
    /** The index of this marker. */
    public transient int index;
    /** The timestamp for this marker. */
    public transient long timestamp;

    /** The arrow is active. */
    boolean active = false;

    /** The X points for filling the arrow. */
    private static final int xPoints[] = {0, 12, 6};
    /** The Y points for filling the arrow. */
    private static final int yPoints[] = {0, 0, 12};

    /** The color for an inactive marker arrow. */
    private static final Color
        inactiveColor = new Color(100, 0, 0);
    /** The color for an active marker arrow. */
    private static final Color
        activeColor = new Color(200, 0, 0);

    /** The color for the outline of the marker arrow. */
    private static final Color outlineColor = Color.black;
}

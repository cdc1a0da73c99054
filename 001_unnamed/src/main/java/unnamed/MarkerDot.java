package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * A mark display to show a marker position.  This is used as part
 * of a strip for selecting markers.
 *
 * @see  javax.swing.JPanel
 */
public final class MarkerDot extends JPanel
{
    /**
     * A marker dot image.
     *
     * @param  s  the marker strip that is the parent.
     */
    public MarkerDot(MarkerStrip s)
    {
        super();
        Objects.requireNonNull(s);
        strip = s;
        position = 0;
        selected = false;
        setBackground(Colors.backgroundColor);
    }

    /**
     * Set a position for the marker.
     *
     * @param  d  the double to set.
     */
    public final void setPosition(double d)
    {
        // A negative position is logged and ignored; the marker keeps its old position.
        if (d < 0)
          { ErrorLog.log(new LongArrayString(new long[]{1990892915867062492L, 6390493502052884311L,
                4558004076428142129L, 39481336506358382L, -6310248935228787088L,
                1340291114566660559L, -8125698973578475484L, 62298401510073924L,
                7357948902138355638L}).toString()); }
        else position = d;
    }

    /**
     * Paint the component on the display.
     *
     * @param  g  the graphics element to paint on.
     *
     * @see  javax.swing.JComponent#paintComponent
     */
    @Override
    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        // The antialias hint is saved and restored at the end, so the shared Graphics is handed
        // back as it was found.
        Object antiHint = g2.getRenderingHint(RenderingHints.
            KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        Color c = MarkerStrip.normalColor;

        if (selected) c = MarkerStrip.highlightColor;
        g.setColor(c);
        Rectangle bounds = getBounds();
        g.fillArc(1, 1, bounds.width - 2, bounds.height - 2, 0, 360);

        if (Colors.dark) g.setColor(Color.black);
        else g.setColor(Color.gray);
        g.drawArc(1, 1, bounds.width - 2, bounds.height - 2, 0, 360);
        // The highlight is the fill color brightened by 16 per channel and capped at 255, so 240
        // becomes 255, not 256.
        int r = c.getRed() + 16; if (r > 255) r = 255;
        int gr = c.getGreen() + 16; if (gr > 255) gr = 255;
        int b = c.getBlue() + 16; if (b > 255) b = 255;
        g.setColor(new Color(r, gr, b));
        // The small highlight sits right of center and above the middle, a third of the dot's
        // size.
        g.fillArc((int)(bounds.width/2.0), (int)(bounds.width/4.0),
            (int)(bounds.width/3.0), (int)(bounds.height/3.0),
            0, 360);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiHint);
    }

    /** The time position to display the position on.  */
    public double position;
    /** The selection flag for this component. */
    public boolean selected;
    /** The parent object definition. */
    private MarkerStrip strip;
}

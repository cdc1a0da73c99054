package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The play position of the arrangement: a thin line drawn over the tracks at a time in seconds.
 * The arrangement lays it out over its whole height; getLength tells the line's x in pixels at the
 * arrangement's zoom (Counters.zoom).
 */
public final class TimelineSettings extends JComponent
{
    /** The time of the line, seconds. */
    public double position;

    public TimelineSettings()
    {
        super();
        this.position = 0.0;
        setOpaque(false);
        setForeground(Color.red);
    }

    /** Moves the line to a time; negative times are taken as 0. */
    public final void setPosition(double seconds)
    {
        this.position = Math.max(0.0, seconds);
        place();
    }

    /** Back to the start. */
    public final void reset()
    {
        setPosition(0.0);
    }

    /** The x of the line, pixels. */
    public final int getLength()
    {
        return (int) (this.position * Counters.zoom.factor);
    }

    /** Lays the line out at its time over the height of its parent. */
    public final void place()
    {
        int height = getParent() == null ? getHeight() : getParent().getHeight();
        setBounds(getLength(), 0, 2, Math.max(height, 1));
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        g.setColor(getForeground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}

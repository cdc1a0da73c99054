package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The play cursor of the clip editor: a thin line over the workspace at the playing position.
 */
public final class MeterClock extends JComponent
{
    /** The position in seconds. */
    public double time;

    public MeterClock()
    {
        super();
        this.time = 0.0;
        this.setOpaque(false);
    }

    /**
     * Moves the cursor to seconds and places it there at once.
     */
    public final void moveTo(final double seconds)
    {
        this.time = seconds;
        this.setLocation(this.getPixel(), this.getY());
        this.repaint();
    }

    /**
     * The x position of the cursor in the workspace: seconds times pixels per second.
     */
    public final int getPixel()
    {
        return (int) (this.time * Counters.medium.factor);
    }

    @Override
    protected final void paintComponent(final Graphics g)
    {
        g.setColor(this.getForeground());
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
    }
}

package unnamed;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Bar of time markers above the clip editor's workspace. A click sets a marker at that time;
 * reset removes them all. Its header's toggle button shows and hides the markers. offset is the
 * time in seconds at the left edge of the marker area, kept in step with the workspace's scroll
 * position.
 */
public final class MarkerBar extends JPanel implements MouseListener
{
    /** Seconds at the left edge of the marker area. */
    public double offset;
    public SectionHeader controls;
    /** Marker times in seconds, as Double. */
    private Vector markers;
    private boolean markersShown;

    public MarkerBar(final ActionListener actionListener)
    {
        super(new BorderLayout());
        this.offset = 0.0;
        this.markers = new Vector(0);
        this.markersShown = true;
        this.controls = new SectionHeader(actionListener);
        this.add(this.controls, BorderLayout.WEST);
        this.addMouseListener(this);
    }

    /** Removes every marker. */
    public final void reset()
    {
        this.markers.removeAllElements();
        this.repaint();
    }

    /** Hides the markers if they are shown, and shows them if they are hidden. */
    public final void toggle()
    {
        this.markersShown = !this.markersShown;
        this.repaint();
    }

    /** The x where the marker area starts, right of the header. */
    private int areaStart()
    {
        return this.controls.getWidth();
    }

    @Override
    protected final void paintComponent(final Graphics g)
    {
        super.paintComponent(g);
        if (!this.markersShown)
            return;
        g.setColor(this.getForeground());
        // Each marker is a small triangle pointing down at its time.
        for (int i = 0; i < this.markers.size(); i++)
        {
            final int x = this.areaStart() + (int) ((((Double) this.markers.get(i)).doubleValue() - this.offset) * Counters.medium.factor);
            if (x >= this.areaStart())
                g.fillPolygon(new int[]{x - 4, x + 4, x}, new int[]{0, 0, this.getHeight() - 1}, 3);
        }
    }

    @Override
    public final void mouseClicked(final MouseEvent mouseEvent)
    {
        if (!this.markersShown || mouseEvent.getX() < this.areaStart())
            return;
        this.markers.add(Double.valueOf(this.offset + (mouseEvent.getX() - this.areaStart()) / Counters.medium.factor));
        this.repaint();
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseReleased(final MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseEntered(final MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseExited(final MouseEvent mouseEvent)
    {
    }
}

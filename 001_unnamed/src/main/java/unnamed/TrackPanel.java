package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The selected time range of the piano roll, drawn as a translucent band over the notes. The
 * roll's layout gives it the bounds kept in {@link #bounds}.
 */
public final class TrackPanel extends JComponent
{
    private static final Color fillColor = new Color(120, 160, 255, 60);
    private static final Color edgeColor = new Color(120, 160, 255, 160);

    /**
     * Where the band goes, in roll coordinates; an empty rectangle hides it.
     */
    public Rectangle bounds;

    public TrackPanel()
    {
        super();
        bounds = new Rectangle(0, 0, 0, 0);
        setOpaque(false);
    }

    @Override
    public void paintComponent(Graphics g)
    {
        if (getWidth() <= 0)
            return;
        g.setColor(fillColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(edgeColor);
        g.drawLine(0, 0, 0, getHeight());
        g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
    }
}

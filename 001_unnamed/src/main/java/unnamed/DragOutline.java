package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The outline that follows a note while it is dragged in the piano roll. It covers the roll and
 * draws {@link #outline} in its background colour; the note itself moves only when the mouse is
 * released.
 */
public final class DragOutline extends JComponent
{
    /**
     * Which part of the note is dragged: -1 its left edge, 0 the whole note, 1 its right edge.
     */
    public int edge;
    /** Mouse position at the press, relative to the note. */
    public int startX;
    public int startY;
    /** The dragged note's bounds as they would be now, in roll coordinates. */
    public Rectangle outline;

    public DragOutline()
    {
        super();
        edge = 0;
        startX = 0;
        startY = 0;
        outline = new Rectangle(0, 0, 0, 0);
        setOpaque(false);
        setVisible(false);
    }

    @Override
    public void paintComponent(Graphics g)
    {
        g.setColor(getBackground());
        g.drawRoundRect(outline.x, outline.y, outline.width, outline.height, outline.height / 2, outline.height / 2);
        g.drawRoundRect(outline.x + 1, outline.y + 1, outline.width - 2, outline.height - 2, outline.height / 2, outline.height / 2);
    }
}

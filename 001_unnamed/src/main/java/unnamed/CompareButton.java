package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * A button that can be highlighted, e.g. to show which of two settings is the active one.
 */
public final class CompareButton extends JButton
{
    private static final Color highlightColor = new Color(0, 120, 215);

    private boolean highlighted;

    public CompareButton(String text)
    {
        super(text);
        highlighted = false;
    }

    public final void setHighlighted(boolean highlighted)
    {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            repaint();
        }
    }

    /**
     * A highlighted button gets a two-pixel frame in the highlight colour.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (highlighted) {
            g.setColor(highlightColor);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        }
    }
}

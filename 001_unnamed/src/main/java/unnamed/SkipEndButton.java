/*
 * Paints a JButton's icon as line art scaled to the button's size, coloured by
 * ControlPanel.setIconColor according to whether the button is enabled. The drawing is a double
 * horizontal line with short diagonal heads at both ends across the lower part, and a small plus
 * shape at the upper right. Anti-aliasing is on while drawing, and the earlier hint is put back at
 * the end.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

final class SkipEndButton
    extends JButton
{
    private ControlPanel owner;

    SkipEndButton(ControlPanel owner)
    {
        super();
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void
    paintComponent(
        Graphics g
    )
    {
        // The superclass paints the background first, so the lines land on top of it.
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D)g;
        Object original = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Rectangle bounds = this.getBounds();

        ControlPanel.setIconColor(g, this.isEnabled());

        int y, x, w;
        // For a 32 by 32 button, y = 25, x = 6 and w = 25, so the double line runs from 6 to 25 on
        // rows 25 and 26. The short diagonals at each end form the heads.
        y = (int)(bounds.height * 4.0/5.0);
        x = (int)(bounds.width / 5.0);
        w = (int)(bounds.width - bounds.width / 5.0);
        g.drawLine(x, y  , w, y);
        g.drawLine(x, y+1, w, y+1);
        g.drawLine(x, y  , x+3, y-2);
        g.drawLine(x, y+1, x+3, y+3);
        g.drawLine(w, y,   w-3, y-2);
        g.drawLine(w, y+1, w-3, y+3);

        g2.setStroke(new BasicStroke(2.0f));
        // With a 2-pixel stroke on a 32 by 32 button, the horizontal bar runs from x 19 to 25 at y
        // 16 and the vertical bar at x 22 runs from 12 to 19, crossing into a plus.
        y = (int)(bounds.height / 2.0);
        x = (int)(bounds.width * 3.0/5.0);
        w = (int)(bounds.width * 4.0/5.0);
        g.drawLine(x, y, w, y);
        double middle = (bounds.width * 3.0/5.0 + bounds.width * 4.0/5.0)/2.0;
        x = (int)(middle);
        y = (int)(bounds.height / 2.0 - bounds.height / 10.0);
        w = (int)(bounds.height / 2.0 + bounds.height / 10.0);
        g.drawLine(x, y, x, w);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, original);
    }
}

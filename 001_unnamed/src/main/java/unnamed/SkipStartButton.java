/*
 * Paints the same headed double line and plus shape as SkipEndButton, with a short vertical bar
 * just outside each end of the double line. The shared enabled or disabled icon colour comes from
 * ControlPanel.setIconColor, and anti-aliasing is switched on only for the drawing.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

final class SkipStartButton
    extends JButton
{
    private ControlPanel owner;

    SkipStartButton(ControlPanel owner)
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
        // The background is painted first; the antialiasing hint is saved so it can be restored
        // after the lines are drawn.
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D)g;
        Object original = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Rectangle bounds = this.getBounds();

        ControlPanel.setIconColor(g, this.isEnabled());

        int y, x, w;
        // For a 32 by 32 button this gives y 25, x 6 and w 25, the same double line that
        // SkipEndButton draws.
        y = (int)(bounds.height * 4.0/5.0);
        x = (int)(bounds.width / 5.0);
        w = (int)(bounds.width - bounds.width / 5.0);
        g.drawLine(x, y,  w, y);
        g.drawLine(x, y+1, w, y+1);
        g.drawLine(x, y,   x+3, y-2);
        g.drawLine(x, y+1, x+3, y+3);
        g.drawLine(w, y,   w-3, y-2);
        g.drawLine(w, y+1, w-3, y+3);

        g2.setStroke(new BasicStroke(2.0f));
        // The end bars must be drawn before x, y and w are reused for the plus. For 32 by 32 they
        // stand at x 5 and x 26 and run from row 23 to 28, with the 2-pixel stroke.
        g.drawLine(x-1, y-2, x-1, y+3);
        g.drawLine(w+1, y-2, w+1, y+3);
        // The plus reuses the same proportions as SkipEndButton: the horizontal bar runs from 3/5
        // to 4/5 of the width at half height, and the vertical bar sits at its midpoint.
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

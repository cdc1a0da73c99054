/*
 * Paints the headed double line and plus shape shared by the skip buttons, with one vertical bar
 * just outside the right end of the double line. It is drawn over an ImageIcon passed to the
 * constructor, which JButton paints first. Colour comes from ControlPanel.setIconColor, and
 * anti-aliasing is on only while drawing.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class StepForwardButton
    extends JButton
{
    private ControlPanel owner;

    public
    StepForwardButton(
        ControlPanel a_owner,
        ImageIcon a_icon
    )
    {
        // The icon goes to JButton, so super.paintComponent draws it under the lines painted
        // below.
        super(a_icon);
        Objects.requireNonNull(a_owner);
        this.owner = a_owner;
    }

    @Override
    public final void
    paintComponent(
        Graphics g
    )
    {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D)g;
        Object original = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Rectangle bounds = this.getBounds();

        ControlPanel.setIconColor(g, this.isEnabled());

        int y, x, w;
        // For a 32 by 32 button, y = 25, x = 6 and w = 25, so the double line spans 6 to 25 on
        // rows 25 and 26.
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
        // Only the right bar is drawn, at x 26 from row 23 to 28 for 32 by 32, before w is reused
        // for the plus.
        g.drawLine(w+1, y-2, w+1, y+3);
        y = (int)(bounds.height / 2.0);
        x = (int)(bounds.width * 3.0/5.0);
        w = (int)(bounds.width * 4.0/5.0);
        // The plus bars for 32 by 32: horizontal from 19 to 25 at y 16, and vertical at x 22 from
        // 12 to 19.
        g.drawLine(x, y, w, y);
        double middle = (bounds.width * 3.0/5.0 + bounds.width * 4.0/5.0)/2.0;
        x = (int)(middle);
        y = (int)(bounds.height / 2.0 - bounds.height / 10.0);
        w = (int)(bounds.height / 2.0 + bounds.height / 10.0);
        g.drawLine(x, y, x, w);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, original);
    }
}

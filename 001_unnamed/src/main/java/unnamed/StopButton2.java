package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Icon is a filled square over the middle third of the button.
 */
final class StopButton2
    extends JButton
{
    StopButton2(ControlPanel owner)
    {
        super();
        Objects.requireNonNull(owner);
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

        int x = (int)(bounds.width / 3.0), y = (int)(bounds.height / 3.0);
        g.fillRect(x, y, bounds.width - 2 * x, bounds.height - 2 * y);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, original);
    }
}

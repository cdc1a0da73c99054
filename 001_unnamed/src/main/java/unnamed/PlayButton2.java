package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Icon is the play triangle of the transport bar.
 */
final class PlayButton2
    extends JButton
{
    PlayButton2(ControlPanel owner)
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

        PlaybackPanel.drawPlayIcon(g, bounds);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, original);
    }
}

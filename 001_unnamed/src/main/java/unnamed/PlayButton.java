/*
 * Paints a single right-pointing outlined triangle, using the shared PlaybackPanel.drawPlayIcon
 * geometry and the icon color for the enabled state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Play Button object class
 */
final class PlayButton extends JButton {

    private PlaybackPanel panel;

    /**
     * Button Constructor.
     * 
     * @param parentPanel A reference to the parent panel class
     */
    PlayButton(final PlaybackPanel parentPanel) {
        super();
        Objects.requireNonNull(parentPanel);
        panel = parentPanel;
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D x = (Graphics2D) g;
        final Object ah = x.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final Rectangle box = this.getBounds();

        PlaybackPanel.applyIconColor(g, isEnabled());

        // For a 32x32 button, the triangle's vertical edge is at x 10 from y 10 to 21, and its tip
        // is at (21, 16).
        PlaybackPanel.drawPlayIcon(g, box);
        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ah);

    }
}

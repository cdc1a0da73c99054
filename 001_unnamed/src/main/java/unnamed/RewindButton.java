/*
 * Paints a rewind glyph: two left-pointing outlined triangles followed by a vertical bar two
 * pixels wide on their left. It uses the icon color for the enabled state and restores the
 * antialiasing hint after drawing.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Rewind Button object class
 */
final class RewindButton extends JButton {

    private PlaybackPanel panel;

    /**
     * Button Constructor.
     * 
     * @param parentPanel A reference to the parent panel class
     */
    RewindButton(final PlaybackPanel parentPanel) {
        super();
        Objects.requireNonNull(parentPanel);
        panel = parentPanel;
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D x = (Graphics2D) g;
        // Saved so the original hint can be restored, leaving the shared Graphics unchanged for
        // later painting.
        final Object ah = x.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final Rectangle box = this.getBounds();

        PlaybackPanel.applyIconColor(g, isEnabled());

        // For a 32x32 button, x1 = 8 and y1 is about 10.67. The right triangle has its vertical
        // edge at x 24 and its tip at (16, 16); the left triangle starts at x 15 and has its tip
        // at x 7.
        final double x1 = box.width / 4.0;
        final double y1 = box.height / PlaybackPanel.SCALING_FACTOR;
        g.drawLine((int) (x1 + x1 + x1), (int) y1, (int) (x1 + x1 + x1), (int) (y1 + y1));
        g.drawLine((int) (x1 + x1 + x1), (int) y1, (int) (x1 + x1), (int) (y1 + (y1 / 2)));
        g.drawLine((int) (x1 + x1 + x1), (int) (y1 + y1), (int) (x1 + x1), (int) (y1 + (y1 / 2)));
        g.drawLine((int) (x1 + x1 - 1), (int) y1, (int) (x1 + x1 - 1), (int) (y1 + y1));
        g.drawLine((int) (x1 + x1 - 1), (int) y1, (int) x1 - 1, (int) (y1 + (y1 / 2)));
        g.drawLine((int) (x1 + x1 - 1), (int) (y1 + y1), (int) x1 - 1, (int) (y1 + (y1 / 2)));
        // Two-pixel bar at the left edge
        g.drawLine((int) x1 - 2, (int) y1, (int) x1 - 2, (int) (y1 + y1));
        // With x1 = 8 the bar occupies columns 6 and 5, just left of the second triangle's tip at
        // column 7.
        g.drawLine((int) x1 - 3, (int) y1, (int) x1 - 3, (int) (y1 + y1));

        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ah);

    }
}

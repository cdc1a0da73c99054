/*
 * Paints an eject-style glyph: the shared play triangle from PlaybackPanel.drawPlayIcon, plus a
 * small outlined rectangle with an underline in the lower-right corner. Its color follows the
 * enabled flag through PlaybackPanel.applyIconColor.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Eject Button object class
 */
final class EjectButton extends JButton {

    private PlaybackPanel panel;

    /**
     * Button Constructor.
     * 
     * @param parentPanel A reference to the parent panel class
     */
    EjectButton(final PlaybackPanel parentPanel) {
        super();
        Objects.requireNonNull(parentPanel);
        panel = parentPanel;
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D x = (Graphics2D) g;
        // Saved so it can be put back at the end and not leak into later painting done with the
        // same Graphics.
        final Object ah = x.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Only the width and height of the bounds are used, so the button's position in its parent
        // does not move the glyph.
        final Rectangle box = this.getBounds();

        PlaybackPanel.applyIconColor(g, isEnabled());
        PlaybackPanel.drawPlayIcon(g, box);
        // For a 32x32 button, width / 3.0 is about 10.67, giving x1 = 19, y1 = 21, width 8 and
        // height 5. The height is derived from the width, so the box assumes a square button.
        final double x1 = (double) box.width - box.width / PlaybackPanel.SCALING_FACTOR - 2;
        final double y1 = (double) box.height - box.height / PlaybackPanel.SCALING_FACTOR;
        final double width = ((double) box.width) / PlaybackPanel.SCALING_FACTOR - 2;
        final double height = ((double) box.width) / PlaybackPanel.SCALING_FACTOR - 5;
        g.drawRect((int) x1, (int) y1, (int) width, (int) height);
        // For a 32-pixel button this line lies at y = 28, two pixels below the rectangle's bottom
        // edge at 26.
        g.drawLine((int) x1 + 1, (int) (y1 + height + 1), (int) (x1 + width - 2), (int) (y1 + height + 1));
        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ah);
    }
}

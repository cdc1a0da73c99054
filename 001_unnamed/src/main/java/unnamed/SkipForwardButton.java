/*
 * Paints two left-pointing outlined triangles, with the same geometry as RewindButton's glyph but
 * without its bar. The color comes from PlaybackPanel.applyIconColor for the enabled state, and
 * the antialiasing hint is restored at the end.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Skip Forward Button object class
 */
final class SkipForwardButton extends JButton {

    private PlaybackPanel panel;

    /**
     * Button Constructor.
     * 
     * @param parentPanel A reference to the parent panel class
     */
    SkipForwardButton(final PlaybackPanel parentPanel) {
        super();
        Objects.requireNonNull(parentPanel);
        panel = parentPanel;
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D x = (Graphics2D) g;
        // Saved here and restored at the end so the hint does not carry over into other painting
        // on this Graphics.
        final Object ah = x.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final Rectangle box = this.getBounds();

        PlaybackPanel.applyIconColor(g, isEnabled());

        // For a 32x32 button, x1 = 8 and y1 is about 10.67. The vertical edges fall at x 24 and
        // 15, and the tips at x 16 and 7, all at mid-height y 16.
        final double x1 = box.width / 4.0;
        final double y1 = box.height / PlaybackPanel.SCALING_FACTOR;
        g.drawLine((int) (x1 + x1 + x1), (int) y1, (int) (x1 + x1 + x1), (int) (y1 + y1));
        g.drawLine((int) (x1 + x1 + x1), (int) y1, (int) (x1 + x1), (int) (y1 + (y1 / 2)));
        g.drawLine((int) (x1 + x1 + x1), (int) (y1 + y1), (int) (x1 + x1), (int) (y1 + (y1 / 2)));
        // The second triangle starts one pixel left of the first tip so the two outlines do not
        // overlap.
        g.drawLine((int) (x1 + x1 - 1), (int) y1, (int) (x1 + x1 - 1), (int) (y1 + y1));
        g.drawLine((int) (x1 + x1 - 1), (int) y1, (int) x1 - 1, (int) (y1 + (y1 / 2)));
        g.drawLine((int) (x1 + x1 - 1), (int) (y1 + y1), (int) x1 - 1, (int) (y1 + (y1 / 2)));
        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ah);

    }
}

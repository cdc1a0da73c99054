/*
 * Paints two right-pointing outlined triangles side by side on the button, in the enabled or
 * disabled icon color from PlaybackPanel.applyIconColor. The antialiasing hint is switched on only
 * for this drawing and then restored.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Fast Forward Button object class
 */
final class FastForwardButton extends JButton {

    private PlaybackPanel panel;
    
    /**
     * Button Constructor.
     * 
     * @param parentPanel A reference to the parent panel class
     */
    FastForwardButton(final PlaybackPanel parentPanel) {
        super();
        Objects.requireNonNull(parentPanel);
        panel = parentPanel;
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D x = (Graphics2D) g;
        // Kept so it can be restored afterwards and not affect whatever is painted next with the
        // same Graphics.
        final Object ah = x.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final Rectangle box = this.getBounds();

        PlaybackPanel.applyIconColor(g, isEnabled());

        // For a 32x32 button, x1 = 8 and y1 is about 10.67. The first triangle has its vertical
        // edge at x 8 from y 10 to 21, with its tip at (16, 16).
        final double x1 = box.width / 4.0;
        final double y1 = box.height / PlaybackPanel.SCALING_FACTOR;
        g.drawLine((int) x1, (int) y1, (int) x1, (int) (y1 + y1));
        g.drawLine((int) x1, (int) y1, (int) (x1 + x1), (int) (y1 + (y1 / 2)));
        g.drawLine((int) x1, (int) (y1 + y1), (int) (x1 + x1), (int) (y1 + (y1 / 2)));
        // The second triangle starts one pixel right of the first tip, at x 17, and ends at its
        // tip x 25, so the two shapes do not touch.
        g.drawLine((int) (x1 + x1 + 1), (int) y1, (int) (x1 + x1 + 1), (int) (y1 + y1));
        g.drawLine((int) (x1 + x1 + 1), (int) y1, (int) (x1 + x1 + x1 + 1), (int) (y1 + (y1 / 2)));
        g.drawLine((int) (x1 + x1 + 1), (int) (y1 + y1), (int) (x1 + x1 + x1 + 1),
                (int) (y1 + (y1 / 2)));
        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ah);

    }
}

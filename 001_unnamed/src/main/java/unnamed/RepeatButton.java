/*
 * Paints the shared play triangle plus a small broken circle in the lower-right corner. The circle
 * is made of two 130-degree arcs, with a 2-pixel dot marking where each arc starts. The color
 * follows the enabled state through PlaybackPanel.applyIconColor, and the antialiasing hint is
 * restored afterwards.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Repeat Button object class
 */
final class RepeatButton extends JButton {

    private PlaybackPanel panel;

    /**
     * Button Constructor.
     * 
     * @param parentPanel A reference to the parent panel class
     */
    RepeatButton(final PlaybackPanel parentPanel) {
        super();
        Objects.requireNonNull(parentPanel);
        panel = parentPanel;
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D x = (Graphics2D) g;
        // Kept so that later painting with the same Graphics is not affected by the change below.
        final Object ah = x.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final Rectangle box = this.getBounds();

        PlaybackPanel.applyIconColor(g, isEnabled());
        PlaybackPanel.drawPlayIcon(g, box);

        // For a 32x32 button, x1 is about 19.33, y1 about 20.33 and r about 3.83, giving a 7-pixel
        // circle. The radius comes from the width only, so the circle assumes a square button.
        final double x1 = (double) box.width - (((double) box.width) / PlaybackPanel.SCALING_FACTOR) - 2;
        final double y1 = (double) box.height - (((double) box.height) / PlaybackPanel.SCALING_FACTOR) - 1;
        final double r = (((double) box.width) / PlaybackPanel.SCALING_FACTOR - 3) / 2;
        // The arcs cover 115 to 245 and 295 to 425 (that is, 65) degrees, leaving 50-degree gaps
        // at the top and bottom of the circle.
        g.drawArc((int) x1, (int) y1, (int) (2 * r), (int) (2 * r), 115, 130);
        g.drawArc((int) x1, (int) y1, (int) (2 * r), (int) (2 * r), 295, 130);

        // Each dot centre is the circle centre plus r times cos, minus r times sin, because screen
        // y grows downward. The -1 offset centres the 2x2 oval on that point.
        g.drawOval((int) (x1 + r + r * Math.cos(2.007128639793479)) - 1,
                (int) (y1 + r - r * Math.sin(2.007128639793479)) - 1, 2, 2); // 115 degrees
                                                                             // (endofarc)
        g.drawOval((int) (x1 + r + r * Math.cos(-1.1344640137963142)) - 1,
                (int) (y1 + r - r * Math.sin(-1.1344640137963142)) - 1, 2, 2); // 295 degrees
                                                                               // (endofarc)
        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ah);
    }
}

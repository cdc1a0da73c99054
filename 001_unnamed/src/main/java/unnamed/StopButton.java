/*
 * Paints the button's ImageIcon through the normal JButton painting, then fills a circle centred
 * over it. The fill color comes from PlaybackPanel.activeColor when the button is enabled, and
 * from PlaybackPanel.disabledColor otherwise, not from the theme icon colors the other buttons
 * use. Because activeColor is a shared static field, changing it and repainting this button
 * changes the circle's color.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Stop Button object class
 */
final class StopButton extends JButton {

    private PlaybackPanel panel;

    /**
     * Button Constructor.
     * 
     * @param parentPanel A reference to the parent panel class
     * @param icon Icon
     */
    public StopButton(final PlaybackPanel parentPanel, final ImageIcon icon) {
        // The icon goes to JButton, so super.paintComponent draws it before the circle is laid
        // over it.
        super(icon);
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

        if (isEnabled()) {
            g.setColor(PlaybackPanel.activeColor);
        } else {
            g.setColor(PlaybackPanel.disabledColor);
        }

        // The arc size equals the rectangle's width, so on a square button the rounded rectangle
        // becomes a circle. For a 32x32 button that is a circle at (10, 10) with a diameter of 10.
        g.fillRoundRect((int) (box.width / PlaybackPanel.BUTTON_RATIO2),
                (int) (box.height / PlaybackPanel.BUTTON_RATIO2),
                (int) (box.width - 2.0 * (box.width / PlaybackPanel.BUTTON_RATIO2)),
                (int) (box.height - 2.0 * (box.height / PlaybackPanel.BUTTON_RATIO2)),
                (int) (box.width - 2.0 * (box.width / PlaybackPanel.BUTTON_RATIO2)),
                (int) (box.width - 2.0 * (box.width / PlaybackPanel.BUTTON_RATIO2)));
        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ah);
    }
}

/*
 * Paints an outlined rounded square centred on the button, inset by one third of the button's
 * width and height on each side. It uses the icon color for the enabled state and restores the
 * antialiasing hint afterwards.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

/**
 * Record Button object class
 */
final class RecordButton extends JButton {

    private PlaybackPanel panel;

    /**
     * Button Constructor.
     * 
     * @param parentPanel A reference to the parent panel class
     */
    RecordButton(final PlaybackPanel parentPanel) {
        super();
        Objects.requireNonNull(parentPanel);
        panel = parentPanel;
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Graphics2D x = (Graphics2D) g;
        // Saved so the hint can be put back after drawing, leaving the shared Graphics as it was.
        final Object ah = x.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final Rectangle box = this.getBounds();

        PlaybackPanel.applyIconColor(g, isEnabled());

        // For a 32x32 button this gives origin (10, 10) and a size of 10x10, since 32 - 2 * 10.67
        // is about 10.67. The corners are rounded by an arc of 4 pixels.
        g.drawRoundRect((int) (box.width / PlaybackPanel.BUTTON_RATIO2),
                (int) (box.height / PlaybackPanel.BUTTON_RATIO2),
                (int) (box.width - 2 * (box.width / PlaybackPanel.BUTTON_RATIO2)),
                (int) (box.height - 2 * (box.height / PlaybackPanel.BUTTON_RATIO2)), PlaybackPanel.POLY_ARC,
                PlaybackPanel.POLY_ARC);
        x.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ah);

    }
}

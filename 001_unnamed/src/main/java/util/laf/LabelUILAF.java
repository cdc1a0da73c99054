package util.laf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

import unnamed.Colors;

/**
 * Paints labels with antialiasing.
 *
 * @see BasicLabelUI
 */

public class LabelUILAF extends BasicLabelUI {

    /**
     * Creates a UI that corresponds to the specified component.
     *
     * @param c The component to create the UI for.
     *
     * @return The component UI.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new LabelUILAF();
    }

    /**
     * Installs the specified Component's UI.
     *
     * @param c The component.
     */
    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        c.setForeground(Colors.foreground);
    }

    /**
     * Paints the label.
     *
     * @param g The graphics object to paint with.
     */
    @Override
    public void paint(final Graphics g, final JComponent c) {
        // Enable antialiasing, remembering the previous setting.
        final Graphics2D g2 = (Graphics2D) g;
        final Object origHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The superclass paints the text with the antialiasing hint set just above.
        super.paint(g, c);

        // Restore the original rendering hint.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, origHint);
    }
}

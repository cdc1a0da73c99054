package util.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

import unnamed.Colors;

/**
 * Fills the MenuBar with a plain background colour.
 *
 * @see BasicMenuBarUI
 */

public class MenuBarUILAF extends BasicMenuBarUI {

    /**
     * Creates a UI that corresponds to the specified component.
     *
     * @param c The component to create the UI for.
     *
     * @return The component UI.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new MenuBarUILAF();
    }

    /**
     * Paints the menu bar.
     *
     * @param g The graphics object to paint with.
     */
    @Override
    public void paint(final Graphics g, final JComponent c) {
        // Paints no border or children; the menus are drawn by their own UIs.
        g.setColor(Colors.menuBarBackground);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
}

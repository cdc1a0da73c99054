/*
 * Menu-item UI delegate for check-box items that picks the check icon on each paint. Checked items
 * show an image loaded once through the IconResources class; unchecked items show none, and the
 * rest is drawn by the inherited paintMenuItem.
 */
package util.laf;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

import unnamed.IconResources;
import unnamed.LongArrayString;

/** Shows a check icon only on checked menu items. */

public class CheckBoxMenuItemUILAF extends BasicCheckBoxMenuItemUI {

    /**
     * Loaded once when the class is initialized and shared by every checked item.
     */
    private static final ImageIcon checkedIcon = new ImageIcon(
            IconResources.class.getResource(new LongArrayString
                    (new long[] 
            		{ 6771964798002638976L, 680213288811121128L, 
            		  -217167544964908409L, -4345230979383027166L, 
            		  7670475516068887011L, 8670065294739428708L }).toString()));

    public static ComponentUI createUI(final JComponent c) {
        return new CheckBoxMenuItemUILAF();
    }

    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        // The item stays opaque while this delegate is installed so its background is filled;
        // uninstallUI reverts this before the superclass cleanup.
        c.setOpaque(true);
    }

    @Override
    public void uninstallUI(final JComponent c) {
        c.setOpaque(false);
        super.uninstallUI(c);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        final JCheckBoxMenuItem mi = (JCheckBoxMenuItem)c;
        // checkIcon is the inherited field paintMenuItem reads, so it is reset on every paint from
        // the item's current state.
        if (mi.getState()) {
            checkIcon = checkedIcon;
        } else {
            checkIcon = null;
        }

        paintMenuItem(g, c, checkIcon, arrowIcon,
                selectionBackground, selectionForeground, defaultTextIconGap);
    }
}

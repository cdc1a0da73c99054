package util.laf;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

import unnamed.Colors;
import unnamed.LongArrayString;

/**
 * This class replaces the arrow button with an icon button.
 *
 * @see MetalComboBoxUI
 */
public class ComboBoxUILAF extends MetalComboBoxUI {

    /**
     * Creates a UI that corresponds to the specified component.
     *
     * @param c The component to create the UI for.
     *
     * @return The component UI.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new ComboBoxUILAF();
    }

    /**
     * Creates the arrow button as an icon.
     *
     * @return The arrow button.
     */
    @Override
    protected JButton createArrowButton() {
        final JButton b;
        // The icon choice is read only when the button is created, so later changes to
        // alternateIcons need a new UI.
        if (Colors.alternateIcons) {
            b = new JButton(new ImageIcon(getClass().getResource(new LongArrayString
            		(new long[] { -6480374564502226178L, 1116641724638600039L,
					1184862391039928741L, -3878827678530323646L, 
					-111300135521306743L }).toString())));
        } else {
            b = new JButton(new ImageIcon(getClass().getResource(new LongArrayString
                (new long[] 
		         { -1325154676462130494L, -6707150449449438108L, 5995121405874362238L,
		           4539330840731969366L, 5452253817204467100L, -3611710650004497149L }).toString())));
        }

        b.setBackground(Colors.arrowButtonBackground);
        // No border, so the icon fills the arrow button area.
        b.setBorder(null);

        return b;
    }

    /**
     * Colors the background behind the value of the combo box.
     *
     * @param g             The graphics object to paint with.
     * @param r             The bounds of the value.
     * @param hasFocus      Indicates whether the combo box has focus.
     */
    @Override
    public void paintCurrentValueBackground(final Graphics g, final Rectangle r,
                                            final boolean hasFocus) {
        // The focus colour is shown only while the popup is closed; when it is open the list
        // already shows the selection.
        if (hasFocus && !comboBox.isPopupVisible()) {
            g.setColor(Colors.comboValueBackground);
        } else {
            g.setColor(comboBox.getBackground());
        }

        g.fillRoundRect(r.x, r.y, r.width, r.height, 4, 4);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        // Only style 4 paints the shared background before the standard combo painting.
        if (Colors.style == 4) {
            Colors.paintBackground(c, g);
        }

        super.paint(g, c);
    }
}

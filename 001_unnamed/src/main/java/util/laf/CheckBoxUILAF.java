/*
 * Check-box UI delegate that draws the whole control itself instead of using BasicCheckBoxUI's
 * painting. createUI hands every check box the same lazily created instance, and paint is
 * synchronized on it. Each paint optionally fills the background, then draws a square box of at
 * most 14 pixels centred vertically and a two-stroke tick when selected. It also draws the text to
 * the right of the box and a dotted frame around that text when focused, with antialiasing enabled
 * only during the call.
 */
package util.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

import unnamed.Colors;

/**
 * Implements a checkbox UI, painted manually.
 *
 * @see BasicCheckBoxUI
 */

public class CheckBoxUILAF extends BasicCheckBoxUI {

    // Shared instance.
    private static CheckBoxUILAF instance = null;

    // Allocated once and not otherwise used.
    private static Dimension prefBuf = new Dimension();
    private static Rectangle iconBuf = new Rectangle();
    private static Rectangle textBuf = new Rectangle();
    private static Rectangle viewBuf = new Rectangle();

    /**
     * Creates a UI that corresponds to the specified component.
     *
     * @param c The component to create the UI for.
     *
     * @return The component UI.
     */
    public static ComponentUI createUI(final JComponent c) {
        // Created on the first call, then returned to every later check box.
        if (instance == null) {
            instance = new CheckBoxUILAF();
        }
        return instance;
    }

    /**
     * Installs UI defaults.
     *
     * @param b The button to install defaults for.
     */
    @Override
    public void installDefaults(final AbstractButton b) {
        super.installDefaults(b);
        // Rollover is enabled so the button model tracks mouse hover.
        b.setRolloverEnabled(true);
    }

    /**
     * Paints the Checkbox in position.
     *
     * @param g The graphics object to paint with.
     */
    @Override
    public synchronized void paint(final Graphics g, final JComponent c) {
        final AbstractButton b = (AbstractButton)c;
        final ButtonModel model = b.getModel();

        // Only opaque check boxes get a background fill; transparent ones show their parent
        // through.
        if (c.isOpaque()) {
            g.setColor(Colors.checkBoxBackground);
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        final Graphics2D g2 = (Graphics2D)g;
        final Object origHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(Colors.foreground);
        if (!model.isEnabled()) {
            g.setColor(Colors.disabledForeground);
        }

        // Box size is at most 14 pixels, centred vertically.
        final Rectangle bounds = c.getBounds();
        // For example, a height of 20 gives checkSize 14 and o = 3; a height of 10 gives checkSize
        // 10 and o = 0.
        final int checkSize = Math.min(bounds.height, 14);
        final int o = Math.max(0, bounds.height - 14) / 2;

        g.drawRect(0, o, checkSize, checkSize);

        if (b.isSelected()) {
            // The tick runs from (3, middle) down to (middle, size - 3) and back up to (size - 3,
            // 3), all shifted by o. With checkSize 14 and o = 3 the points are (3, 10), (7, 14)
            // and (11, 6).
            g.drawLine(3, checkSize / 2 + o, checkSize / 2, checkSize - 3 + o);
            g.drawLine(checkSize / 2, checkSize - 3 + o, checkSize - 3, o + 3);
        }

        if (b.getText() != null && !b.getText().equals("")) {
            final double textHeight = g.getFontMetrics().getStringBounds(
                    b.getText(), g).getHeight();
            final LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(
                    b.getText(), g);
            // Text starts 4 pixels right of the box; the baseline is the text height minus the
            // part of the line below the ascent, plus o / 2. For example, text height 16, line
            // height 16, ascent 12 and o = 3 give 16 - 4 + 1 = 13.
            g.drawString(b.getText(), checkSize + 4, (int)(textHeight -
                    (lineMetrics.getHeight() - lineMetrics.getAscent())) + o / 2);
        }

        // Render the focus frame.
        if (b.hasFocus()) {
            // The focus colours per style match the ones the button delegate uses.
            if (Colors.style == 3) {
                g2.setColor(new Color(100, 100, 100));
            } else if (Colors.style == 4) {
                g2.setColor(new Color(120, 120, 120));
            } else {
                g2.setColor(Colors.borderColor);
            }

            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND, 1f,
                    new float[] {1, 1}, 0));

            final double textHeight = g.getFontMetrics().getStringBounds(b.getText(),
                    g).getHeight();
            final double textWidth = g.getFontMetrics().getStringBounds(b.getText(),
                    g).getWidth();
            // The frame starts 2 pixels right of the box and spans the text width plus 4 and the
            // text height plus 2.
            g2.drawRect(checkSize + 2, 1 + o / 2, (int)textWidth + 4, (int)(textHeight + 2));
        }

        // Restoring the hint hands the Graphics back with the caller's antialiasing setting.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, origHint);
    }
}

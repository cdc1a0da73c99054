/*
 * Swing UI delegate that paints buttons according to the shared Colors.style setting. installUI
 * sets the colours and a border chosen by style, and getPreferredSize sizes labelled buttons from
 * the current font. paint draws a rounded background for style 4 and for style 1 outside a combo
 * box, or a flat fill with an outline otherwise. It then adds a dotted focus frame and centres the
 * text itself, leaving buttons without text to BasicButtonUI. Antialiasing is switched on for the
 * background and frame and restored before any text is drawn.
 */
package util.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

import unnamed.Colors;

/**
 * Performs UI drawing for buttons.
 *
 * @see BasicButtonUI
 */

public class ButtonUILAF extends BasicButtonUI {

    /**
     * Creates a UI that corresponds to the specified component.
     *
     * @param c The component to create the UI for.
     *
     * @return The component UI.
     */
    public static ComponentUI createUI(final JComponent c) {
        // Each call returns a fresh delegate; the delegate keeps no per-button state of its own.
        return new ButtonUILAF();
    }

    /**
     * Installs the specified Component's UI.
     *
     * @param c The component.
     */
    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        c.setBackground(Colors.background);

        // Style 0 gets a one-pixel matte border on all four sides in borderColor; any other style
        // has its border removed, which paint later checks under style 4.
        if (Colors.style == 0) {
            c.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
        } else {
            c.setBorder(null);
        }

        c.setForeground(Colors.foreground);
    }

    /**
     * Returns the preferred size for this component.
     *
     * @return The preferred size.
     */
    @Override
    public Dimension getPreferredSize(final JComponent c) {
        final Dimension d = super.getPreferredSize(c);

        // Buttons without text keep the default size.
        if (c instanceof JButton) {
            // A JButton with null or empty text keeps the superclass size; other AbstractButtons
            // always fall through to the measuring step.
            if (((JButton)c).getText() == null) {
                return d;
            } else if (((JButton)c).getText().equals("")) {
                return d;
            }
        }

        // Request font render data.
        if (c.getGraphics() != null) {
            // getGraphics gives null until the component is displayable, in which case the
            // superclass size is returned unchanged.
            final FontMetrics fm = c.getGraphics().getFontMetrics();
            // Height becomes the font line height plus 2; width is the larger of the superclass
            // width and the width of the word Rename, plus 12. For example, a 50-pixel superclass
            // width and a 44-pixel Rename give max(50, 44) + 12 = 62.
            d.height = fm.getHeight() + 2;
            d.width = ((int)Math.max(d.width, fm.getStringBounds("Rename",
                    c.getGraphics()).getWidth())) + 12;
        }

        return d;
    }

    /**
     * Paints the button.
     *
     * @param g The graphics object to paint with.
     */
    @Override
    public void paint(final Graphics g, final JComponent c) {
        final AbstractButton b = (AbstractButton)c;

        // Enable antialiasing, remembering the previous setting.
        final Graphics2D g2 = (Graphics2D)g;
        // The previous hint is kept so the Graphics is handed back with the caller's setting.
        final Object origHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The rounded branch covers style 4 everywhere and style 1 except for buttons inside a
        // JComboBox; those and all other styles take the flat branch below.
        if (Colors.style == 4 || (Colors.style == 1 && !(c.getParent() instanceof JComboBox))) {
            Colors.paintBackground(c, g);

            // Fill a rounded rectangle with the component background.
            g.setColor(c.getBackground());

            // Inside a combo box the fill is moved down one pixel; the 6-pixel arcs round the
            // corners.
            if (c.getParent() instanceof JComboBox) {
                g2.fill(new RoundRectangle2D.Float(0, 1,
                        c.getWidth() - 1, c.getHeight() - 1, 6, 6));
            } else {
                g2.fill(new RoundRectangle2D.Float(0, 0,
                        c.getWidth() - 1, c.getHeight() - 1, 6, 6));
            }

            if (Colors.style == 4 && c.getBorder() != null) {
                final Color color = c.getBackground();
                g.setColor(new Color(
                        Math.max(color.getRed() - 8, 0),
                        Math.max(color.getGreen() - 8, 0),
                        Math.max(color.getBlue() - 8, 0)));
                // The bottom line sits one pixel lower inside a combo box to match the fill
                // shifted down one pixel.
                if (c.getParent() instanceof JComboBox) {
                    g.drawLine(3, c.getHeight() - 1, c.getWidth() - 3,
                            c.getHeight() - 1);
                } else {
                    g.drawLine(3, c.getHeight() - 2, c.getWidth() - 3,
                            c.getHeight() - 2);
                }
                g.setColor(new Color(
                        Math.min(color.getRed() + 8, 255),
                        Math.min(color.getGreen() + 8, 255),
                        Math.min(color.getBlue() + 8, 255)));
                g.drawLine(3, 1, c.getWidth() - 3, 1);
            }
        } else {
            g.setColor(b.getBackground());
            g.fillRect(0, 0, b.getWidth(), b.getHeight());

            // Outline colour: style 1 reuses the background so the outline blends in; a button
            // with the default background gets the light shadow, any other background the dark
            // one.
            if (Colors.style == 1) {
                g.setColor(b.getBackground());
            } else if (b.getBackground().equals(Colors.defaultBackground)) {
                g.setColor(Colors.shadowLight);
            } else {
                g.setColor(Colors.shadowDark);
            }
            g.drawRect(0, 0, b.getWidth(), b.getHeight());
        }

        // Render the focus frame.
        if (b.hasFocus()) {
            // Styles 3 and 4 use fixed greys for the focus frame; every other style uses
            // borderColor.
            if (Colors.style == 3) {
                g2.setColor(new Color(100, 100, 100));
            } else if (Colors.style == 4) {
                g2.setColor(new Color(120, 120, 120));
            } else {
                g2.setColor(Colors.borderColor);
            }
            // A 1-pixel dash with 1-pixel gaps gives a dotted line; the frame is inset 2 pixels
            // from each edge.
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND, 1f,
                    new float[] {1, 1}, 0));

            g2.drawRect(2, 2, c.getWidth() - 4, c.getHeight() - 4);
        }

        // Restore the original rendering hint.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, origHint);

        // Without text, the superclass paints the button.
        if (b.getText() == null || b.getText().equals("")) {
            // With no text, BasicButtonUI paints the icon, if any, over the custom background.
            super.paint(g, c);
        } else {
            // Text is centred by hand: x = (component width - text width) / 2, and the baseline is
            // (component height + text height) / 2 minus the part of the line below the ascent.
            // For example, width 80, text 40, height 24, text height 16, line height 16 and ascent
            // 12 give x = 20 and y = 20 - 4 = 16.
            final double fontWidth = g.getFontMetrics().getStringBounds(
                    b.getText(), g).getWidth();
            final double compWidth = b.getBounds().width;
            final double fontHeight = g.getFontMetrics().getStringBounds(
                    b.getText(), g).getHeight();
            final double compHeight = c.getBounds().height;

            // Disabled buttons draw their text in the shared disabled colour instead of the
            // component foreground.
            if (b.isEnabled()) {
                g.setColor(c.getForeground());
            } else {
                g.setColor(Colors.disabledForeground);
            }

            final LineMetrics lineMetrics = g.getFontMetrics().
                    getLineMetrics(b.getText(), g);
            g.drawString(b.getText(),
                    (int)((compWidth - fontWidth) / 2),
                    (int)((compHeight + fontHeight) / 2 -
                            (lineMetrics.getHeight() - lineMetrics.getAscent())
                    ));
        }
    }
}

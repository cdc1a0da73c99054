/*
 * Labels the meter with seven dB marks from 0 dB down to -60 in steps of 10. They are spread
 * evenly from y 16 to 10 pixels above the bottom, the same span MeterLayout gives the bars in
 * column layout.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;

import javax.swing.JPanel;

public final class MeterScale extends JPanel
{
    private Waveform owner;
    
    public MeterScale(final Waveform owner) {
        super();
        this.owner = owner;
        this.setPreferredSize(new Dimension(30, 30));
    }
    
    @Override
    public final void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        final Rectangle bounds = this.getBounds();
        final Graphics2D graphics2D = (Graphics2D)graphics;
        final Object renderingHint = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setFont(Colors.scaleFont);
        // The sample string is only measured, never drawn; its height and descent are used to
        // centre each label on its mark.
        final double height = graphics.getFontMetrics().getStringBounds(new LongArrayString(new long[] { -663038019869745889L, 5394786648075674952L }).toString(), graphics).getHeight();
        final LineMetrics lineMetrics = graphics.getFontMetrics().getLineMetrics(new LongArrayString(new long[] { -663038019869745889L, 5394786648075674952L }).toString(), graphics);
        final float descent = lineMetrics.getHeight() - lineMetrics.getAscent();
        graphics.setColor(new Color(Colors.foreground.getRed() - 40, Colors.foreground.getGreen() - 40, Colors.foreground.getBlue() - 40));
        for (int i = 0; i <= 6; ++i) {
            String s = Integer.toString(i * -10);
            if (i == 0) {
                s = s + " dB";
            }
            // Baseline = 16 + (height - 26) * i / 6 + (text height - descent) / 2 - 1. For a panel
            // 146 high, mark i = 3 lands 60 pixels below y 16, before the centring offset.
            graphics.drawString(s, 8, 16 + (int)((bounds.height - 26.0f) * i / 6.0f + (height - descent) / 2.0) - 1);
        }
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
    }
}

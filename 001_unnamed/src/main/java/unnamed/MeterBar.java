/*
 * Paints one channel of the meter: level, a fraction from 0 to 1, sets how much of the panel is
 * lit in the peak colour. The owner's vertical flag picks the axis. Level is cleared after each
 * paint, so the bar stays lit only while the owner keeps setting it before each repaint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

final class MeterBar extends JPanel
{
    /**
     * Fraction of the bar to light; Waveform maps -60 to 0 dB onto 0 to 1.
     */
    public float level;
    /**
     * Held peak level and the time it was taken, both kept up to date by Waveform.
     */
    public float peak;
    public double peakTime;
    private Waveform owner;
    
    public MeterBar(final Waveform owner) {
        super();
        this.owner = owner;
        this.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 2011705373423894433L, -6292289621787463252L }).toString()));
        this.level = 0.0f;
    }
    
    @Override
    public final void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        final Rectangle bounds = this.getBounds();
        graphics.setColor(Colors.background);
        graphics.fillRect(0, 0, bounds.width, bounds.height);
        final Graphics2D graphics2D = (Graphics2D)graphics;
        // The previous antialiasing hint is saved here and put back at the end of the method.
        final Object renderingHint = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Label_0658: {
            if (Colors.style == 4) {
                graphics.setColor(Colors.trackColor);
                if (this.owner.vertical) {
                    graphics.fillRect((int)(bounds.width * this.level), (bounds.height - 4) / 2, 0, 4);
                }
                else {
                    graphics.fillRect((bounds.width - 4) / 2, 0, 4, bounds.height);
                }
                graphics.setColor(Waveform.peakColor);
                if (this.owner.vertical) {
                    graphics.fillRect(0, (bounds.height - 2) / 2, (int)(bounds.width * this.level), 2);
                }
                else {
                    graphics.fillRect((bounds.width - 2) / 2, (int)(bounds.height * (1.0f - this.level)), 2, bounds.height);
                    final boolean b = FormatVersion.enabled;
                }
                graphics.setColor(new Color(Math.max(Colors.trackColor.getRed() - 8, 0), Math.max(Colors.trackColor.getGreen() - 8, 0), Math.max(Colors.trackColor.getBlue() - 8, 0)));
                if (this.owner.vertical) {
                    graphics.drawLine(0, (bounds.height - 4) / 2, bounds.width, (bounds.height - 4) / 2);
                    graphics.drawLine(0, 4 + (bounds.height - 4) / 2, bounds.width, 4 + (bounds.height - 4) / 2);
                    break Label_0658;
                }
                graphics.drawLine((bounds.width - 4) / 2, 0, (bounds.width - 4) / 2, bounds.height);
                graphics.drawLine(4 + (bounds.width - 4) / 2, 0, 4 + (bounds.width - 4) / 2, bounds.height);
            }
            else {
                graphics.setColor(Waveform.offColor);
                if (this.owner.vertical) {
                    // In this orientation the bar grows along x: the off part runs from width *
                    // level to the right edge, and the lit part from 0 to width * level.
                    graphics.fillRect((int)(bounds.width * this.level), 0, bounds.width, bounds.height);
                }
                else {
                    // Fill runs bottom-up: with height 100 and level 0.25, the off region covers y
                    // 0 to 75 and the lit region starts at 75 and runs down, clipped at the panel
                    // edge.
                    graphics.fillRect(0, 0, bounds.width, (int)(bounds.height * (1.0f - this.level)));
                }
                graphics.setColor(Waveform.peakColor);
                if (this.owner.vertical) {
                    graphics.fillRect(0, 0, (int)(bounds.width * this.level), bounds.height);
                }
                else {
                    graphics.fillRect(0, (int)(bounds.height * (1.0f - this.level)), bounds.width, bounds.height);
                    final boolean b2 = FormatVersion.enabled;
                }
            }
        }
        this.level = 0.0f;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
    }
}

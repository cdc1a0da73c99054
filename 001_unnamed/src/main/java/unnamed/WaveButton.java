/*
 * Paints a JButton's icon as a sine-shaped band of vertical lines scaled to the button's size. It
 * uses ThemeHolder.waveColor when the button is enabled and Colors.iconDisabledColor when it is
 * disabled. Anti-aliasing is turned on for the drawing and the earlier hint is restored at the
 * end.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

final class WaveButton
    extends JButton
{
    private ThemeHolder owner;

    WaveButton(ThemeHolder a_owner)
    {
        super();
        Objects.requireNonNull(a_owner);
        this.owner = a_owner;
    }

    @Override
    public final void
    paintComponent(
        Graphics a_graphics
    )
    {
        super.paintComponent(a_graphics);

        Graphics2D g2 = (Graphics2D)a_graphics;
        Object original = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Rectangle bounds = this.getBounds();

        ThemeHolder.setIconColor(a_graphics, this.isEnabled());

        // V is the height left after a 2-pixel margin top and bottom. For a 32-pixel height, V is
        // 28, so the amplitude A is 14 and the centre row L is 16.
        double V = bounds.height - 4.0;

        if (!this.isEnabled())
        {
            a_graphics.setColor(Colors.iconDisabledColor);
        }
        else
        {
            a_graphics.setColor(ThemeHolder.waveColor);
        }

        int x;
        double y;

        //
        // cache values for waveform function
        //
        final double A = V/2.0;
        final double offset = 2.0;
        final double L = offset + A;
        // s is the drawn span, 3/5 of the width, and p shifts the phase by one and a half spans.
        // The sine repeats every 2s/3 pixels, so at width 32 (s = 19.2) it repeats every 12.8
        // pixels.
        final double s = bounds.width * 4.0/5.0 - bounds.width/5.0;
        final double p = s * 3.0/2.0;
        final int numCycles = 3;

        // Columns run from width/5 up to but not including 4/5 of the width, which is x 6 to 24
        // for a 32-pixel button.
        for (
            x = (int)(bounds.width/5.0);
            x < (int)(bounds.width * 4.0/5.0);
            x++
        )
        {
            // Each column draws from L + y/2 to L - y/2, so the band is mirrored about the centre
            // and reaches at most A/2 either side: rows 9 to 23 for a 32-pixel height.
            y = A * Math.sin(Math.PI * 2.0 * (x - p) * numCycles / (s * 2.0)); 
            a_graphics.drawLine(
                x,
                (int)(L + y/2.0),
                x,
                (int)(L - y/2.0)
            );
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, original);
    }
}

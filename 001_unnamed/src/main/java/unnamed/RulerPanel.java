/*
 * Paints a time ruler whose spacing follows a zoom picked by the mode byte: 3 uses majorZoom, 1
 * uses minorZoom and any other value uses zoom. paintComponent turns the zoom factor into a round
 * step and draws a short tick at each minor step across the clip area, with a longer, labeled tick
 * at every fifth step. The public offset field shifts where the ticks fall.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class RulerPanel extends JPanel
{

    public RulerPanel(byte mode)
    {
        setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] {
    7575483594612426629L, -5276435703440798890L, -1666358891003182485L, 8876382935740804195L
}).toString()));
        if(Preferences2.flags[Preferences2.INDEX_BRIGHTER_FLAG])
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().brighter()));
        else
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, getBackground().darker()));
        scaleMode = mode;
        offset = 0.0D;
    }

    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Rectangle rectangle = g.getClipBounds();
        g.setFont(Colors.font);
        g.setColor(Colors.color);
        Insets insets = getInsets();
        Scale scale = Counters.zoom;
        // d is how many units 80 pixels cover at this zoom; the labels treat these units as
        // seconds.
        double d = 80D / scale.factor;
        if(scaleMode == 3)
        {
            scale = Counters.majorZoom;
            d = 80D / scale.factor;
        }
        if(scaleMode == 1)
        {
            scale = Counters.minorZoom;
            d = 80D / scale.factor;
        }
        // bring the raw step into 1..10 and remember the power of ten in d1
        double d1 = 1.0D;
        if(d > 1.0D)
        {
            d = (int)d;
            while(d > 10D)
            {
                d = (int)d / 10;
                d1 /= 10D;
            }
        } else
        if(d < 1.0D)
        {
            while(d < 1.0D)
            {
                d *= 10D;
                d1 *= 10D;
            }
        }

        // Rounding up to a multiple of 5 gives 5 or 10. Example: a factor of 2 gives d = 40, which
        // normalizes to 4 with d1 = 0.1. i then becomes 5, so the labeled step is 50 and the minor
        // step d2 is 10, which means a tick every 20 pixels.
        int i = (int)d;
        while(i % 5 != 0) 
            i++;
        d = (double)i / d1;
        double d2 = d / 5D;
        int j = 0;
        double d3;
        // j counts the whole minor steps in offset and d3 keeps the remainder, which moves the
        // first tick left.
        for(d3 = offset; d3 > d2; d3 -= d2)
            j++;

        double d4 = Counters.zoom.factor;
        if(scaleMode == 3)
        {
            scale = Counters.majorZoom;
            d4 = scale.factor;
        } else
        if(scaleMode == 1)
        {
            scale = Counters.minorZoom;
            d4 = scale.factor;
        }
        int n = 0;
        // Screen position of the first visible tick. The right edge of the clip bounds the loop.
        int x = (int)(d4 * (d2 - d3));
        do
        {
            if(x >= rectangle.x + rectangle.width)
                break;
            int tick = 7;
            String s;
            // every fifth tick gets a longer line and a time label
            if(n > 0 && (j + n) % 5 == 0)
            {
                // The value is split into whole minutes and leftover seconds, rounded at the
                // step's precision by scaling with d1; for example, 150 gives "2:30.0".
                double d5 = (double)(j + n) * d2;
                int minutes = (int)d5 / 60;
                double d6 = (d5 - (double)minutes * 60D) * d1;
                d6 = MathUtil.round(d6, 0);
                d6 /= d1;
                if(minutes > 0)
                {
                    s = Integer.toString(minutes);
                    s = s + ":";
                    if(d6 < 10D)
                        s = s + "0";
                    s = s + Double.toString(d6);
                } else
                {
                    s = Double.toString(d6);
                }
                double d7 = d1 / 10D;
                // Adds a trailing zero for finer steps; for example, 0.5 with d1 = 100 becomes
                // "0.50".
                while(d7 > 1.0D) 
                {
                    if((int)(d6 * d7) == d6 * d7)
                        s = s + "0";
                    d7 /= 10D;
                }
            } else
            {
                tick = 5;
                s = null;
            }
            if(tick != 0)
            {
                g.drawLine(x + insets.left, 20 - tick - 1, x + insets.left, 19);
                if(s != null)
                    g.drawString(s, (x - s.length() * 5 / 2) + insets.left, 11);
            }
            // Each position is computed from n rather than added up step by step, so rounding
            // errors do not build up.
            x = (int)(d4 * (d2 * (double)(n + 1) - d3));
            n++;
        } while(true);
    }

    private byte scaleMode;
    public double offset;
}

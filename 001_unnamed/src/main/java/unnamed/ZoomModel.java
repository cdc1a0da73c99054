package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * The playhead of a timeline: a line at the current position, which it keeps in seconds. The
 * position is turned into pixels with the horizontal scale of the view the mode names (3 piano
 * roll, 1 clip editor, any other the arrangement), so the line stays on its time when the view
 * zooms.
 */
public final class ZoomModel extends JComponent
{
    private static final Color playColor = new Color(40, 200, 40);
    private static final Color recordColor = new Color(220, 40, 40);

    /**
     * The position in seconds.
     */
    public double scale;

    private byte mode;
    /** Drawn in the recording colour. */
    private boolean recording;

    public ZoomModel(byte mode, boolean recording)
    {
        super();
        this.mode = mode;
        this.recording = recording;
        scale = 0.0;
        setOpaque(false);
    }

    private Scale viewScale()
    {
        if (mode == 3)
            return Counters.scale;
        if (mode == 1)
            return Counters.medium;
        return Counters.zoom;
    }

    /**
     * The position in pixels, truncated; for example 2.02 s at 50 pixels per second is 101.
     */
    public final int pixel()
    {
        return (int) (scale * viewScale().factor);
    }

    /**
     * Moves the playhead to a pixel of the view.
     */
    public final void setPixel(int x)
    {
        scale = x / viewScale().factor;
    }

    /**
     * Moves the playhead to a position in seconds.
     */
    public final void setScale(double position)
    {
        scale = position;
    }

    public final boolean writeTo(WriteInterface out)
    {
        try {
            out.writeDouble(scale);
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
    }

    public final boolean readFrom(ReadInterface in)
    {
        try {
            scale = in.readDouble();
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
    }

    @Override
    public void paintComponent(Graphics g)
    {
        g.setColor(recording ? recordColor : playColor);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}

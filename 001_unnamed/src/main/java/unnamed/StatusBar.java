package unnamed;

import java.awt.Dimension;

import javax.swing.JProgressBar;

/**
 * The bar at the bottom of the main window that shows how much of the time between two audio
 * blocks the engine needs to render them (the CPU load, 0 to 100 percent). The editors update it
 * on every play-head tick and set it back to 0 when playback stops.
 */
public final class StatusBar extends JProgressBar
{
    public StatusBar()
    {
        super(0, 100);
        setValue(0);
        setStringPainted(false);
        setPreferredSize(new Dimension(100, 12));
        setBorderPainted(false);
    }

    /** Shows a load in percent; values beyond 0..100 show as the nearest end. */
    public final void setCpuLoad(int load)
    {
        setValue(Math.max(0, Math.min(100, load)));
    }
}

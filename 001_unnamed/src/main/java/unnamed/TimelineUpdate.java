package unnamed;

import java.awt.Rectangle;
import java.util.Objects;

/**
 * A function to update the detailed position display.
 *
 * @see  Runnable
 */
final class TimelineUpdate implements Runnable
{
    /**
     * Create a task for updating the clock.
     *
     * @param  o  the parent interface.
     * @param  t  the time to set the clock to, in milliseconds.
     */
    TimelineUpdate(EditorPanel o, long t)
    {
        timeMillis = t;
        Objects.requireNonNull(o);
        owner = o;
    }

    /**
     * Update the clock and scroll position.
     *
     * @see  Runnable#run
     */
    @Override
    public final void run()
    {
        AppFrame f = owner.timeline;
        MeterClock t = f.playCursor;
        // The clock takes seconds, so 2500 ms becomes 2.5.
        t.moveTo(timeMillis/1000.0);

        int p = t.getX();
        Rectangle v = f.sidePanelHolder.getVisibleRect();

        // Scrolls only when the clock has moved past the right edge of the visible area; positions
        // to the left never scroll back.
        if (p > v.x + v.width)
        {
            // The target rectangle starts at the clock's x, so the view jumps forward and the
            // clock lands near the left edge.
            Rectangle i = new Rectangle(p, v.y, p + v.width - 5, v.height);
            f.sidePanelHolder.scrollRectToVisible(i);
        }

        // The connection field of the base class is meant here
        ((TrackState)owner).connection.seek(timeMillis/1000.0);

        // The CPU meter and gain panel are refreshed on every clock tick, not only when the view
        // scrolls.
        MidiManager.statusBar.setCpuLoad(owner.project.cpuLoad);
        SidePanel panel = owner.sidePanel;
        double secs = timeMillis/1000.0;
        GainEditorPanel t2 = panel.gainEditor;
        t2.meterPanel.updateLevels(secs, panel.lane, 0, false);
    }

    /** The time for the update, in milliseconds. */
    private long timeMillis;
    /** The main panel owner. */
    private EditorPanel owner;
}

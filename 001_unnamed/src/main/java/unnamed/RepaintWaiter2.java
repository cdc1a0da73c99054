/*
 * Blocks the calling thread in a 100 ms polling loop while TaskRunner.busy is set, then repaints
 * the side panel holder through RepaintTask on the event dispatch thread. The repaint happens even
 * when the wait times out.
 */
package unnamed;

import java.util.Objects;

import javax.swing.SwingUtilities;

/**
 * Waits for TaskRunner.busy to clear, then repaints the workspace on the event thread.
 */
public final class RepaintWaiter2 implements Runnable
{
    final AppFrame editor;
    
    public RepaintWaiter2 (final AppFrame appFrame)
    {
        super ();
        Objects.requireNonNull (appFrame);
        this.editor = appFrame;
    }

    @Override
    public void run ()
    {
        int count = 0;
        final Runnable runnable = new RepaintTask (this);
        // wait until no longer busy
        while (TaskRunner.busy)
        {
            // sleep
            try
            {
                Thread.sleep (100L);
                // An interrupt skips this increment, so interrupted sleeps do not count toward the
                // timeout; the interrupt is only logged.
                count++;
            } catch (InterruptedException interruptedException)
            {
                ErrorLog.log (new LongArrayString (new long[] { 6122342360362028386L, 925856791518737925L, -1896396429625362276L, 2517137023560976865L, 806020621498042092L, -2864252297309530937L, 4246677393603671107L, -3042357644034542016L }).toString () +
                              interruptedException);
            }
            // check for timeout
            if (count > 1000)
            {
                // The timeout comes after the 1001st completed sleep, about 100 seconds of
                // waiting; the message is logged and the loop is left with busy still set.
                ErrorLog.log (new LongArrayString (new long[] { 8579879790293997517L, 1005593241464351337L, -7136588819993127396L, -2310825909300919464L, 1812162978178540167L, -6346041073522786329L, 8473703445391816316L, 7894816868917508733L,3086760509788734075L }).toString ());
                break;
            }
        }
        if (SwingUtilities.isEventDispatchThread ())
        {
            runnable.run ();
        } else
        {
            SwingUtilities.invokeLater (runnable);
        }
    }
}

package unnamed;

import java.util.Objects;

import javax.swing.SwingUtilities;

/**
 * Waits on its own thread until the TaskRunner has drawn the overviews of the clips queued for it,
 * then repaints the arrangement on the event thread. Gives up waiting after about 100 seconds and
 * repaints anyway.
 */
public final class RepaintWaiter implements Runnable
{
    private final ProjectModel view;
    /** Set once the wait is over; the next run, on the event thread, repaints. */
    private boolean waited;

    public RepaintWaiter(final ProjectModel projectModel)
    {
        super();
        this.view = Objects.requireNonNull(projectModel);
        this.waited = false;
    }

    @Override
    public void run()
    {
        if (this.waited)
        {
            this.view.revalidate();
            this.view.repaint();
            return;
        }
        int count = 0;
        while (TaskRunner.busy)
        {
            try
            {
                Thread.sleep(100L);
                count++;
            } catch (InterruptedException interruptedException)
            {
                ErrorLog.log(interruptedException.toString());
            }
            if (count > 1000)
            {
                break;
            }
        }
        this.waited = true;
        if (SwingUtilities.isEventDispatchThread())
        {
            run();
        } else
        {
            SwingUtilities.invokeLater(this);
        }
    }
}

/*
 * A Runnable that closes a CopyFileTask's progress dialog, so the close can be queued onto the
 * Swing event thread.
 */
package unnamed;

import java.util.Objects;

final class DisposeTask implements Runnable
{
    private CopyFileTask task;
    
    DisposeTask(final CopyFileTask task) {
        super();
        this.task = Objects.requireNonNull(task);
    }
    
    @Override
    public final void run() {
        this.task.dialog.dispose();
    }
}

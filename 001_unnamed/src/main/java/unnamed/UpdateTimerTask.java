/*
 * Timer tick for playback. While not paused, it computes the current position and posts a
 * PositionUpdateTask. Once playback is no longer playing, it also posts a NotifyTask. Both tasks
 * run directly when already on the event thread and are queued to it otherwise.
 */
package unnamed;

import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class UpdateTimerTask extends TimerTask
{
    final EditorContext host;
    
    UpdateTimerTask(final EditorContext editorContext) {
        super();
        this.host = Objects.requireNonNull(editorContext);
    }
    
    @Override
    public final void run() {
        if (!this.host.selectionHandler.paused) {
            final EditorContext host = this.host;
            // current playback position, never negative
            final long max = (long)Math.max(0.0, (host.selectionHandler.position * 1000000.0 + this.host.selectionHandler.getPlaybackPosition() - host.selectionHandler.offset) / 1000.0);
            final Runnable runnable = new PositionUpdateTask(host, max);
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            }
            else {
                SwingUtilities.invokeLater(runnable);
            }
        }
        // While playing, the tick ends here; after playback stops, a NotifyTask is posted on every
        // tick.
        if (this.host.selectionHandler.playing) {
            return;
        }
        final NotifyTask notifyTask = new NotifyTask(this);
        if (SwingUtilities.isEventDispatchThread()) {
            notifyTask.run();
            return;
        }
        SwingUtilities.invokeLater(notifyTask);
    }
}

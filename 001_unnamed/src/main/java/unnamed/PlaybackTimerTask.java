/*
 * Periodic task. While the engine is not paused it computes the playhead position and hands it to
 * PlayheadScrollTask, and once the engine stops playing it hands over to PlaybackStopTask. A
 * java.util.Timer thread normally runs it, so the tasks are posted with invokeLater, and they run
 * directly only when the call is already on the event dispatch thread.
 */
package unnamed;

import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

// -----------------------------------------------------------------
// PlaybackTimerTask - updates the playhead position in ViewPanel
// during playback.
// -----------------------------------------------------------------
final class PlaybackTimerTask extends TimerTask {

    final ViewPanel owner;

    PlaybackTimerTask(ViewPanel owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final void run() {

        if (!owner.engine.paused) {
            // Example: position 2.0, getPlaybackPosition 500000 and offset 0 give (2000000 +
            // 500000) / 1000 = 2500, which PlayheadScrollTask divides by 1000 again to get 2.5.
            // There is no clamp here, so an offset larger than the sum yields a negative value.
            long pos = (long) ((owner.engine.position * 1000000.0 + owner.engine.getPlaybackPosition() - owner.engine.offset) / 1000.0);
            Runnable tick = new PlayheadScrollTask(owner, pos);
            if (SwingUtilities.isEventDispatchThread()) {
                tick.run();
            } else {
                SwingUtilities.invokeLater(tick);
            }
        }
        if (!owner.engine.playing) {
            Runnable stop = new PlaybackStopTask(this);
            if (SwingUtilities.isEventDispatchThread()) {
                stop.run();
                return;
            }
            SwingUtilities.invokeLater(stop);
        }
    }
}

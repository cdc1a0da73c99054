/*
 * Timer tick for the playhead. Unless the engine is paused, it derives a position that is never
 * negative and posts PlayheadScrollTask; once the engine is not playing, it posts
 * PlayheadStopTask. Both conditions are checked on every tick, so an engine that is paused and
 * stopped still gets the stop task.
 */
package unnamed;

import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

// -----------------------------------------------------------------
// PlayheadTimerTask - updates the playhead position during playback.
// -----------------------------------------------------------------
final class PlayheadTimerTask extends TimerTask {

    final ViewPanel owner;

    PlayheadTimerTask(ViewPanel owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final void run() {
        if (!owner.engine.paused) {
            // Math.max clamps the value at zero. Example: position 0, playback 100000 and offset
            // 300000 give -200, which is stored as 0, so the playhead stays at the start.
            long pos = (long) Math.max(0, (owner.engine.position * 1000000.0 + owner.engine.getPlaybackPosition() - owner.engine.offset) / 1000.0);
            Runnable scroll = new PlayheadScrollTask(owner, pos);
            if (SwingUtilities.isEventDispatchThread()) {
                scroll.run();
            } else {
                SwingUtilities.invokeLater(scroll);
            }
        }
        if (!owner.engine.playing) {
            Runnable stop = new PlayheadStopTask(this);
            if (SwingUtilities.isEventDispatchThread()) {
                stop.run();
                return;
            }
            SwingUtilities.invokeLater(stop);
        }
    }
}

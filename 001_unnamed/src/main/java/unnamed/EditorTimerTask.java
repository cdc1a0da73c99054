package unnamed;

import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

// -----------------------------------------------------------------
// EditorTimerTask - updates the clip editor's play cursor and clock
// during playback.
// -----------------------------------------------------------------
final class EditorTimerTask extends TimerTask {

    final EditorPanel owner;

    EditorTimerTask(EditorPanel owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final void run() {
        AudioEngine engine = owner.project;
        if (!engine.paused) {
            // Position in milliseconds, clamped at 0 as in PlayheadTimerTask.
            long pos = (long) Math.max(0, (engine.position * 1000000.0 + engine.getPlaybackPosition() - engine.offset) / 1000.0);
            Runnable tick = new TimelineUpdate(owner, pos);
            if (SwingUtilities.isEventDispatchThread()) {
                tick.run();
            } else {
                SwingUtilities.invokeLater(tick);
            }
        }
        // Checked even while paused, so a finished engine is always stopped.
        if (!engine.playing) {
            Runnable stop = new EditorStopTask(this);
            if (SwingUtilities.isEventDispatchThread()) {
                stop.run();
                return;
            }
            SwingUtilities.invokeLater(stop);
        }
    }
}

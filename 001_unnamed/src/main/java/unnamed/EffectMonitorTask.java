package unnamed;

import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import sound.vst.VSTEffect;

// Define EffectMonitorTask
public final class EffectMonitorTask extends TimerTask {
    // Define effect
    final VSTEffect effect;

    // Public effect monitor task
    public EffectMonitorTask(VSTEffect effect) {
        // Call constructor
        super();

        // Set effect
        this.effect = Objects.requireNonNull(effect);
    }

    // Override run
    @Override
    public final void run() {
        // Create runnable
        Runnable runnable = new EffectMonitorRunnable(this);

        // Check if SwingUtilities is running on the event dispatch thread
        if (SwingUtilities.isEventDispatchThread()) {
            // When already on the event dispatch thread the check runs at once, so Swing work
            // never waits a further turn of the queue.
            runnable.run();

            // Returning here keeps the runnable from also being queued and running twice.
            return;
        }

        // Invoke later
        SwingUtilities.invokeLater(runnable);
    }
}

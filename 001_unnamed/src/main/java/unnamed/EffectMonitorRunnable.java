package unnamed;

import java.util.Objects;

import sound.vst.VSTSystem;

// Define EffectMonitorRunnable
public final class EffectMonitorRunnable implements Runnable {
    // Define task
    private EffectMonitorTask task;

    // Package private effect monitor runnable
    EffectMonitorRunnable(EffectMonitorTask task) {
        // Set task
        this.task = Objects.requireNonNull(task);
    }

    // Override run
    @Override
    public final void run() {
        // Check message
        if (!(this.task.effect.checkMessage(this.task.effect.instanceId))) {
            // Cancel effect monitor task
            this.task.cancel();

            // Define effect timer
            EffectTimer effectTimer = this.task.effect.timer;

            // Cancel timer
            this.task.effect.timer.cancel();

            // Remove timer in VSTSystem
            VSTSystem.removeTimer(this.task.effect.timer);
        }
    }
}

package unnamed;

import java.util.Timer;

// Define EffectTimer
public final class EffectTimer extends Timer {
    // Define stopped flag
    private boolean stopped;

    // Public effect timer
    public EffectTimer() {
        // Call constructor
        super();

        // Set stopped to false
        this.stopped = false;
    }
}

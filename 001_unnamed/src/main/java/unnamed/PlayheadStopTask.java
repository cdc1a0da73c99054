/*
 * Invoked on the event dispatch thread by PlayheadTimerTask after the engine has stopped playing.
 * It calls stopEngine on the timer's owner and then checks the engine's stopped flag; when the
 * flag is set, it shows an error dialog and resets it.
 */
package unnamed;

import java.util.Objects;

import javax.swing.JOptionPane;

// -----------------------------------------------------------------
// PlayheadStopTask - stops playback and shows a message dialog
// if the engine set its stopped flag.
// -----------------------------------------------------------------
final class PlayheadStopTask implements Runnable {

    private PlayheadTimerTask task;

    PlayheadStopTask(PlayheadTimerTask task) {
        this.task = Objects.requireNonNull(task);
    }

    @Override
    public final void run() {
        task.owner.stopEngine();
        if (task.owner.engine.stopped) {
            Dialogs.showMessage(
                    StringDecoder2.decode(new LongArrayString(new long[]{5994917517678758090L,
                            -2068437426783046206L, 3862191970709914626L, -5800932261401935510L,
                            -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-6246192685825754159L,
                            995680250535982148L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
            // Reset so the same flag does not raise the dialog again on the next stop; the dialog
            // returns only when the engine sets the flag anew.
            task.owner.engine.stopped = false;
        }
    }
}

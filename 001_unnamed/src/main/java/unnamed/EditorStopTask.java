package unnamed;

import java.util.Objects;

import javax.swing.JOptionPane;

// -----------------------------------------------------------------
// EditorStopTask - stops the clip editor's playback once the engine
// has finished, and shows a message if the engine set its stopped
// flag.
// -----------------------------------------------------------------
final class EditorStopTask implements Runnable {

    private EditorTimerTask task;

    EditorStopTask(EditorTimerTask task) {
        this.task = Objects.requireNonNull(task);
    }

    @Override
    public final void run() {
        // Stop first so the dialog never appears while playback is still running.
        task.owner.stopPlayback();
        if (task.owner.project.stopped) {
            Dialogs.showMessage(
                    StringDecoder2.decode(new LongArrayString(new long[]{5994917517678758090L,
                            -2068437426783046206L, 3862191970709914626L, -5800932261401935510L,
                            -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-6246192685825754159L,
                            995680250535982148L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
            // Cleared so the message shows once per stop.
            task.owner.project.stopped = false;
        }
    }
}

/*
 * Runs on the event thread once playback is no longer playing. It tells the editor that play has
 * ended. If the audio engine set its stopped flag, it shows a message and then clears the flag, so
 * later ticks, which post this task again, do not repeat the message.
 */
package unnamed;

import java.util.Objects;

final class NotifyTask implements Runnable
{
    private UpdateTimerTask timerTask;
    
    NotifyTask(final UpdateTimerTask updateTimerTask) {
        super();
        this.timerTask = Objects.requireNonNull(updateTimerTask);
    }
    
    @Override
    public final void run() {
        this.timerTask.host.updatePlayState(false);
        if (this.timerTask.host.selectionHandler.stopped) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -6246192685825754159L, 995680250535982148L }).toString()), 0);
            this.timerTask.host.selectionHandler.stopped = false;
        }
    }
}

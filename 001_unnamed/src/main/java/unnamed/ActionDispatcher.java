/*
 * Runs one playback job on a worker thread. When its window opens, ProgressDialog sets the action
 * code and itself as the dialog, then starts a thread on this object. run passes that dialog to
 * the matching EditorContext playback method so the job's progress reaches the bar.
 */
package unnamed;

import java.util.Objects;

public final class ActionDispatcher implements Runnable
{
    /**
     * Must be set before the thread starts; run reads it once.
     */
    public byte action;
    public ProgressDialog dialog;
    /**
     * Required at construction, so a null context fails in the constructor rather than later
     * inside run on the worker thread.
     */
    private EditorContext editor;
    
    public ActionDispatcher(final EditorContext editorContext) {
        this.editor = Objects.requireNonNull(editorContext);
        this.dialog = null;
    }
    
    @Override
    public final void run() {
        // Codes 0 to 4 start the five kinds of playback of showDialog; any other value only
        // writes a log entry.
        if (this.action == 0) {
            this.editor.startPlayback(this.dialog);
        }
        else if (this.action == 1) {
            this.editor.startPlaybackAtCursor(this.dialog);
        }
        else if (this.action == 2) {
            this.editor.startPlaybackAtViewEnd(this.dialog);
        }
        else if (this.action == 3) {
            this.editor.startPlaybackLooped(this.dialog);
        }
        else if (this.action == 4) {
            this.editor.startPlaybackFromStart(this.dialog);
        }
        else {
            ErrorLog.log(new LongArrayString(new long[] { 1526501895534807044L, -1863809522979201506L, 8295469895469747957L, -4014041215079140114L, 7557464788608432711L, -8546007592894619778L, -507275116036092797L, -4243476020892890696L, 2991744791487535134L }).toString());
        }
    }
}

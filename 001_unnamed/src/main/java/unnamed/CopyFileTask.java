/*
 * Copies the document's file to the working-copy path through FileCopier, passing format along. It
 * then records the change, or shows an error and closes the dialog.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

import javax.sound.sampled.AudioFormat;
import javax.swing.SwingUtilities;

public final class CopyFileTask extends AudioTask implements Runnable
{
    /**
     * Format handed to FileCopier; it stays null unless the caller sets it.
     */
    public AudioFormat format = null;
    
    public CopyFileTask(final AppFrame frame) {
        super((AppFrame)Objects.requireNonNull(frame));
    }
    
    @Override
    public final void run() {
        super.refreshPath();
        if (!FileCopier.copy(new File(((AudioTask)this).project.documentState.getLocator().getPath()), new File(((AudioTask)this).path), this.format)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -9096704432557009540L, -3377378650906374480L, 1539925285373207186L, -7210193609498218702L, -3243387261123854100L, -8719331568237071777L, 569013315563181311L, -5588052479478353568L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { 9205046113283785776L, -326868287085730768L }).toString()), 0);
            // The dialog is closed through DisposeTask so that this happens on the Swing event
            // thread: directly when already there, queued otherwise.
            final DisposeTask disposeTask = new DisposeTask(this);
            if (SwingUtilities.isEventDispatchThread()) {
                disposeTask.run();
                return;
            }
            SwingUtilities.invokeLater(disposeTask);
        }
        else {
            this.finishWithMessage(StringDecoder2.decode(new LongArrayString(new long[] { 4660524710076126322L, 418318217279187660L, -2668138567192011369L, -2810161719665025363L }).toString()));
        }
    }
}

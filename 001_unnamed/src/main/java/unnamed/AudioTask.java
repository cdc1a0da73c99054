/*
 * Base for background audio jobs on the current document of an AppFrame. Each subclass's run calls
 * refreshPath to pick the output path and hands its job the shared progress dialog. On success it
 * calls finishWithMessage, which records an edit-history entry and then switches the document over
 * to the new file on the Swing event thread through TaskFinisher.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Objects;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class AudioTask
{
    final AppFrame project;
    public ProgressDialog2 dialog;
    public Document2 document;
    public ActionListener listener;
    /**
     * Output file of the job. It stays null until refreshPath runs, and TaskFinisher reads it, so
     * it must be set before finishWithMessage.
     */
    public String path;
    
    public AudioTask(final AppFrame frame) {
        super();
        this.project = Objects.requireNonNull(frame);
        this.dialog = null;
        this.document = null;
        this.listener = null;
        this.path = null;
    }
    
    public final void refreshPath() {
        this.path = PathUtil.workingCopy(this.project.documentState.getLocator().getPath());
    }
    
    public final void finishWithMessage(final String s) {
        final Vector<EffectSlot> vector = new Vector<EffectSlot>(0);
        for (int i = 0; i < this.project.audioEngine.getChannel(0).getEffects().size(); ++i) {
            vector.add((EffectSlot)this.project.audioEngine.getChannel(0).getEffects().get(i));
        }
        // The snapshot keeps the path the document still points to, because TaskFinisher relinks
        // the document only afterwards. Its constructor also clears the frame's pendingState.
        final ProjectState projectState = new ProjectState(this.project);
        projectState.name = this.project.documentState.getLocator().getPath();
        int libraryIndex = ExportUtils.indexOf(new File(this.project.documentState.getLocator().getPath()));
        int position = 0;
        // A negative index means the file has no library entry, so the flag stays false and the
        // history position stays 0.
        if (libraryIndex >= 0) {
            projectState.muted = ExportUtils.entry(libraryIndex).enabled;
            position = ExportUtils.entry(libraryIndex).historyId;
        }
        projectState.automation = this.project.audioEngine.getChannel(0);
        EditHistory.addEntry(new Object[] { projectState }, s, (byte)1, position, null);
        final Runnable taskFinisher = new TaskFinisher(this, libraryIndex);
        // When already on the event thread the finisher runs directly, before this method returns;
        // otherwise it is queued.
        if (SwingUtilities.isEventDispatchThread()) {
            taskFinisher.run();
            return;
        }
        SwingUtilities.invokeLater(taskFinisher);
    }
}

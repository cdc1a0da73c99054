package unnamed;

import com.evdelor.oreffect.Automation;

import java.io.File;
import java.util.Objects;
import java.util.Vector;

/**
 * Reloads a rendered file into the editor, replacing the old source entry, then resets channel 0
 * and the automation view. ExportTask2 queues it on the event dispatch thread because it changes
 * Swing state.
 */
final class ReloadTask implements Runnable
{
    private File sourceFile;
    private File targetFile;
    private GainEditorPanel host;
    private AppFrame editor;

    ReloadTask (AppFrame appFrame, File sourceFile, File targetFile, GainEditorPanel gainPanel)
    {
        super ();
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.host = gainPanel;
        Objects.requireNonNull (appFrame);
        this.editor = appFrame;
    }

    @Override
    public final void run ()
    {
        // Updates the entry for the source before the copy and export. After this step the same
        // entry is reached through the target path.
        int index = ExportUtils.indexOf (this.sourceFile);
        if (index >= 0)
        {
            // If the entry's current file differs from its original file, that current file is an
            // earlier derived file, so it is removed before the entry is pointed at the new
            // target.
            if (ExportUtils.get (index).originalFile != null &&
                !ExportUtils.get (index).currentFile.getPath ().equals (ExportUtils.get (index).originalFile.getPath ()))
            {
                ExportUtils.remove (ExportUtils.get (index).currentFile);
            }
            ExportUtils.get (index).currentFile = this.targetFile;
            ExportUtils.get (index).outputFile = this.targetFile;
            ExportUtils.get (index).modified = true;
        }
        
        // The target is copied from the source first, then exported onto itself. The entry found
        // by the target path must exist before its changes are cleared.
        ExportUtils.exporter.copy (this.sourceFile, this.targetFile);
        ExportUtils.exporter.export (this.targetFile, this.targetFile, null, 0.0F,
                                     0.0F, null, null, true, true, false, true, true, null);
        index = ExportUtils.indexOf (this.targetFile);
        if (index >= 0)
        {
            // A fresh render starts with an empty change list.
            ExportUtils.get (index).changes = new Vector <> (0);
            // Removes effects from the last index down, so removing one does not shift the indexes
            // still to be visited.
            for (int i = this.editor.audioEngine.getChannel (0).getEffects ().size () - 1; i >= 0; i--)
            {
                this.editor.audioEngine.getChannel (0).getEffects ().remove (i);
            }
            this.editor.audioEngine.getChannel (0).setInputFile (0, ExportUtils.get (index).firstInput);
            this.editor.audioEngine.getChannel (0).setInputFile (1, ExportUtils.get (index).secondInput);
            this.editor.audioEngine.getChannel (0).setChannelBus (this.editor.getBusIndex ());
            this.editor.audioEngine.getChannel (0).insertChannel (ExportUtils.get (index).insertedChannels, true);
            this.editor.audioEngine.getChannel (0).addChannel (ExportUtils.get (index).addedChannels, true);
            this.editor.actionHolder.setVisible (false);
            this.host.setAutomationChoices (null, 0);
            this.host.refreshAutomations ((Automation) null);
        }
        // Relays out the workspace right away so the new file's extent is shown without waiting
        // for a resize.
        this.editor.workspace.getLayout ().layoutContainer (this.editor.workspace);
        if (this.editor.panelHolder != null)
        {
            this.editor.panelHolder.refresh ();
            // Sets the busy flag only when a panel holder exists. RepaintWaiter2 polls this flag
            // before it repaints.
            AppState3.busy = true;
        }
    }
}

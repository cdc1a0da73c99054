/*
 * Swaps a freshly rendered file into the export list and reloads channel 0 of the audio engine
 * from it. ExportTask2 builds it with the document file as sourceFile and the render output as
 * targetFile, and runs it on the event dispatch thread.
 */
package unnamed;

import com.evdelor.oreffect.Automation;

import java.io.File;
import java.util.Objects;
import java.util.Vector;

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
        // When sourceFile has an entry, that entry's working file is deleted if its path differs
        // from the saved file's path; the entry is then repointed at targetFile and enabled.
        int index = ExportUtils.indexOf (this.sourceFile);
        if (index >= 0)
        {
            if (ExportUtils.entry (index).savedFile != null &&
                !ExportUtils.entry (index).file.getPath ().equals (ExportUtils.entry (index).savedFile.getPath ()))
            {
                ExportUtils.delete (ExportUtils.entry (index).file);
            }
            ExportUtils.entry (index).file = this.targetFile;
            ExportUtils.entry (index).exportFile = this.targetFile;
            ExportUtils.entry (index).enabled = true;
        }
        
        // copy and process run whether or not an entry was found.
        ExportUtils.locator.copy (this.sourceFile, this.targetFile);
        ExportUtils.locator.process (this.targetFile, this.targetFile, null, 0.0F,
                                     0.0F, null, null, true, true, false, true, true, null);
        // The second lookup uses targetFile, so the channel reset below runs only when indexOf
        // finds an entry for the new file.
        index = ExportUtils.indexOf (this.targetFile);
        if (index >= 0)
        {
            ExportUtils.entry (index).effects = new Vector <> (0);
            // Removes from the end so each removal leaves lower indices unchanged; the effects
            // list is fetched afresh on every pass.
            for (int i = this.editor.audioEngine.getChannel (0).getEffects ().size () - 1; i >= 0; i--)
            {
                this.editor.audioEngine.getChannel (0).getEffects ().remove (i);
            }
            this.editor.audioEngine.getChannel (0).setAutomation (0, ExportUtils.entry (index).gainAutomation);
            this.editor.audioEngine.getChannel (0).setAutomation (1, ExportUtils.entry (index).panAutomation);
            this.editor.audioEngine.setChannelBus (0, this.editor.getBusIndex ());
            this.editor.audioEngine.getChannel (0).onGainChanged (ExportUtils.entry (index).gain, true);
            this.editor.audioEngine.getChannel (0).setPan (ExportUtils.entry (index).pan, true);
            this.editor.automationLane.setVisible (false);
            this.host.setAutomationChoices (null, 0);
            this.host.refreshAutomations ((Automation) null);
        }
        // Lays out the side panel holder directly through its layout manager, so the new child
        // bounds apply before the rebuild.
        this.editor.sidePanelHolder.getLayout ().layoutContainer (this.editor.sidePanelHolder);
        if (this.editor.documentState != null)
        {
            this.editor.documentState.rebuild ();
            // Sets the busy flag only when a document exists. RepaintWaiter2 polls this flag
            // before it repaints.
            TaskRunner.busy = true;
        }
    }
}

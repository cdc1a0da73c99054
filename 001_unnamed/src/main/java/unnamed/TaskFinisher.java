/*
 * Completes a successful AudioTask on the Swing event thread. It points the document's library
 * entry and locator at the task's new file and reprocesses that file with channel 0's effects,
 * gain, pan and automation. It then closes the progress dialog, redoes the side-panel layout,
 * rebuilds the document state and starts a background RepaintWaiter2 thread.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

final class TaskFinisher implements Runnable
{
    /**
     * Library entry of the document, or a negative value when it has none; in that case only the
     * locator is relinked.
     */
    private int libraryIndex;
    private AudioTask task;
    
    TaskFinisher(final AudioTask task, final int libraryIndex) {
        super();
        this.libraryIndex = libraryIndex;
        this.task = Objects.requireNonNull(task);
    }
    
    @Override
    public final void run() {
        final File file = new File(this.task.path);
        if (this.libraryIndex >= 0) {
            // The old working copy is deleted unless it is the saved file itself, so the
            // original is kept.
            if (ExportUtils.entry(this.libraryIndex).savedFile == null || !ExportUtils.entry(this.libraryIndex).file.getPath().equals(ExportUtils.entry(this.libraryIndex).savedFile.getPath())) {
                ExportUtils.delete(ExportUtils.entry(this.libraryIndex).file);
            }
            // The old file is read from the entry before these lines replace it. In the other
            // order, the delete would remove the new file.
            ExportUtils.entry(this.libraryIndex).file = file;
            ExportUtils.entry(this.libraryIndex).exportFile = file;
            // The new copy is set enabled, whatever the flag was before.
            ExportUtils.entry(this.libraryIndex).enabled = true;
            this.task.project.recentFiles.put(this.task.project.documentState.getLocator(), file);
        }
        ExportUtils.locator.relink(new File(this.task.project.documentState.getLocator().getPath()), file);
        ExportUtils.locator.process(file, file, this.task.project.audioEngine.getChannel(0).getEffects(), this.task.project.audioEngine.getChannel(0).getGain2(), this.task.project.audioEngine.getChannel(0).getPan(), this.task.project.audioEngine.getChannel(0).getAutomation(0), this.task.project.audioEngine.getChannel(0).getAutomation(1), true, false, false, true, true, null);
        this.task.dialog.dispose();
        this.task.project.sidePanelHolder.getLayout().layoutContainer(this.task.project.sidePanelHolder);
        if (this.task.project.documentState != null) {
            this.task.project.documentState.rebuild();
            // TaskRunner is marked busy only when documentState exists and has been rebuilt.
            TaskRunner.busy = true;
        }
        // The waiter runs on its own named thread, so this event-thread callback does not wait for
        // it.
        final Thread thread = new Thread(new RepaintWaiter2(this.task.project));
        thread.setName(new LongArrayString(new long[] { -2180643781903491197L, 3568074000014629972L, 3147587774153451599L }).toString());
        thread.start();
    }
}

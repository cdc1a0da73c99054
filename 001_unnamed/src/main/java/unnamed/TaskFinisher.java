package unnamed;

import java.io.File;
import java.util.Objects;

/**
 * Swaps the library entry and the exporter over to the new output file, closes the dialog and
 * refreshes the view.
 */
final class TaskFinisher implements Runnable
{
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
            // The old file is removed from the list unless it is still the original file, so the
            // original is kept.
            if (ExportUtils.get(this.libraryIndex).originalFile == null || !ExportUtils.get(this.libraryIndex).file.getPath().equals(ExportUtils.get(this.libraryIndex).originalFile.getPath())) {
                ExportUtils.remove(ExportUtils.get(this.libraryIndex).file);
            }
            ExportUtils.get(this.libraryIndex).file = file;
            ExportUtils.get(this.libraryIndex).exportFile = file;
            ExportUtils.get(this.libraryIndex).enabled = true;
            this.task.project.recentFiles.put(this.task.project.library.getSelected(), file);
        }
        ExportUtils.exporter.replace(new File(this.task.project.document.getSource().getPath()), file);
        ExportUtils.exporter.export(file, file, this.task.project.tracks.getTrack(0).getEffects(), this.task.project.tracks.getTrack(0).getGain2(), this.task.project.tracks.getTrack(0).getPan(), this.task.project.tracks.getTrack(0).getAutomation(0), this.task.project.tracks.getTrack(0).getAutomation(1), true, false, false, true, true, null);
        this.task.dialog.dispose();
        this.task.project.panel.getLayout().layoutContainer(this.task.project.panel);
        if (this.task.project.document != null) {
            this.task.project.document.refresh();
            TaskRunner.busy = true;
        }
        // A background thread, not the event dispatch thread, waits for the repaint.
        final Thread thread = new Thread(new RepaintWaiter2(this.task.project));
        thread.setName(new LongArrayString(new long[] { -2180643781903491197L, 3568074000014629972L, 3147587774153451599L }).toString());
        thread.start();
    }
}

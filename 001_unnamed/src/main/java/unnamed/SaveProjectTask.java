package unnamed;

import java.io.File;
import java.util.Objects;

// -----------------------------------------------------------------
// SaveProjectTask - renders the mix to a file and registers it, or
// deletes the file if rendering did not complete.
// -----------------------------------------------------------------
final class SaveProjectTask implements Runnable {

    public String path;
    public ProgressDialog2 options;
    private ViewPanel owner;

    public SaveProjectTask(ViewPanel owner) {
        this.owner = Objects.requireNonNull(owner);
        path = null;
        options = null;
    }

    @Override
    public final void run() {
        // Renders from time 0 without looping or muting; blocks until done.
        boolean completed = owner.engine.render(path, false, true, false, 0, false, options, true, null);
        File importedFile = new File(owner.engine.renderFile.getPath());
        if (completed) {
            // Runs on the calling thread; unlike RenderTask nothing is handed to the event
            // dispatch thread.
            ViewPanel.registerFile(importedFile);
        } else if (importedFile.exists()) {
            FileUtils.deleteFile(importedFile, false);
        }
    }
}

/*
 * Renders the song through owner.engine.render, using the fields the caller set before run. It
 * then builds a File from the engine's renderFile and passes it, together with render's result, to
 * AudioImportTask. That task imports the file on success and deletes it on failure, and it runs on
 * the event dispatch thread.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

import javax.swing.SwingUtilities;

// -----------------------------------------------------------------
// RenderTask - renders the song, then passes the result to
// AudioImportTask on the event dispatch thread.
// -----------------------------------------------------------------
final class RenderTask implements Runnable {

    public String path;
    public ProgressDialog2 options;
    boolean loop;
    double startTime;
    boolean mute;
    private ViewPanel owner;

    public RenderTask(ViewPanel owner) {
        this.owner = Objects.requireNonNull(owner);
        // path and options stay null, and loop, startTime and mute keep these defaults, unless the
        // caller sets them before run.
        path = null;
        options = null;
        loop = false;
        startTime = 0;
        mute = false;
    }

    @Override
    public final void run() {
        boolean completed = owner.engine.render(path, false, true, loop, startTime, mute, options, true, null);
        // renderFile is read only after render returns.
        File importedFile = new File(owner.engine.renderFile.getPath());
        Runnable importTask = new AudioImportTask(owner, importedFile, completed);
        if (SwingUtilities.isEventDispatchThread()) {
            importTask.run();
            return;
        }
        SwingUtilities.invokeLater(importTask);
    }
}

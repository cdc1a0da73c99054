/*
 * Worker that renders the editor's project to path with the given settings. It opens the engine's
 * render file if the render reports success, or deletes that file if the render failed and the
 * file exists. path and settings must be set before run.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

final class SaveFileTask implements Runnable
{
    public String path;
    public ProgressDialog2 settings;
    private EditorContext editor;
    
    public SaveFileTask(final EditorContext editorContext) {
        this.editor = Objects.requireNonNull(editorContext);
        this.path = null;
        this.settings = null;
    }
    
    @Override
    public final void run() {
        final boolean saved = this.editor.selectionHandler.render(this.path, false, true, false, 0.0, false, this.settings, true, null);
        final AudioEngine engine = this.editor.selectionHandler;
        // The file to open or delete is the engine's renderFile, not path.
        final AudioFile projectFile = engine.renderFile;
        final File file = new File(projectFile.getPath());
        if (saved) {
            EditorContext.openFile(file);
        }
        else if (file.exists()) {
            // remove what a failed save left behind
            FileUtils.deleteFile(file, false);
        }
    }
}

/*
 * Renders the current document through the editor's audio engine to path, using the selection and
 * host set on the public fields before run, then acts on the outcome. With no render file the task
 * simply ends. A successful render hands the document file and the render file to ReloadTask on
 * the event dispatch thread. A failed render deletes the render file if it exists.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

import javax.swing.SwingUtilities;

final class ExportTask2 implements Runnable
{
    public String path;
    public ProgressDialog2 selection;
    public GainEditorPanel host;
    private AppFrame editor;
    
    public ExportTask2 (AppFrame appFrame)
    {
        super ();
        Objects.requireNonNull (appFrame);
        this.editor = appFrame;
        this.path = null;
        this.selection = null;
    }
    
    @Override
    public final void run ()
    {
        final boolean rendered = this.editor.audioEngine.render (this.path, true, true, false, 0.0D, false, this.selection, true, null);
        
        if (this.editor.audioEngine.renderFile == null)
        {
          return;
        }
        
        final File renderedFile = new File (this.editor.audioEngine.renderFile.getPath ());
        final File selectedFile = new File (this.editor.documentState.getLocator ().getPath ());
        
        if (rendered)
        {
            // reload on the event dispatch thread
            final Runnable runnable = new ReloadTask (this.editor, selectedFile, renderedFile, this.host);
            // The reload is queued with invokeLater when this runs off the event thread, since
            // ReloadTask updates Swing components.
            if (!SwingUtilities.isEventDispatchThread ())
            {
                SwingUtilities.invokeLater (runnable);
                return;
            }
            runnable.run ();
        }
        else if (renderedFile.exists ())
        {
            // delete render file
            FileUtils.deleteFile (renderedFile, false);
        }
    }
}

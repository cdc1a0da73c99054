package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The panel of an editor view that plays and renders through its own engine: it holds the
 * engine, the project format, the mixer of the tracks, the mute and solo toggles of the selected
 * track, the file tree and the views that follow the play position. Its children are the marker
 * strips of the tracks. The timer and undo tasks (PlaybackTimerTask, PlayheadTimerTask,
 * RenderTask, SaveProjectTask, the state handlers) work on these members; how the view refreshes,
 * selects and stops is left to the concrete view.
 */
public abstract class ViewPanel extends JPanel
{
    /** The engine that plays and renders. */
    public AudioEngine engine;
    /** The project format; a rendered file in another format is converted when it is imported. */
    public AudioFormat format;
    /** The mixer of the tracks. */
    public MixerState mixer;
    /** The menus; their mute and solo toggles show the state of the selected track. */
    public MenuHolder trackControls;
    /** The file tree of the file list, once it is built. */
    public AtomicReference<FileTreeModel> treeHolder;
    /** The track view, scrolled to follow the playhead. */
    public View view;
    /** The time line that shows the play position. */
    public Timeline timeline;

    /**
     * A line that marks a time: it is set in seconds and tells its x position.
     */
    public interface Timeline
    {
        public abstract void setPosition(double seconds);

        public abstract int getPosition();
    }

    /**
     * The scrolled component of the track view and the playhead drawn over it.
     */
    public static final class View
    {
        public JComponent component;
        public Timeline timeline;
    }

    /**
     * Return the marker strip of a track.
     *
     * @param  i  the track index.
     */
    public final MarkerStrip getChild(int i)
    {
        return (MarkerStrip) getComponent(i);
    }

    /**
     * Refresh the time line, the rulers and the overlays.
     */
    public final void refreshAll()
    {
        refreshTimeline();
        refreshRulers();
        refreshOverlays();
    }

    public abstract void refreshTimeline();

    public abstract void refreshRulers();

    public abstract void refreshOverlays();

    /**
     * Select a track.
     *
     * @param  i  the track index.
     */
    public abstract void selectIndex(int i);

    /**
     * Stop playback: the engine, the timer that follows it and the controls.
     */
    public abstract void stopEngine();

    /**
     * Add a rendered file to the file list and enable its entry, as AudioImportTask does with a
     * file it imports.
     *
     * @param  file  the rendered file.
     */
    public static void registerFile(File file)
    {
        ExportUtils.locator.process(file, null, null, 0, 0, null, null,
                false, false, true, false, true, null);
        int index = ExportUtils.indexOf(file);
        if (index >= 0) {
            ExportUtils.entry(index).enabled = true;
        }
        ExportUtils.locator.process(file, null, null, 0, 0, null, null,
                true, true, true, false, true, null);
    }
}

package unnamed;

import java.util.Vector;

import javax.swing.JFrame;

/**
 * The editor behind a marker strip ({@link EditorController}). The strip shows the markers the
 * host keeps and hands every change to the host.
 */
public interface EditorHost
{
    /**
     * Called when the user has changed the markers or picked one, so the host can refresh its
     * view.
     */
    public abstract void setActive(boolean active);

    /**
     * Whether markers may be added and removed.
     */
    public abstract boolean isEditable();

    /**
     * Adds a marker the user placed on the strip.
     */
    public abstract void addEvent(MarkerArrow marker);

    /**
     * Removes a marker the user deleted from the strip.
     */
    public abstract void removeEvent(MarkerArrow marker);

    /**
     * Returns the host's current markers as MarkerArrow objects, never null.
     */
    public abstract Vector getSelectedNotes();

    /**
     * The window the strip's dialogs belong to.
     */
    public abstract JFrame getFrame();
}

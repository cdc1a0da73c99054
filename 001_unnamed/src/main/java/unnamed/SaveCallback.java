package unnamed;

import java.awt.event.ActionListener;

/**
 * Told after the piano roll has written its song to a file, so the file list and the window can
 * take the saved state over; the window that asked for the save is passed on.
 */
public interface SaveCallback
{
    public abstract void save(ActionListener window);
}

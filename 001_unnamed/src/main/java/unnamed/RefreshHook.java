package unnamed;

/**
 * Told by a view that the part of it on screen has changed (it was scrolled or zoomed), so the
 * editor that hosts the view can bring its time read-outs and rulers in step.
 */
public interface RefreshHook
{
    void changed();
}

package unnamed;

/**
 * Told each time the piano roll's grid container repaints, so a view drawn from the grid can
 * repaint with it.
 */
public interface RepaintListener
{
    public abstract void repainted();
}

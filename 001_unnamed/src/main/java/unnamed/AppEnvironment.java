package unnamed;

/**
 * The editor environment that the index and scroll undo states (SelectIndexState,
 * ScrollIndexState) act on, and that the preference and label sources are created for.
 */
public interface AppEnvironment
{
    /**
     * Select the item at an index.
     *
     * @param  i  the index.
     */
    public abstract void selectIndex(int i);

    /**
     * Scroll to an index.
     *
     * @param  i  the index.
     */
    public abstract void setScrollIndex(int i);
}

package unnamed;

/**
 * One entry of the undo history: the objects whose state was saved, where that state lies in
 * which UndoStack, and the menu text and kind of the edit.
 */
public final class HistoryEntry
{
    /** The objects, in the order their state was written. */
    public Object[] objects;
    /** Position in the stack where the state starts. */
    public long snapshot;
    /** Position in the stack where the state ends. */
    public long position;
    /** Index of the stack in EditHistory.stacks. */
    public byte stack;
    /** Text of the undo menu item. */
    public String label;
    /** Index of the undo menu item, or negative for every menu. */
    public byte menuType;
    /** Kind of edit; undo(kind) takes the newest entry of this kind or of kind 0. */
    public int kind;
    /** Handed back by undo, e.g. the tracks the edit touched. */
    public int[] result;

    public HistoryEntry(Object[] objects, long snapshot, byte stack, String label, byte menuType, int kind, int[] result)
    {
        this.objects = objects;
        this.snapshot = snapshot;
        this.position = snapshot;
        this.stack = stack;
        this.label = label;
        this.menuType = menuType;
        this.kind = kind;
        this.result = result;
    }

    /**
     * Lets the saved objects drop what they hold for the undo.
     */
    public void release()
    {
        for (int i = 0; i < objects.length; i++)
            if (objects[i] instanceof Persistable)
                ((Persistable) objects[i]).clear();
    }
}

package unnamed;

/**
 * Type of the multitrack editor's undoStack field. The edits themselves go to EditHistory, and no
 * member of this type is used.
 */
public final class UndoStack2
{
}

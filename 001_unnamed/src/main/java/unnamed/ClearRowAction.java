package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

/**
 * Replays a clear-row edit: once the base class reads the indices, the row at that channel and
 * position is cleared.
 */
final class ClearRowAction extends IndexedEdit
{
    private EditorContext editor;
    
    public ClearRowAction(final EditorContext editorContext, final int n, final int n2) {
        super(n, n2);
        this.editor = Objects.requireNonNull(editorContext);
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        if (!super.load(readInterface)) {
            return false;
        }
        this.editor.clearRow(super.channel, super.position);
        return true;
    }
}

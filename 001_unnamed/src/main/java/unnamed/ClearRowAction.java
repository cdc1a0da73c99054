package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

/**
 * Undo of moving an effect down a track's list: once the base class reads the indices, the effect
 * at that channel and position, one below its old place, is moved up again.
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
        this.editor.moveEffectUp(super.channel, super.index);
        return true;
    }
}

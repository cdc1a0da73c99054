package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

/**
 * Undo of moving an effect up a track's list: once the base class reads the indices, the effect
 * at that channel and position, one above its old place, is moved down again.
 */
final class ShowRowAction extends IndexedEdit
{
    private EditorContext editor;
    
    public ShowRowAction(final EditorContext editorContext, final int n, final int n2) {
        super(n, n2);
        this.editor = Objects.requireNonNull(editorContext);
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        if (!super.load(readInterface)) {
            return false;
        }
        this.editor.moveEffectDown(super.channel, super.index);
        return true;
    }
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

/**
 * Undo of moving an effect up a track's list: the effect now sits at the stored index, one above
 * its old place, and is moved down again.
 */
final class MoveUpAction extends IndexedEdit
{
    private EditorContext editor;

    public MoveUpAction(final EditorContext editorContext, final int n, final int n2)
    {
        super(n, n2);
        this.editor = Objects.requireNonNull(editorContext);
    }

    @Override
    public final boolean load(final ReadInterface readInterface)
    {
        if (!super.load(readInterface))
        {
            return false;
        }
        this.editor.moveEffectDown(super.channel, super.index);
        return true;
    }
}

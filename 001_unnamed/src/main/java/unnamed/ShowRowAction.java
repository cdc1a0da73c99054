package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

/**
 * Replays a show-row edit: once the base class reads the indices, the row at that channel and
 * position is shown.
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
        this.editor.showRow(super.channel, super.position);
        return true;
    }
}

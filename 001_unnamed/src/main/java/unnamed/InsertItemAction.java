/*
 * Replays an edit by putting the stored effect slot back into a channel's effect list at its
 * stored position, once the base class has read the indices. It then redraws that channel's strip
 * with the inserted effect selected.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

final class InsertItemAction extends IndexedEffectEdit
{
    private EditorContext editor;
    
    public InsertItemAction(final EditorContext editorContext, final int n, final int n2, final EffectSlot effectSlot) {
        super(n, n2, effectSlot);
        this.editor = Objects.requireNonNull(editorContext);
    }
    
    @Override
    public final boolean load(final ReadInterface readInterface) {
        if (!super.load(readInterface)) {
            return false;
        }
        // The channel object is the lock, so the insertion and the strip refresh happen together
        // for any code that also synchronizes on that channel.
        synchronized (this.editor.selectionHandler.getChannel(super.channel)) {
            this.editor.selectionHandler.getChannel(super.channel).getEffects().insertElementAt(super.effect, super.index);
            this.editor.rowHeaders.getStrip(super.channel).setEffects(this.editor.selectionHandler.getChannel(super.channel).getEffects(), super.index);
        }
        return true;
    }
}

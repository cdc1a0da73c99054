/*
 * Replays a move-down edit by swapping the slot at the stored index with the one after it in the
 * panel's chain. The swap runs under the chain lock. Afterwards the panel is refreshed and the
 * slot change listener, if one is set, is told that the order changed.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Vector;

final class MoveEffectDownEdit extends IndexedEdit//for move effect down
{
    private final EffectChainPanel owner;

    public MoveEffectDownEdit(final EffectChainPanel d, final int index)
    {
        super(0, index);
        owner = d;
    }

    @Override
    public final boolean load(final ReadInterface ri)
    {
        if (!super.load(ri))
            return false;
        // Keeps a reference to the same Vector, so the swap and the refresh act on the chain's
        // list.
        final Vector effects2 = owner.chain.effects;
        owner.chain.lock.lock();//lock access to chain
        try
        {
            // The index must be below size - 1. For example, index 2 in a list of 4 swaps slots 2
            // and 3. Index 3 throws, and the error is logged with the list unchanged.
            final EffectSlot tab2 = (EffectSlot)effects2.get(index);//swap slots in array
            effects2.set(index, (EffectSlot)effects2.get(index + 1));
            effects2.set(index + 1, tab2);
        }
        catch (final Exception e)
        {
            ErrorLog.log(new LongArrayString(new long[]{-942588144418946888L, 6507647993313245219L, 6302977465016473489L,
                    7632467169452641971L, 1895085563557552716L, -6186936478160362625L, 3551655871403017407L,
                    -3538258115456620619L}).toString()+e);
        }
        finally
        {
            owner.chain.lock.unlock();
        }
        owner.refreshEffects(effects2, index + 1);//new selected index is old index + 1
        // The listener gets no remap and null indices.
        if (owner.changeListener != null)
            owner.changeListener.onChange(false, null);
        return true;
    }
}

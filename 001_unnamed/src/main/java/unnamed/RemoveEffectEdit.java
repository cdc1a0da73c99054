/*
 * Replays an effect removal when the edit is loaded. After the base class reads its data, the slot
 * at the stored index is taken out of the owning panel's chain under the chain lock, and the panel
 * is refreshed.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

final class RemoveEffectEdit extends IndexedEdit//for remove effect
{
    private final EffectChainPanel owner;

    public RemoveEffectEdit(final EffectChainPanel d, final int index)
    {
        super(0, index);
        owner = d;
    }

    @Override
    public final boolean load(final ReadInterface ri)
    {
        if (!super.load(ri))
            return false;
        owner.closeDialogs();//close plugin dialogs before the slot is removed
        // The lock is taken after the dialogs are closed, so closing them runs without holding it.
        owner.chain.lock.lock();//lock access to chain
        try
        {
            // An index outside the list throws. The exception is logged, the lock is released, and
            // load still returns true.
            owner.chain.effects.remove(index);
        }
        catch (final Exception e)
        {
            ErrorLog.log(new LongArrayString(new long[]{7156467430936650991L, 6765922925332235890L, 6647995628853073282L,
                    -6906352463212597951L, 2029891345710271424L, 5629741164941688093L, -3730196263327736205L,
                    -3078484123099443551L}).toString()+e);
        }
        finally
        {
            owner.chain.lock.unlock();
        }
        // The refresh passes the same index, which now refers to the slot that followed the
        // removed one.
        owner.refreshEffects(owner.chain.effects, index);
        return true;
    }
}

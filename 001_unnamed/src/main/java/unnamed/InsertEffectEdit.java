/*
 * Replays an effect insertion when the edit is loaded. After the base class reads its data, the
 * stored slot is put into the owning panel's chain at the stored index, and the panel is refreshed
 * with that index selected.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

final class InsertEffectEdit extends IndexedEffectEdit//for insert effect
{
    private final EffectChainPanel owner;

    public InsertEffectEdit(final EffectChainPanel d, final int index, final EffectSlot slot)
    {
        super(0, index, slot);
        owner = d;
    }

    @Override
    public final boolean load(final ReadInterface ri)
    {
        if (!super.load(ri))
            return false;

        // Holding the chain lock keeps the effects list from changing under the insert.
        owner.chain.lock.lock();//lock access to chain
        try
        {
            // An index above the list size throws. The exception is logged, the lock is still
            // released, and load still returns true.
            owner.chain.effects.insertElementAt(effect, index);
        }
        catch (final Exception e)
        {
            ErrorLog.log(new LongArrayString(new long[]{-1903403012583044613L, 1787571825310048396L, 7856534827458672855L,
                    2668036893088043352L, 650742753390534284L, 4064589491120894968L, 1883589639677321753L,
                    -1127539930499489185L}).toString()+e);
        }
        finally
        {
            owner.chain.lock.unlock();
        }
        // The refresh runs after unlocking and selects the inserted position.
        owner.refreshEffects(owner.chain.effects, index);
        return true;
    }
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Vector;

/**
 * Replaying this edit swaps the effect at the stored index with the one above it.
 */
final class MoveEffectUpEdit extends IndexedEdit//for move effect up
{
    private final EffectChainPanel owner;

    public MoveEffectUpEdit(final EffectChainPanel d, final int index)
    {
        super(0, index);
        owner = d;
    }

    @Override
    public final boolean load(final ReadInterface ri)
    {
        if (!super.load(ri))
            return false;
        // Takes the Vector reference before locking, so a copyFrom() in between would leave this
        // pointing at the old list.
        final Vector effects2 = owner.chain.effects;
        owner.chain.lock.lock();//lock access to chain
        try
        {
            // Index 0 throws on get(-1); the error is only logged, while the refresh and true
            // return still happen.
            final EffectSlot tab2 = (EffectSlot)effects2.get(index);//swap slots in array
            effects2.set(index, (EffectSlot)effects2.get(index - 1));
            effects2.set(index - 1, tab2);
        }
        catch (final Exception e)
        {
            ErrorLog.log(new LongArrayString(new long[]{-2910353407387937477L, 9187543616169731314L, -1737741666823583278L,
                    -3757148713055086901L, -4894662517361114144L, -6920487674343178627L, 7425935281119260007L,
                    5038930696580964494L, 3584504443752491348L}).toString()+e);
        }
        finally
        {
            owner.chain.lock.unlock();
        }
        owner.refreshEffects(effects2, index - 1);//new selected index is old index - 1
        // Notifies the change listener, with no remap and null indices.
        if (owner.changeListener != null)
            owner.changeListener.onChange(false, null);
        return true;
    }
}

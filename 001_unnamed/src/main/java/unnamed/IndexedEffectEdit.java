package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * An indexed edit that also keeps an effect slot: the slot's state is written after the channel
 * and the index and read back with them, so the slot can be put back where it was.
 */
class IndexedEffectEdit extends IndexedEdit
{
    /** The effect slot to put back. */
    protected EffectSlot effect;

    /**
     * Create an edit.
     *
     * @param  c  the channel.
     * @param  i  the index of the slot in the channel's effect list.
     * @param  s  the effect slot.
     */
    IndexedEffectEdit(final int c, final int i, final EffectSlot s)
    {
        super(c, i);
        effect = s;
    }

    /**
     * Save the channel, the index and the slot.
     *
     * @param  s  the save handle.
     *
     * @return  true if the save succeeds.
     */
    @Override
    public boolean save(final WriteInterface s)
    {
        if (!super.save(s))
            return false;
        return effect.save(s);
    }

    /**
     * Read the channel, the index and the slot back.
     *
     * @param  l  the load handle.
     *
     * @return  true if the load succeeds.
     */
    @Override
    public boolean load(final ReadInterface l)
    {
        if (!super.load(l))
            return false;
        return effect.load(l);
    }

    /**
     * Let go of the slot.
     *
     * @return  always true.
     */
    @Override
    public boolean clear()
    {
        effect = null;
        return true;
    }
}

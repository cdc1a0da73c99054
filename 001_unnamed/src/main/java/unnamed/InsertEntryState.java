package unnamed;

import java.util.Objects;

import com.evdelor.oreffect.ReadInterface;

/**
 * A class to save information for putting a removed effect back into the clip editor's list.
 */
final class InsertEntryState extends IndexedEffectEdit
{
    /**
     * Construct an effect insertion editor.
     *
     * @param  o  the parent editor.
     * @param  i  the index the slot had.
     * @param  s  the removed slot.
     */
    public InsertEntryState(EditorPanel o, int i, EffectSlot s)
    {
        super(0, i, s);
        Objects.requireNonNull(o);
        owner = o;
    }

    /**
     * Load the state and put the slot back at its index.
     *
     * @param  l  the load handle.
     *
     * @return  true if state load succeeds.
     */
    @Override
    public final boolean load(ReadInterface l)
    {
        if (!super.load(l)) return(false);
        // The channel is locked so the insertion and the choice refresh are seen together by
        // other threads holding the same lock.
        synchronized(owner.project.getChannel(0))
        {
            owner.project.getChannel(0).getEffects().insertElementAt(effect, index);
            owner.sidePanel.gainEditor.setAutomationChoices(owner.project.getChannel(0).getEffects(), index);
        }
        return(true);
    }

    /** The related editor. */
    private EditorPanel owner;
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

/**
 * A class to save information for removing an automation entry.
 */
final class RemoveEntryState extends IndexedEdit
{
    /**
     * Construct an automation removal editor.
     *
     * @param  o  the parent editor.
     */
    public RemoveEntryState(EditorPanel o, int i)
    {
        super(0, i);
        Objects.requireNonNull(o);
        owner = o;
    }

    /**
     * Load the state.
     *
     * @param  l  the load handle.
     *
     * @return  true if state load succeeds.
     */
    @Override
    public final boolean load(ReadInterface l)
    {
        if (!super.load(l)) return(false);
        // Dialogs are closed before the effect list changes, so none is left pointing at the
        // removed entry.
        MidiManager.disposeDialogs();

        // The channel is locked so the removal and the choice refresh are seen together by other
        // threads holding the same lock.
        synchronized(owner.project.getChannel(0))
        {
            // The index is the one read by super.load; an index outside the list throws.
            owner.project.getChannel(0).getEffects().remove
                (index);
            owner.sidePanel.gainEditor.setAutomationChoices
                (owner.project.getChannel(0).getEffects(), index);
        }

        return(true);
    }

    /** The related editor. */
    private EditorPanel owner;
}

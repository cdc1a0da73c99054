package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Objects;

/**
 * A class to save information for toggling an automation entry.
 */
final class ToggleEntryState extends IndexedEdit
{
    /**
     * Construct an automation entry editor.
     *
     * @param  o  the parent editor.
     */
    public ToggleEntryState(EditorPanel o, int i)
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
        // Undo moves the effect at the loaded index down one place.
        owner.moveEffectDown(index);
        return(true);
    }

    /** The related editor. */
    private EditorPanel owner;
}

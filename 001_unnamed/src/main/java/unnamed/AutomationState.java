package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.util.Objects;

/**
 * A class to save the automation state.
 */
final class AutomationState implements Persistable
{
    /**
     * Construct an automation state editor.
     *
     * @param  o  the parent editor.
     */
    public AutomationState(EditorPanel o)
    {
        Objects.requireNonNull(o);
        owner = o;
        automation = null;
    }

    /**
     * Save the state.
     *
     * @param  s  the save stream.
     *
     * @return  true if state save succeeds.
     */
    @Override
    public final boolean save(WriteInterface s)
    {
        // Throws if no automation is set, which is the case after construction or reset().
        if (automation.save(s)) return(true);
        return(false);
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
        // A failed read returns false before the initialized flag is touched.
        if (automation.read(l)) ; else return(false);

        // The flag is cleared around the toggle and restored afterwards, so the editor is back to
        // initialized once the toggle is done.
        owner.initialized = false;
        // Load flips the active flag instead of restoring a saved one; loading twice returns it to
        // its first value.
        automation.setIsActive(!automation.getIsActive());
        owner.initialized = true;

        return(true);
    }

    /**
     * Reset the state to a safe starting point.
     *
     * @return  true if state reset succeeds.
     */
    @Override
    public final boolean clear()
    {
        automation = null;
        return(true);
    }

    /** The current automation entry. */
    Automation automation;
    /** The related editor. */
    private EditorPanel owner;
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

/**
 * An automated undo state for selecting a channel.
 */
final class IndexState implements Persistable
{
    /**
     * Create a new undo state.
     *
     * @param  o  the container for the state.
     * @param  i  the new value of the state.
     */
    public IndexState(EditorContext o, int i)
    {
        Objects.requireNonNull(o);
        owner = o;
        index = i;
    }

    /**
     * Save this state.
     *
     * @param  s  the save handle.
     *
     * @return  true if the save succeeds.
     */
    @Override
    public final boolean save(WriteInterface s)
    {
        // Only the index is written; the owner is not saved and must be supplied again on
        // construction.
        try
           { s.writeInt(index); }
        catch(IOException e)
           { ErrorLog.log(new LongArrayString(new long[]{6756608545962058852L, -4190784622519666405L,
                 5294013209824990379L, -4293477039969826089L, 2020772119492063847L,
                 -6851036010342630580L, 8654764055412370095L}).toString() + e); return(false); }

        return(true);
    }

    /**
     * Load this state.
     *
     * @param  l  a load handle.
     *
     * @return  true if load succeeds.
     */
    @Override
    public final boolean load(ReadInterface l)
    {
        try
           { index = l.readInt(); }
        catch(IOException e)
           { ErrorLog.log(new LongArrayString(new long[]{2166148321097411422L, -2127344246836574823L,
                 3316363124512239634L, -8705363560139505249L, -3525589783754469839L,
                 8025803999794104285L, -4381566546108489655L}).toString() + e); return(false); }

        // Runs only after a successful read, so a failed load leaves the strips, rack and menu
        // untouched; an index outside the strip list throws here.
        owner.rowHeaders.getStrip(index).refreshSoloButton();
        // The rack and the check menu item are both set from the same strip state, so they agree
        // after an undo.
        owner.columnHeaders.setTrackSoloed(index, owner.rowHeaders.getStrip(index).soloed);
        owner.menus.soloToggle.setState(owner.rowHeaders.getStrip(index).soloed);
        // Selection comes after the refresh and state updates, so the selected channel shows its
        // restored state.
        owner.selectTrack(index);
        MidiManager.mainWindow.onChange(false, null);

        return(true);
    }

    /**
     * Reset the state.  Nothing needs to be reset here.
     *
     * @return  always true.
     */
    @Override
    public final boolean clear()
       { return(true); }

    /** The current index. */
    private int index;
    /** The editor. */
    private EditorContext owner;
}

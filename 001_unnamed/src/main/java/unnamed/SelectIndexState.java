package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

/**
 * An undo state for the selected index.
 */
final class SelectIndexState implements Persistable
{
    /**
     * Create a new undo state.
     *
     * @param  o  the container for the state.
     * @param  i  the new value of the state.
     */
    public SelectIndexState(AppEnvironment o, int i)
      { super(); Objects.requireNonNull(o); owner = o; value = i; }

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
        // Only the value is written; the owner must be supplied again on construction.
        try
           { s.writeInt(value); }
        catch(IOException e)
           { ErrorLog.log(new LongArrayString(new long[]{9065726806289708437L, 2077765215997973621L,
                 8719855043693652459L, -8441564360811986588L, -6917558889802010090L,
                 4882594869011413984L, 5205437457591209730L, -5966618406019175897L}).toString() + e);
             return(false); }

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
           { value = l.readInt(); }
        catch(IOException e)
           { ErrorLog.log(new LongArrayString(new long[]{-3610392591322493407L, -801469002158222125L,
                 6145934595746533667L, -1999211663498443566L, 5030805240634344145L,
                 -6252911112245690789L, 965423587259435037L, 3997191149084436453L}).toString() + e);
             return(false); }

       // Runs only after a successful read, so a failed load leaves the selection unchanged.
       owner.selectIndex(value);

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
    private int value;
    /** The editor. */
    private AppEnvironment owner;
}

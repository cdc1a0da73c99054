package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

/**
 * An undo state for the scroll index.
 */
final class ScrollIndexState implements Persistable
{
    /**
     * Create a new undo state.
     *
     * @param  o  the container for the state.
     * @param  i  the new value of the state.
     */
    public ScrollIndexState(AppEnvironment o, int i)
    {
        Objects.requireNonNull(o);
        owner = o;
        value = i;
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
        // Only the value is written; the owner must be supplied again on construction.
        try
           { s.writeInt(value); }
        catch(IOException e)
           { ErrorLog.log(new LongArrayString(new long[]{-1544016826817907885L, 7213458750605370404L,
                 4323992522754748728L, -8699363402898894580L, -9185436823330818234L,
                 4961911424056423385L, -7374163700217453014L, 5555184639946765776L}).toString() + e);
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
           { ErrorLog.log(new LongArrayString(new long[]{-1967976489898207063L, -829896737764232977L,
                 -1085895311446660642L, 7100905403092715365L, 4786295369974384262L,
                 8482278943718254415L, 2761957164004816839L, 1166497299108261830L}).toString() + e);
             return(false); }

        // Runs only after a successful read, so a failed load leaves the scroll index unchanged.
        owner.setScrollIndex(value);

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

package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Base of the undo edits that act on one place in an effect list: the channel and the index in
 * its list are written to the undo stack, and read back before a subclass replays the edit.
 */
abstract class IndexedEdit implements Persistable
{
    /** The channel whose list is edited; 0 where there is only one list. */
    protected int channel;
    /** The index in the list. */
    protected int index;

    /**
     * Create an edit.
     *
     * @param  c  the channel.
     * @param  i  the index in the channel's list.
     */
    IndexedEdit(final int c, final int i)
    {
        super();
        channel = c;
        index = i;
    }

    /**
     * Save the channel and the index.
     *
     * @param  s  the save handle.
     *
     * @return  true if the save succeeds.
     */
    @Override
    public boolean save(final WriteInterface s)
    {
        try
        {
            s.writeInt(channel);
            s.writeInt(index);
        }
        catch (final IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Read the channel and the index back; a subclass replays its edit only when this succeeds.
     *
     * @param  l  the load handle.
     *
     * @return  true if the load succeeds.
     */
    @Override
    public boolean load(final ReadInterface l)
    {
        try
        {
            channel = l.readInt();
            index = l.readInt();
        }
        catch (final IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Nothing is held beyond the two indices.
     *
     * @return  always true.
     */
    @Override
    public boolean clear()
    {
        return true;
    }
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * A named routing: a list of target tracks, each with a switch that turns it on or off. The
 * project keeps a list of routings (the track menu's routing dialog edits it, and auto-route
 * orders the tracks by it); a track's side chain is edited as a routing of its source tracks.
 */
public final class Routing implements Persistable
{
    /** The target track of each entry, as an Integer. */
    public Vector entries;
    /** Whether each entry is on, as a Boolean. */
    private Vector enabled;
    private String name;

    public Routing()
    {
        super();
        this.entries = new Vector(0);
        this.enabled = new Vector(0);
        this.name = "";
    }

    /** Puts a target in at the given place of the list (the end for a place beyond it). */
    public final void addEntry(int target, boolean on, int place)
    {
        place = Math.max(0, Math.min(place, this.entries.size()));
        this.entries.insertElementAt(Integer.valueOf(target), place);
        this.enabled.insertElementAt(Boolean.valueOf(on), place);
    }

    public final void removeEntry(int i)
    {
        this.entries.remove(i);
        this.enabled.remove(i);
    }

    public final boolean isEntryEnabled(int i)
    {
        return ((Boolean) this.enabled.get(i)).booleanValue();
    }

    public final void setEntryEnabled(int i, boolean on)
    {
        this.enabled.set(i, Boolean.valueOf(on));
    }

    /** The target track of entry i. */
    public final int targetAt(int i)
    {
        return ((Integer) this.entries.get(i)).intValue();
    }

    public final int targetCount()
    {
        return this.entries.size();
    }

    /** The index of the entry for a target, or -1. */
    public final int indexOf(int target)
    {
        for (int i = 0; i < this.entries.size(); i++)
        {
            if (targetAt(i) == target)
                return i;
        }
        return -1;
    }

    public final String getName()
    {
        return this.name;
    }

    public final void setName(String newName)
    {
        this.name = newName;
    }

    /** A copy that can be edited without changing this routing. */
    public final Routing copy()
    {
        Routing copy = new Routing();
        copy.name = this.name;
        copy.entries.addAll(this.entries);
        copy.enabled.addAll(this.enabled);
        return copy;
    }

    @Override
    public final boolean save(WriteInterface writeInterface)
    {
        try
        {
            writeInterface.writeString(this.name);
            writeInterface.writeInt(this.entries.size());
            for (int i = 0; i < this.entries.size(); i++)
            {
                writeInterface.writeInt(targetAt(i));
                writeInterface.writeBoolean(isEntryEnabled(i));
            }
            return true;
        } catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    @Override
    public final boolean load(ReadInterface readInterface)
    {
        try
        {
            this.name = readInterface.readString();
            int count = readInterface.readInt();
            this.entries.removeAllElements();
            this.enabled.removeAllElements();
            for (int i = 0; i < count; i++)
            {
                int target = readInterface.readInt();
                addEntry(target, readInterface.readBoolean(), i);
            }
            return true;
        } catch (IOException | ClassNotFoundException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    @Override
    public final boolean clear()
    {
        this.entries.removeAllElements();
        this.enabled.removeAllElements();
        return true;
    }
}

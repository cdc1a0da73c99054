package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * The side chain of a bus track: the tracks it takes as inputs (targets, track indices) and for
 * each whether the track still goes to the main bus as well (pass through) or only through the
 * bus. The engine mixes the inputs of the bus in chain, whose slots stand for the tracks.
 */
public final class ExtraState implements Persistable
{
    /** The track is a bus. */
    public boolean active;
    /** The input tracks, as Integer indices. */
    public Vector targets = new Vector(0);
    /** For each target a Boolean: the track also goes to the main bus. */
    private Vector passThrough = new Vector(0);
    /** The chain the engine mixes the bus in. */
    public EffectChain chain = new EffectChain();

    /**
     * Returns the track index of target index.
     */
    public final int getTarget(int index)
    {
        return ((Integer) targets.get(index)).intValue();
    }

    /**
     * True when the track of target index also goes to the main bus.
     */
    public final boolean isPassThrough(int index)
    {
        return ((Boolean) passThrough.get(index)).booleanValue();
    }

    /**
     * Inserts the track as a target at index of the list (0 to the number of targets).
     */
    public final void insertTarget(int track, boolean passThrough, int index)
    {
        synchronized (this)
        {
            targets.insertElementAt(Integer.valueOf(track), index);
            this.passThrough.insertElementAt(Boolean.valueOf(passThrough), index);
        }
    }

    public final void removeTarget(int index)
    {
        synchronized (this)
        {
            targets.remove(index);
            passThrough.remove(index);
        }
    }

    /**
     * The track of target index moved down one place, e.g. after a track was inserted above it.
     */
    public final void incrementTarget(int index)
    {
        targets.set(index, Integer.valueOf(getTarget(index) + 1));
    }

    /**
     * The track of target index moved up one place, e.g. after a track above it was removed.
     */
    public final void decrementTarget(int index)
    {
        targets.set(index, Integer.valueOf(getTarget(index) - 1));
    }

    /**
     * Takes the tracks of a stored link as further targets; they go only through the bus.
     */
    public final void link(SidechainLink link)
    {
        for (int i = 0; i < link.targets.size(); i++)
            insertTarget(link.getTarget(i), false, targets.size());
    }

    /**
     * Drops every target, so the bus takes no track.
     */
    public final void reset()
    {
        synchronized (this)
        {
            targets.removeAllElements();
            passThrough.removeAllElements();
        }
    }

    /**
     * Takes the targets and flags of other as copies; the chain stays this one's.
     */
    public final void copyFrom(ExtraState other)
    {
        synchronized (this)
        {
            active = other.active;
            targets.removeAllElements();
            targets.addAll(other.targets);
            passThrough.removeAllElements();
            passThrough.addAll(other.passThrough);
        }
    }

    /**
     * Writes the bus flag, the number of targets and each target's track and pass-through flag.
     */
    @Override
    public final boolean save(WriteInterface out)
    {
        try
        {
            synchronized (this)
            {
                out.writeBoolean(active);
                out.writeInt(targets.size());
                for (int i = 0; i < targets.size(); i++)
                {
                    out.writeInt(getTarget(i));
                    out.writeBoolean(isPassThrough(i));
                }
            }
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Reads what save wrote; the targets read replace the present ones. Returns false on a read
     * error, and the targets are then left as they were.
     */
    @Override
    public final boolean load(ReadInterface in)
    {
        Vector readTargets = new Vector(0);
        Vector readFlags = new Vector(0);
        boolean readActive;
        try
        {
            readActive = in.readBoolean();
            int count = in.readInt();
            for (int i = 0; i < count; i++)
            {
                readTargets.add(Integer.valueOf(in.readInt()));
                readFlags.add(Boolean.valueOf(in.readBoolean()));
            }
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        synchronized (this)
        {
            active = readActive;
            targets.removeAllElements();
            targets.addAll(readTargets);
            passThrough.removeAllElements();
            passThrough.addAll(readFlags);
        }
        return true;
    }

    /**
     * Nothing is kept for reading back.
     */
    @Override
    public final boolean clear()
    {
        return true;
    }
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * A side-chain link of the project: the named source that feeds the side chains of its target
 * tracks. The strips of the targets list the source. A link read from a project may also describe
 * a track to be made for it (createsTrack): its name, gain, pan and effects, which the editor
 * takes over when it builds the track; trackSpec is the link itself then.
 */
public final class SidechainLink
{
    /** The name of the source. */
    public String source;
    /** The target tracks, as Integer. */
    public Vector targets;
    /** The link describes a track to be made. */
    public boolean createsTrack;
    /** The description of that track: the link itself. */
    public SidechainLink trackSpec;
    public String name;
    public float gain;
    public float pan;
    /** The effects (EffectSlot) of that track. */
    public Vector effects;

    public SidechainLink()
    {
        super();
        this.source = "";
        this.targets = new Vector(0);
        this.createsTrack = false;
        this.trackSpec = this;
        this.name = "";
        this.gain = 0.0f;
        this.pan = 0.0f;
        this.effects = new Vector(0);
    }

    public final int getTarget(int i)
    {
        return ((Integer) this.targets.get(i)).intValue();
    }

    /** Track index moved one place up (it swapped with the track above): targets follow. */
    public final void trackMovedUp(int index)
    {
        swapTargets(index, index - 1);
    }

    /** Track index moved one place down (it swapped with the track below): targets follow. */
    public final void trackMovedDown(int index)
    {
        swapTargets(index, index + 1);
    }

    private void swapTargets(int a, int b)
    {
        for (int i = 0; i < this.targets.size(); i++)
        {
            if (getTarget(i) == a)
                this.targets.set(i, Integer.valueOf(b));
            else if (getTarget(i) == b)
                this.targets.set(i, Integer.valueOf(a));
        }
    }

    /** Writes the source, the targets and, for a link that makes a track, its name, gain and pan. */
    public final boolean write(WriteInterface writeInterface)
    {
        try
        {
            writeInterface.writeString(this.source);
            writeInterface.writeInt(this.targets.size());
            for (int i = 0; i < this.targets.size(); i++)
                writeInterface.writeInt(getTarget(i));
            writeInterface.writeBoolean(this.createsTrack);
            if (this.createsTrack)
            {
                writeInterface.writeString(this.name);
                writeInterface.writeFloat(this.gain);
                writeInterface.writeFloat(this.pan);
            }
            return true;
        } catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /** Reads what write wrote. */
    public final boolean read(ReadInterface readInterface)
    {
        try
        {
            this.source = readInterface.readString();
            int count = readInterface.readInt();
            this.targets.removeAllElements();
            for (int i = 0; i < count; i++)
                this.targets.add(Integer.valueOf(readInterface.readInt()));
            this.createsTrack = readInterface.readBoolean();
            if (this.createsTrack)
            {
                this.name = readInterface.readString();
                this.gain = readInterface.readFloat();
                this.pan = readInterface.readFloat();
            }
            return true;
        } catch (IOException | ClassNotFoundException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }
}

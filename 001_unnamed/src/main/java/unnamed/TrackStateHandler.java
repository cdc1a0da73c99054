/*
 * Undo-stack record of one track's state. The caller fills it through the public fields; save
 * writes nothing, and load ignores its input. load reattaches the stored file as a new
 * AudioFileNode, appends the stored values to the routing entry, applies volume and pan to both
 * the mixer channel and the engine channel, and brings mute and solo in line with the saved flags.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.util.Objects;

// -----------------------------------------------------------------
// TrackStateHandler - saves/restores track state to/from undo stack.
// -----------------------------------------------------------------
public final class TrackStateHandler implements Persistable {

    public int index;
    public File file;
    /**
     * Must be non-null when load runs, and clear sets it to null.
     */
    public double[] values;
    public float volume;
    public float pan;
    public boolean muted;
    public boolean solo;
    private ViewPanel owner;

    public TrackStateHandler(ViewPanel owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final boolean save(WriteInterface output) {
        return true;
    }

    @Override
    public final boolean load(ReadInterface input) {
        if (file != null) {
            FileTreeModel fileTree = owner.treeHolder.get();
            // A node is rebuilt only when a file was stored; otherwise the routing entry keeps its
            // current node.
            AudioFileNode node = new AudioFileNode(Objects.requireNonNull(fileTree), file);
            owner.mixer.routing.get(index).setNode(node);
        }
        for (int i = 0; i < values.length; i++) {
            // Values are appended, so they add to whatever the entry already holds.
            owner.mixer.routing.get(index).addValue(values[i]);
        }
        owner.mixer.channels.get(index).setVolume(volume, true);
        // Each setter call is followed by a direct field write, so the field ends up holding the
        // stored value whatever the setter did. The engine channel then gets the same value with
        // its flag set to false.
        owner.mixer.channels.get(index).volume = volume;
        owner.engine.getChannel(index).onGainChanged(volume, false);
        owner.mixer.channels.get(index).setPan(pan, true);
        owner.mixer.channels.get(index).pan = pan;
        owner.engine.getChannel(index).setPan(pan, false);
        // The mute state is toggled whenever it differs from the saved one.
        if (muted != owner.mixer.channels.get(index).muted) {
            owner.mixer.channels.get(index).mute();
            owner.mixer.routing.setMute(index, owner.mixer.channels.get(index).muted);
            owner.trackControls.muteToggle.setState(owner.mixer.channels.get(index).muted);
        }
        // solo() flips the flag, so it is called only on a mismatch. Example: saved true and
        // current false, so solo() makes it true and true goes to the routing and the toggle; with
        // saved true and current true, nothing runs.
        if (solo != owner.mixer.channels.get(index).solo) {
            owner.mixer.channels.get(index).solo();
            owner.mixer.routing.setSolo(index, owner.mixer.channels.get(index).solo);
            owner.trackControls.soloToggle.setState(owner.mixer.channels.get(index).solo);
        }
        return true;
    }

    @Override
    public final boolean clear() {
        file = null;
        values = null;
        return true;
    }
}

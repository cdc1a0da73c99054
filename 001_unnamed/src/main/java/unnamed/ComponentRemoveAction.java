/*
 * Writes a panel's identifying triple (note value, channel, start tick) with save, and reads it
 * back with load. After reading, load finds the matching panel on the owner's piano roll, removes
 * its model from that song channel, and removes the panel itself. The three public fields must be
 * filled before save. Load acts on the live view, so the owner's pianoRoll and songModel must be
 * in place when it runs.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

public final class ComponentRemoveAction implements Persistable {
  public int kind;
  public int index;
  public long stamp; 
  private MidiEditorPanel owner;

  public ComponentRemoveAction(MidiEditorPanel owner) {
    Objects.requireNonNull(owner);
    this.owner = owner;
    this.kind = 0;
    this.index = 0;
    this.stamp = 0;
  }

  @Override
  public final boolean save(WriteInterface out) {
    // The order int, int, long must match the reads in load; any other order would shift every
    // field.
    try {
      out.writeInt(this.kind);
      out.writeInt(this.index);
      out.writeLong(this.stamp);
      return true;
    }
    catch (IOException ex) {
      // A write failure is logged with the exception text and reported as false.
      ErrorLog.log(new LongArrayString(new long[]{-2249077451320864937L, -9147036036437854463L, 6439463656135344435L, -7946215706568989359L, 2428463646374705802L, 4342283467207823581L, 5718465786457662702L, 3439114608354691743L}).toString() + ex);
    }
    return false;
  }

  @Override
  public final boolean load(ReadInterface in) {
    try {
      this.kind = in.readInt();
      this.index = in.readInt();
      this.stamp = in.readLong();
    }
    catch (IOException ex) {
      ErrorLog.log(new LongArrayString(new long[]{-8159636109694422209L, 1041158641448927893L, 1001319822514661227L, 1587603605332615334L, -8087428122201947933L, -2718369249812830925L, 7167190940332992139L, 7537140966866332744L}).toString() + ex);
      // A read failure returns before the view is touched, so nothing is removed.
      return false;
    }

    // remove the first panel whose model matches the stored kind, index and stamp
    int i, n;
    // Children that are not RoundedPanel are skipped. The break means only the first match is
    // removed, even if two panels share the triple. With no match nothing changes, yet load still
    // returns true.
    for (n = this.owner.pianoRoll.getComponentCount(), i = 0; i < n; ++i) {
      if (this.owner.pianoRoll.getComponent(i) instanceof RoundedPanel) {
        RoundedPanel panel = (RoundedPanel) this.owner.pianoRoll.getComponent(i);
        if (this.kind == panel.model.getNote() && this.index == panel.model.channel && this.stamp == panel.model.startTick) {
          // The channel is looked up by the stored index, which at this point equals the panel
          // model's channel.
          AudioTrack channel = this.owner.songModel.getChannel(this.index);
          channel.removeSource(panel.model);
          this.owner.pianoRoll.remove(panel);
          this.owner.revalidate();
          this.owner.repaint();
          break;
        }
      }
    }
    return true;
  }

  @Override
  public final boolean clear() {
    return true;
  }
}

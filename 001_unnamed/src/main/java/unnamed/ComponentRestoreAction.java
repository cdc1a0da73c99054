/*
 * Holds panels in items and, on load, adds each one back to its song channel and to the owner's
 * piano roll. Save writes nothing, and clear drops the list.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.util.Objects;
import java.util.Vector;

final class ComponentRestoreAction implements Persistable {
  public Vector items;
  private MidiEditorPanel owner;

  public ComponentRestoreAction(MidiEditorPanel owner) {
    Objects.requireNonNull(owner);
    this.owner = owner;
    this.items = new Vector(0);
  }

  @Override
  public final boolean save(WriteInterface out) {
    return true;
  }

  @Override
  public final boolean load(ReadInterface in) {
    // put each stored panel back into its channel and into the timeline view
    for (int i = 0; i < this.items.size(); ++i) {
      // Each item must be a RoundedPanel whose model is an AudioSource2, or the casts throw.
      this.owner.songModel.getChannel(((RoundedPanel) this.items.get(i)).model.channel).addSource((AudioSource2) ((RoundedPanel) this.items.get(i)).model);
      this.owner.pianoRoll.add((Component) this.items.get(i));
    }
    this.owner.pianoRoll.revalidate();
    this.owner.pianoRoll.repaint();
    return true;
  }

  @Override
  public final boolean clear() {
    // After this, items is null, so load must not be called again on this object.
    this.items = null;
    return true;
  }
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.util.Objects;
import java.util.Vector;

/**
 * Restores previously removed panels; write stores nothing, so items must be filled in memory
 * before read is called.
 */
final class ComponentRestoreAction implements Persistable {
  public Vector items;
  private ViewState owner;

  public ComponentRestoreAction(ViewState owner) {
    Objects.requireNonNull(owner);
    this.owner = owner;
    this.items = new Vector(0);
  }

  @Override
  public final boolean write(WriteInterface out) {
    return true;
  }

  @Override
  public final boolean read(ReadInterface in) {
    // put each stored panel back into its channel and into the timeline view
    for (int i = 0; i < this.items.size(); ++i) {
      // Every element of items must be a RoundedPanel whose model is an AudioSource2, or the casts
      // throw.
      this.owner.channels.getChannel(((RoundedPanel) this.items.get(i)).model.index).addSource((AudioSource2) ((RoundedPanel) this.items.get(i)).model);
      this.owner.timelineView.add((Component) this.items.get(i));
    }
    this.owner.timelineView.revalidate();
    this.owner.timelineView.repaint();
    return true;
  }

  @Override
  public final boolean reset() {
    // After reset, items is null and a later read throws, so reset marks the end of this action's
    // use.
    this.items = null;
    return true;
  }
}

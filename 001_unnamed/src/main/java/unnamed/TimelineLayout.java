/*
 * Sizes the timeline from the song, not from its children. Width grows with the sequence length
 * times a horizontal scale, and height is 128 rows times a row scale. layoutContainer spreads the
 * piano roll over that whole area. It also places zoomModel as a 2-pixel-wide strip at the x
 * returned by its pixel(), at the same height.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

public final class TimelineLayout implements LayoutManager {
  private int minWidth;
  private int minHeight;
  private int prefWidth;
  private int prefHeight;
  private boolean dirty;
  private MidiEditorPanel owner;

  public TimelineLayout(MidiEditorPanel owner) {
    Objects.requireNonNull(owner);
    this.owner = owner;
    this.minWidth = 0;
    this.minHeight = 0;
    this.prefWidth = 0;
    this.prefHeight = 0;
    this.dirty = true;
  }

  @Override
  public final void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public final void removeLayoutComponent(Component comp) {
  }

  private void updateSizes(Container parent) {
    this.prefWidth = 2000;
    // Component 1 must be the piano roll or the cast throws; with no song the width stays at
    // 2000.
    PianoRoll selection = (PianoRoll) parent.getComponent(1);

    if (selection.song != null) {
      // Example: a 60,000,000-microsecond song at a factor of 50 gives 3000 + 500 = 3500. At a
      // factor of 20 it gives 1200 + 500 = 1700, so the floor of 2000 wins.
      PianoRoll selection1 = (PianoRoll) parent.getComponent(1);
      // song length in seconds times the horizontal scale, plus a margin
      this.prefWidth = Math.max(2000, (int) (selection1.song.getSequence().getMicrosecondLength() * Counters.scale.factor / 1E06) + 500);
    }
    
    // 128 rows, so a row factor of 10.0 gives a height of 1280. The minimum is set equal to the
    // preferred size, so the timeline is never reported as smaller.
    this.prefHeight = (int) (Counters.rowScale.factor * 128.0);
    this.minWidth = this.prefWidth;
    this.minHeight = this.prefHeight;
  }

  @Override
  public final Dimension preferredLayoutSize(Container parent) {
    Insets insets;
    Dimension dim;

    dim = new Dimension(0, 0);

    this.updateSizes(parent);

    insets = parent.getInsets();
    dim.width = this.prefWidth + insets.left + insets.right;
    dim.height = this.prefHeight + insets.top + insets.bottom;
    this.dirty = false;

    return dim;
  }

  @Override
  public final Dimension minimumLayoutSize(Container parent) {
    Insets insets;
    Dimension dim;

    dim = new Dimension(0, 0);

    insets = parent.getInsets();
    dim.width = this.minWidth + insets.left + insets.right;
    dim.height = this.minHeight + insets.top + insets.bottom;
    this.dirty = false;

    return dim;
  }

  @Override
  public final void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int x = insets.left;
    int y = insets.top;
    // Width and height come from the cached preferred size, read before the dirty check below. A
    // recompute during this call therefore only affects later layouts.
    int width = this.prefWidth - insets.left - insets.right;
    int height = this.prefHeight - insets.top - insets.bottom;

    if (this.dirty == true) {
      this.updateSizes(parent);
    }

    if (this.owner.pianoRoll.isVisible()) {
      this.owner.pianoRoll.setBounds(x, y, width, height);
    }
    if (this.owner.zoomModel.isVisible()) {
      this.owner.zoomModel.setBounds(this.owner.zoomModel.pixel(), y, 2, height);
    }
  }
}

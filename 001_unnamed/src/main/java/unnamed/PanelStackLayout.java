/*
 * Stacks the owner's panels top to bottom at full width: three 17-pixel label rows, then the
 * keyboard scroll area, then a 16-pixel bar along the bottom edge. Targets are found through owner
 * fields, not by child index; only child 0 is read by index, for its offsets. Preferred size is
 * the container's own size, raised to fit its largest visible child after index 0.
 * minimumLayoutSize returns whatever the last recompute cached.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

public final class PanelStackLayout implements LayoutManager {
  private int minWidth;
  private int minHeight;
  private int prefWidth;
  private int prefHeight;
  private boolean dirty;
  private MidiEditorPanel owner;

  public PanelStackLayout(MidiEditorPanel owner) {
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
    int i, n;
    Component component;

    n = parent.getComponentCount();

    this.prefWidth = parent.getSize().width;
    this.prefHeight = parent.getSize().height;

    for (i = 1; i < n; ++i) {
      component = parent.getComponent(i);
      if (component.isVisible()) {
        this.prefWidth = Math.max(this.prefWidth, component.getPreferredSize().width);
        this.prefHeight = Math.max(this.prefHeight, component.getPreferredSize().height);
      }
    }

    this.minWidth = 0;
    this.minHeight = 0;

    for (i = 1; i < n; ++i) {
      component = parent.getComponent(i);
      if (component.isVisible()) {
        this.minWidth = Math.max(component.getMinimumSize().width, this.minWidth);
        this.minHeight = Math.max(component.getMinimumSize().height, this.minHeight);
      }
    }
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
    int width, height, vbarwidth;
    int width1, width2;
    int height1, height2;
    Insets insets;

    // This is the bottom bar's height. It is also subtracted from the scroll area's height, so the
    // two meet with no gap or overlap.
    vbarwidth = 16;

    insets = parent.getInsets();
    width = parent.getSize().width - (insets.left + insets.right);
    width1 = (int) parent.getComponent(0).getBounds().getX();
    // Both extents are at least child 0's current offset: width2 is at least its x, and height2 at
    // least its y.
    width2 = Math.max(width, width1);
    height = parent.getSize().height - (insets.left + insets.right);
    height1 = (int) parent.getComponent(0).getBounds().getY();
    height2 = Math.max(height, height1);

    // The recompute only refreshes the cached sizes; the bounds below depend only on width2 and
    // height2.
    if (this.dirty == true) {
      this.updateSizes(parent);
    }

    // three 17 pixel rows at fixed offsets, then the body and a footer bar at the bottom
    if (this.owner.trackLabel.isVisible()) {
      this.owner.trackLabel.setBounds(0, 0, width2, 17);
    }
    if (this.owner.barLabel.isVisible()) {
      this.owner.barLabel.setBounds(0, 17, width2, 17);
    }
    if (this.owner.beatLabel.isVisible()) {
      this.owner.beatLabel.setBounds(0, 34, width2, 17);
    }
    if (this.owner.keyboardScroll.isVisible()) {
      // The scroll area starts below the three rows at 51 and ends at the bar. Example: a height2
      // of 400 gives 400 - 51 - 16 = 333 pixels, with the bar starting at y 384.
      this.owner.keyboardScroll.setBounds(0, 51, width2, height2 - 51 - vbarwidth);
    }
    if (this.owner.headerSpacer.isVisible()) {
      this.owner.headerSpacer.setBounds(0, height2 - vbarwidth, width2, vbarwidth);
    }
  }
}

/*
 * Lays out a header container by stretching its first child from the top-left corner, and sizes
 * the container from its other visible children. preferredLayoutSize recomputes the cached sizes
 * and clears the dirty flag. minimumLayoutSize only reports the cache, so it shows zeros until a
 * preferred-size pass or a dirty layout has run. The owner passed in is only checked for null and
 * is not kept.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

public final class HeaderLayout implements LayoutManager {
  private int minWidth;
  private int minHeight;
  private int prefWidth;
  private int prefHeight;
  /**
   * Starts true so the first layoutContainer recomputes sizes if no preferred-size query came
   * first. Both size queries set it false, and nothing here sets it back to true.
   */
  private boolean dirty;

  public HeaderLayout(MidiEditorPanel owner) {
    Objects.requireNonNull(owner);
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

  private void updateSizes(Container target) {
    int i, n;
    Component component;

    n = target.getComponentCount();

    // The container's current size is the floor for the preferred size. Child 0 is left out
    // because the loop starts at 1. Example: a 300x20 container with one visible child preferring
    // 250x40 yields 300x40.
    this.prefWidth = target.getSize().width;
    this.prefHeight = target.getSize().height;

    for (i = 1; i < n; ++i) {
      component = target.getComponent(i);
      if (component.isVisible()) {
        this.prefWidth = Math.max(this.prefWidth, component.getPreferredSize().width);
        this.prefHeight = Math.max(this.prefHeight, component.getPreferredSize().height);
      }
    }

    this.minWidth = 0;
    this.minHeight = 0;

    for (i = 1; i < n; ++i) {
      component = target.getComponent(i);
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
    int width, height;
    int width1, width2, width3;
    int height1;
    Component component;
    Insets insets;

    insets = parent.getInsets();
    width = parent.getSize().width - (insets.left + insets.right);
    width1 = parent.getComponent(0).getBounds().x;
    // The width given to child 0 is at least its current x offset, so a narrower container still
    // gets that extent.
    width2 = Math.max(width, width1);
    height = parent.getSize().height - (insets.left + insets.right);
    height1 = parent.getComponent(0).getPreferredSize().height;
    // width3 is the height given to child 0 and is never below its preferred height. Example: an
    // inner height of 10 with a preferred height of 24 gives 24.
    width3 = Math.max(height, height1);

    if (this.dirty == true) {
      this.updateSizes(parent);
    }

    component = parent.getComponent(0);
    if (component.isVisible()) {
      component.setBounds(0, 0, width2, width3);
    }
  }
}

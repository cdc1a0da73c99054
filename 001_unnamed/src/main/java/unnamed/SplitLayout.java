/*
 * Splits the owner's area into two columns at full height. headerPanel takes a fixed 132-pixel
 * strip on the left, and bottomPanel takes the remaining width. Each is set only when visible, so
 * hiding headerPanel leaves its strip empty instead of widening bottomPanel. Cached sizes are
 * recomputed by preferredLayoutSize, and by layoutContainer while dirty; minimumLayoutSize returns
 * them without recomputing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

public final class SplitLayout implements LayoutManager {
  private int minWidth;
  private int minHeight;
  private int prefWidth;
  private int prefHeight;
  private boolean dirty;
  private MidiEditorPanel owner;

  public SplitLayout(MidiEditorPanel owner) {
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

    // The floor is the container's current size, raised by visible children after index 0; child 0
    // never counts.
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
    int sidebarWidth, width, height;
    int width1, width2;
    int height1, height2;
    Insets insets;

    // Both setBounds calls share this value, so the right column starts exactly where the left one
    // ends. Example: a width2 of 800 gives headerPanel x 0 to 132 and bottomPanel x 132 with width
    // 668.
    sidebarWidth = 132;

    insets = parent.getInsets();
    width = parent.getSize().width - (insets.left + insets.right);
    width1 = (int) parent.getComponent(0).getBounds().getX();
    width2 = Math.max(width, width1);
    height = parent.getSize().height - (insets.left + insets.right);
    height1 = (int) parent.getComponent(0).getBounds().getY();
    // width2 and height2 are never below child 0's current x and y.
    height2 = Math.max(height, height1);

    if (this.dirty == true) {
      this.updateSizes(parent);
    }

    if (this.owner.headerPanel.isVisible()) {
      this.owner.headerPanel.setBounds(0, 0, sidebarWidth, height2);
    }
    if (this.owner.bottomPanel.isVisible()) {
      this.owner.bottomPanel.setBounds(sidebarWidth, 0, width2 - sidebarWidth, height2);
    }
  }
}

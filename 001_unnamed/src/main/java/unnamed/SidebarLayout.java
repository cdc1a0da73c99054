/*
 * Lays out the owner's sidebar column at full width. The timeline, tempo and channel panels form
 * three 17-pixel rows at y 0, 17 and 34, and the grid scroll area fills everything below y 51.
 * Each is placed only when visible, and a hidden one leaves its slot empty rather than moving the
 * others up. preferredLayoutSize recomputes the cached sizes and clears dirty; minimumLayoutSize
 * only reports what the last recompute stored.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

public final class SidebarLayout implements LayoutManager {
  private int minWidth;
  private int minHeight;
  private int prefWidth;
  private int prefHeight;
  private boolean dirty;
  private MidiEditorPanel owner;

  public SidebarLayout(MidiEditorPanel owner) {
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

    // Preferred size starts at the container's current size, so it never reports less than the
    // container has now, and child 0 is skipped. Example: a 132x500 container whose visible child
    // 1 prefers 120x600 gives 132x600.
    this.prefWidth = parent.getSize().width;
    this.prefHeight = parent.getSize().height;

    for (i = 1; i < n; ++i) {
      component = parent.getComponent(i);
      if (component.isVisible()) {
        this.prefWidth = Math.max(this.prefWidth, component.getPreferredSize().width);
        this.prefHeight = Math.max(this.prefHeight, component.getPreferredSize().height);
      }
    }

    // The minimum is the largest minimum among visible children from index 1, or 0x0 when there
    // are none.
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
    int width, height;
    int width1, width2;
    int height1, height2;
    Insets insets;

    insets = parent.getInsets();
    width = parent.getSize().width - (insets.left + insets.right);
    width1 = parent.getComponent(0).getBounds().x;
    width2 = Math.max(width, width1);
    height = parent.getSize().height - (insets.left + insets.right);
    height1 = parent.getComponent(0).getBounds().y;
    // height2 and width2 are never below child 0's current y and x, whatever the container's own
    // size.
    height2 = Math.max(height, height1);

    if (this.dirty == true) {
      this.updateSizes(parent);
    }

    // three 17 pixel rows at fixed offsets, the body fills the rest
    if (this.owner.timelinePanel.isVisible()) {
      this.owner.timelinePanel.setBounds(0, 0, width2, 17);
    }
    if (this.owner.tempoPanel.isVisible()) {
      this.owner.tempoPanel.setBounds(0, 17, width2, 17);
    }
    if (this.owner.channelPanel.isVisible()) {
      this.owner.channelPanel.setBounds(0, 34, width2, 17);
    }
    if (this.owner.gridScroll.isVisible()) {
      // The grid takes everything below the three rows. Example: a height2 of 300 leaves 300 - 51
      // = 249 pixels.
      this.owner.gridScroll.setBounds(0, 51, width2, height2 - 51);
    }
  }
}

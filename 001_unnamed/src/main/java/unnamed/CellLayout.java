/*
 * Lays out a piano-roll container: visible note cells are placed by beat and key, and track panels
 * are given the host viewport's bounds. measure recomputes preferred and minimum size from the
 * container's current size and the furthest cell end. preferredLayoutSize and layoutContainer call
 * measure, but minimumLayoutSize only reads what the last measure left, so it reports just the
 * insets until one of the others has run. Each cell's height is the row scale shared among the
 * distinct channels present.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

public final class CellLayout implements LayoutManager {
	
	private int minWidth;
	private int minHeight;
	private int prefWidth;
	private int prefHeight;
	private PianoRoll host;
	
	public CellLayout(PianoRoll c) {
		Objects.requireNonNull(c);
		this.host = c;
		this.minWidth = 0;
		this.minHeight = 0;
		this.prefWidth = 0;
		this.prefHeight = 0;
	}
	
	/**
	 * The layout keeps no per-component state and reads children straight from the parent on each
	 * pass, so registration has nothing to record.
	 */
	@Override
 public final void addLayoutComponent(String name, Component comp) {
	 
 }
	
	@Override
 public final void removeLayoutComponent(Component comp) {
	 
 }
	
	/**
	 * Preferred width is the larger of the current width and the furthest visible cell end; e.g.
	 * width 400, end beat 8, scale 60 gives 480. Height stays the current height, and minimum
	 * copies preferred. Only components whose class is exactly RoundedPanel count here.
	 */
	private void measure(Container parent) {
		int nodeCount = parent.getComponentCount();
		Component temp = null;
		RoundedPanel cell = null;
		this.prefWidth = parent.getSize().width;
		this.prefHeight = parent.getSize().height;
		this.minWidth = 0;
		this.minHeight = 0;
		for (int i = 0; i < nodeCount; i++) {
			temp = parent.getComponent(i);
			if (temp.getClass() == RoundedPanel.class) {
				if (temp.isVisible() == true) {
					cell = (RoundedPanel)temp;
					if (cell.model != null) {
						this.prefWidth = Math.max(this.prefWidth, (int)(cell.model.getEndBeat() * Counters.scale.factor));
					}
				}
			}
		}
		this.minWidth = this.prefWidth;
		this.minHeight = this.prefHeight;
	}
	
 @Override
 public final Dimension preferredLayoutSize(Container parent) {
	 Dimension dim = new Dimension(0, 0);
	 this.measure(parent);
	 Insets insets = parent.getInsets();
	 dim.width = this.prefWidth + insets.left + insets.right;
  dim.height = this.prefHeight + insets.top + insets.bottom;
  return dim;
 }
	
 @Override
 public final Dimension minimumLayoutSize(Container parent) {
	 Dimension dim = new Dimension(0, 0);
	 Insets insets = parent.getInsets();
	 dim.width = this.minWidth + insets.left + insets.right;
  dim.height = this.minHeight + insets.top + insets.bottom;
  return dim;
 }
	
 @Override
 public final void layoutContainer(Container parent) {
		int nodeCount = parent.getComponentCount();
		Component temp = null;
		RoundedPanel cell = null;
		// marks which of the 16 rows hold at least one cell
		boolean[] slots = new boolean[16];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = false;
		}
		int usedSlots = 0;
		double usedHeight = 0;
		for (int i = 0; i < nodeCount; i++) {
			if (parent.getComponent(i) instanceof RoundedPanel) {
				cell = (RoundedPanel)parent.getComponent(i);
				// Counts every cell, visible or not, and needs each model channel within 0 to 15 and
				// a non-null model.
				slots[cell.model.channel] = true;
			}
		}
		for (int w = 0; w < slots.length; w++) {
			if (slots[w] == true) {
				usedSlots++;
			}
		}
		// Cells in one row split its height by channel count: row factor 20 with two distinct
		// channels gives each cell 10, and with no cells the full 20 is kept.
		usedHeight = Counters.rowScale.factor;
		if (usedSlots > 0) {
			usedHeight = Counters.rowScale.factor / usedSlots;
		}
		this.measure(parent);
		for (int i = 0; i < nodeCount; i++) {
			temp = parent.getComponent(i);
			if (temp.isVisible() == true) {
				// An exact class match, so a RoundedPanel subclass is counted as a channel above
				// but not positioned here.
				if (temp.getClass() == RoundedPanel.class) {
					cell = (RoundedPanel)temp;
					// Key 127 maps to y zero, so higher keys sit nearer the top.
					temp.setBounds((int)(cell.model.getBeat() * Counters.scale.factor), (int)((127 - (cell.model.getNote())) * Counters.rowScale.factor), (int)((cell.model.getPitch()) * Counters.scale.factor), (int)usedHeight);
				} else if (temp.getClass() == TrackPanel.class) {
					if (temp.isVisible() == true) {
						// The visibility test repeats the one above, so track panels simply take
						// the host viewport's bounds on every pass.
						temp.setBounds(this.host.viewport.bounds);
					}
				}
			}
		}
 }
	
}

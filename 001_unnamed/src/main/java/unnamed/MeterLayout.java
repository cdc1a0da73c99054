/*
 * Lays out a Waveform's two LEDs and two meter bars at fixed pixel positions, reached through the
 * owner's fields; the container's add and remove callbacks are ignored. Preferred and minimum
 * sizes are a constant 60 by 130 plus insets. The owner's vertical flag chooses stacked rows or
 * side-by-side columns.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class MeterLayout implements LayoutManager
{
    private int minWidth;
    private int minHeight;
    private int prefWidth;
    private int prefHeight;
    /**
     * True until a size query runs; layoutContainer recomputes the sizes only while it is set.
     */
    private boolean dirty;
    
    private Waveform owner;
    
    public MeterLayout(final Waveform waveform) {
        this.owner = waveform;
        this.minWidth = 0;
        this.minHeight = 0;
        this.prefWidth = 0;
        this.prefHeight = 0;
        this.dirty = true;
    }
    
    @Override
    public final void addLayoutComponent(final String s, final Component component) {
    }
    
    @Override
    public final void removeLayoutComponent(final Component component) {
    }
    
    /**
     * Always sets the same constants, so calling it again changes nothing.
     */
    private void computeSizes() {
        this.minWidth = (this.prefWidth = 60);
        this.minHeight = (this.prefHeight = 130);
    }
    
    @Override
    public final Dimension preferredLayoutSize(final Container container) {
        final Dimension dimension = new Dimension();
        this.computeSizes();
        final Insets insets = container.getInsets();
        dimension.width = this.prefWidth + insets.left + insets.right;
        dimension.height = this.prefHeight + insets.top + insets.bottom;
        this.dirty = false;
        return dimension;
    }
    
    /**
     * Uses the stored sizes without recomputing them, so until preferredLayoutSize or
     * layoutContainer has run it returns the insets alone.
     */
    @Override
    public final Dimension minimumLayoutSize(final Container container) {
        final Dimension dimension = new Dimension();
        final Insets insets = container.getInsets();
        dimension.width = this.minWidth + insets.left + insets.right;
        dimension.height = this.minHeight + insets.top + insets.bottom;
        this.dirty = false;
        return dimension;
    }
    
    @Override
    public final void layoutContainer(final Container container) {
        final Insets insets = container.getInsets();
        int left = insets.left;
        int right = insets.right;
        if (this.dirty) {
            this.computeSizes();
        }
        // In rows, each bar is min(innerHeight / 2 - 1, 12) high, so innerHeight 30 gives 12 and
        // the second row starts at 14. Bars span innerWidth - 16, and square LEDs sit flush with
        // the right edge. Positions start at the container origin, not at the insets.
        if (this.owner.vertical) {
            final int innerWidth = container.getSize().width - (left + right);
            final int innerHeight = container.getSize().height - (insets.top + insets.bottom);
            final int min = Math.min(innerHeight / 2 - 1, 12);
            left = 0;
            right = innerWidth - 16;
            this.owner.leftBar.setBounds(left, 0, right, min);
            this.owner.rightBar.setBounds(left, min + 2, right, min);
            this.owner.leftLed.setBounds(innerWidth - min, 0, min, min);
            this.owner.rightLed.setBounds(innerWidth - min, min + 2, min, min);
        }
        else {
            final int width = container.getSize().width;
            final int left2 = insets.left;
            final int right2 = insets.right;
            final int innerHeight = container.getSize().height - (insets.top + insets.bottom);
            // In columns, 12-pixel LEDs sit at x 0 and 16 along the top, and the bars start below
            // them at y 16 with height innerHeight - 26, leaving 10 pixels underneath.
            left = 12;
            right = 12;
            this.owner.leftLed.setBounds(0, 0, left, right);
            this.owner.rightLed.setBounds(16, 0, left, right);
            this.owner.leftBar.setBounds(0, 16, left, innerHeight - 26);
            this.owner.rightBar.setBounds(16, 16, left, innerHeight - 26);
            final boolean b = FormatVersion.enabled;
        }
    }
}

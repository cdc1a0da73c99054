package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * A layout manager for the marker strip.
 *
 * @see  MarkerStrip
 * @see  java.awt.LayoutManager
 */
public final class MarkerLayout implements LayoutManager
{
    /**
     * Create a layout for a strip.
     *
     * @param  s  the strip for the display.
     */
    public MarkerLayout(MarkerStrip s)
      { super(); Objects.requireNonNull(s); strip = s; maxMinWidth = 0;
        maxMinHeight = 0; contentWidth = 0; contentHeight = 0;
        needsMeasure = true; }

    /**
     * Layout does not need to track component names.
     *
     * @see  #removeLayoutComponent
     */
    @Override
    public final void addLayoutComponent(String s, Component c) { return; }

    /**
     * Layout does not need to forget component names.
     *
     * @see  #addLayoutComponent
     */
    @Override
    public final void  removeLayoutComponent(Component c) { return; }

    /**
     * Measure all components.
     *
     * @param  c  the container to measure.
     */
    private void measure(Container c)
    {
        Insets i = c.getInsets();

        contentWidth = c.getWidth() - (i.left + i.right);
        // Height is fixed at 18 pixels less the insets; only the width follows the container.
        contentHeight = 18 - (i.top + i.bottom);

        maxMinWidth = 0;
        maxMinHeight = 0;

        int n = c.getComponentCount();
        Component a;

        for(int s = 0; s < n; s++)
        {
            // Hidden components do not count toward the minimum size.
            if ((a = c.getComponent(s)).isVisible())
            {
                maxMinWidth = Math.max(a.getMinimumSize().width,
                                       maxMinWidth);
                maxMinHeight = Math.max(a.getMinimumSize().height,
                                        maxMinHeight);
            }
        }
    }

    /**
     * Determine the size of the container if it were laid out at its
     * preferred size.
     *
     * @param  c  the container to lay out.
     *
     * @return  the layout size.
     */
    @Override
    public final Dimension preferredLayoutSize(Container c)
    {
        Dimension d = new Dimension(0, 0);
        measure(c);

        Insets i = c.getInsets();

        d.width = contentWidth + i.left + i.right;
        d.height = contentHeight + i.top + i.bottom;

        needsMeasure = false;
        return(d);
    }

    /**
     * Determine the size of the container if it were laid out at its
     * minimum size.
     *
     * @param  c  the container to lay out.
     *
     * @return  the layout size.
     */
    @Override
    public final Dimension minimumLayoutSize(Container c)
    {
        Dimension d = new Dimension(0, 0);
        Insets i = c.getInsets();
        // Uses the sizes from the last measure, which may be stale or zero if no preferred size
        // has been asked for yet.
        d.width = maxMinWidth + i.left + i.right;
        d.height = maxMinHeight + i.top + i.bottom;
        needsMeasure = false;
        return(d);
    }

    /**
     * Lay out all components for the container.
     *
     * @param  c  the container to lay out.
     */
    @Override
    public final void layoutContainer(Container c)
    {
        // Measuring only sets sizes; bounds below are fixed and do not use them.
        if (needsMeasure) measure(c);
        int n = c.getComponentCount();

        for(int i = 0; i < n; i++)
        {
            Component k = c.getComponent(i);
            MarkerStrip s = strip;
            // Marker i is 15 by 14 pixels, centered 7 pixels left of 108 + spacing*i, minus the
            // strip scroll offset. With a spacing of 20 and an offset of 0, marker 2 starts at x
            // 141.
            k.setBounds(108 + Counters.markerSpacing*i - s.offset - 7, 2, 15, 14);
        }
    }

    /** The basis for lining up the markers. */
    private MarkerStrip strip;
    /** The maximum minimum width. */
    private int maxMinWidth;
    /** The maximum minimum height. */
    private int maxMinHeight;
    /** The content width. */
    private int contentWidth;
    /** The content height. */
    private int contentHeight;
    /** The need for measure flag. */
    private boolean needsMeasure;
}

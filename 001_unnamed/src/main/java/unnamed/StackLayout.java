package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * A layout manager for the application frame.
 */

public final class StackLayout implements LayoutManager
{
    private int minWidth;
    private int minHeight;
    private int preferredWidth;
    private int preferredHeight;
    private boolean needsMeasure;
    private AppFrame editor;

    public StackLayout (AppFrame appFrame)
    {
        super ();
        Objects.requireNonNull (appFrame);
        this.editor = appFrame;
        this.minWidth = 0;
        this.minHeight = 0;
        this.preferredWidth = 0;
        this.preferredHeight = 0;
        this.needsMeasure = true;
    }

    /**
     * Adds the specified component to the layout.
     *
     * @param name           String name
     * @param component      Component to be added
     */
    @Override
    public final void addLayoutComponent (final String name, final Component component)
    {

    }

    /**
     * Removes the specified component from the layout.
     *
     * @param component      Component to be removed
     */
    @Override
    public final void removeLayoutComponent (final Component component)
    {

    }

    /**
     * Preferred size starts from the container's current size, so it only ever grows. Component 0
     * is excluded from the maxima.
     */
    private void measureComponents (final Container container)
    {
        final int componentCount = container.getComponentCount ();
        this.preferredWidth = container.getSize ().width;
        this.preferredHeight = container.getSize ().height;
        this.minWidth = 0;
        this.minHeight = 0;

        for (int i = 1; i < componentCount; i++)
        {
            final Component component = container.getComponent (i);
            // the first component is skipped
            if (component.isVisible ())
            {
                this.preferredWidth = Math.max (this.preferredWidth, component.getPreferredSize ().width);
                this.preferredHeight = Math.max (this.preferredHeight, component.getPreferredSize ().height);
                this.minWidth = Math.max (component.getMinimumSize ().width, this.minWidth);
                this.minHeight = Math.max (component.getMinimumSize ().height, this.minHeight);
            }
        }
    }

    /**
     * Returns the preferred dimensions for this layout for the specified
     * container.
     *
     * @param container       Container to be queried
     * @return Dimension specifying the preferred dimensions for the layout for
     * the given parent component
     */
    @Override
    public final Dimension preferredLayoutSize (final Container container)
    {
        // Measures again each time, so later calls to minimumLayoutSize reflect the latest pass.
        final Dimension dimension = new Dimension (0, 0);
        // measure components
        this.measureComponents (container);
        final Insets insets = container.getInsets ();
        dimension.width = this.preferredWidth + insets.left + insets.right;
        dimension.height = this.preferredHeight + insets.top + insets.bottom;
        // remember initialization
        this.needsMeasure = false;
        // return
        return (dimension);
    }

    /**
     * Returns the minimum dimensions needed to lay out the components
     * contained in the specified container.
     *
     * @param container       Container to be queried
     * @return Dimension specifying the minimum dimensions for the layout for
     * the given parent component
     */
    @Override
    public final Dimension minimumLayoutSize (final Container container)
    {
        // Returns the values from the last measurement without measuring again. Before the first
        // measure this gives only the insets.
        final Dimension dimension = new Dimension (0, 0);
        final Insets insets = container.getInsets ();
        dimension.width = this.minWidth + insets.left + insets.right;
        dimension.height = this.minHeight + insets.top + insets.bottom;
        // remember initialization
        this.needsMeasure = false;
        // return
        return (dimension);
    }

    /**
     * Performs the layout of the specified container.
     *
     * @param container       Container to be laid out
     */
    @Override
    public final void layoutContainer (final Container container)
    {
        final Insets insets = container.getInsets ();
        // Clamps the usable width and height to at least component 0's x and y offset. The
        // container must have at least one component.
        final int containerWidth = Math.max (container.getSize ().width - (insets.left + insets.right),
                                             (int) container.getComponent (0).getBounds ().getX ());
        final int containerHeight = Math.max (container.getSize ().height - (insets.top + insets.bottom),
                                              (int) container.getComponent (0).getBounds ().getY ());
        // ensure that components have been measured
        if (this.needsMeasure)
        {
            this.measureComponents (container);
        }
        // layout components
        if (this.editor.ruler.isVisible ())
        {
            // The three bars are stacked at fixed offsets 0, 17 and 34, each 17 pixels high. The
            // main panel starts at 51 and fills the rest: for a height of 500 it gets 449.
            this.editor.ruler.setBounds (0, 0, containerWidth, 17);
        }
        if (this.editor.viewScroll.isVisible ())
        {
            this.editor.viewScroll.setBounds (0, 17, containerWidth, 17);
        }
        if (this.editor.channels.isVisible ())
        {
            this.editor.channels.setBounds (0, 34, containerWidth, 17);
        }
        if (this.editor.mainPanel.isVisible ())
        {
            this.editor.mainPanel.setBounds (0, 51, containerWidth, (containerHeight - 51));
        }
    }
}

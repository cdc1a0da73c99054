package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * A layout for the workspace.
 */

public final class WorkspaceLayout implements LayoutManager
{
    private int minWidth;
    private int minHeight;
    private int preferredWidth;
    private int preferredHeight;
    /**
     * Owner workspace, used to reach the editor's action holder and palette.
     */
    private WorkspacePane owner;
    
    public WorkspaceLayout (WorkspacePane workspacePane)
    {
        super ();
        Objects.requireNonNull (workspacePane);
        this.owner = workspacePane;
        this.minWidth = 0;
        this.minHeight = 0;
        this.preferredWidth = 0;
        this.preferredHeight = 0;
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
     * Only visible components of exactly class Segment count here; subclasses do not match.
     * Preferred width is taken from the last such segment, not the widest. Example: a length of
     * 1000 at 0.5 pixels per tick gives 500.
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
            if (component.getClass () == FileComponent.class && component.isVisible ())
            {
                // Preferred height stays at the container height, since segments do not change it.
                this.preferredWidth = (int) (((FileComponent) component).getLength () * Counters.medium.factor);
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
        final Dimension dimension = new Dimension (0, 0);
        // measure components
        this.measureComponents (container);
        final Insets insets = container.getInsets ();
        dimension.width = this.preferredWidth + insets.left + insets.right;
        dimension.height = this.preferredHeight + insets.top + insets.bottom;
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
        final Dimension dimension = new Dimension (0, 0);
        final Insets insets = container.getInsets ();
        dimension.width = this.minWidth + insets.left + insets.right;
        dimension.height = this.minHeight + insets.top + insets.bottom;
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
        // As in StackLayout, component 0 must exist or getComponent(0) throws.
        final int containerWidth = Math.max (container.getSize ().width - (insets.left + insets.right),
                                             (int) container.getComponent (0).getBounds ().getX ());
        final int containerHeight = Math.max (container.getSize ().height - (insets.top + insets.bottom),
                                              (int) container.getComponent (0).getBounds ().getY ());
        final int componentCount = container.getComponentCount ();
        final int left = insets.left;
        final int top = insets.top;
        // ensure that components have been measured
        this.measureComponents (container);
        // loop through components, sizing them
        for (int i = 0; i < componentCount; i++)
        {
            final Component component = container.getComponent (i);

            if (component.isVisible ())
            {
                if (component.getClass () == FileComponent.class)
                {
                    // Width is the extent in ticks times pixels per tick, at least 2 pixels so an
                    // empty segment stays visible.
                    component.setBounds (left, top, Math.max (2, (int) (((FileComponent)
                                                                         component).getExtent () * Counters.medium.factor)), containerHeight);
                    
                } else if (component.getClass () == ActionHolder.class &&
                           this.owner.editor.automationLane.automation != null &&
                           this.owner.editor.automationLane.automation.size () > 0)
                {
                    // width reaches the last action
                    component.setBounds (left, top,
                                         Math.max (2, (int) (this.owner.editor.automationLane.automation.get (this.owner.editor.automationLane.automation.size () - 1).getX () * Counters.medium.factor)),
                                         containerHeight);
                }
            }
        }
        if (this.owner.editor.playCursor.isVisible ())
        {
            // The palette is drawn as a 2-pixel-wide full-height strip at its own x position.
            this.owner.editor.playCursor.setBounds (this.owner.editor.playCursor.getPixel (), 0, 2, containerHeight);
        }
    }
}

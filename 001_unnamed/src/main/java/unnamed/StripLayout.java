package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * Lays the mixer strips of a StripPanel out one below the other, in the order of the panel's strip
 * list (which follows the order of the tracks, also after tracks were moved), each at its
 * preferred height and at the width of the widest strip. The arrangement gives each track the
 * height of its strip, so strips and tracks stay side by side.
 */
public final class StripLayout implements LayoutManager
{
    private StripPanel owner;

    public StripLayout(StripPanel stripPanel)
    {
        super();
        this.owner = Objects.requireNonNull(stripPanel);
    }

    @Override
    public final void addLayoutComponent(String name, Component component)
    {
    }

    @Override
    public final void removeLayoutComponent(Component component)
    {
    }

    @Override
    public final Dimension preferredLayoutSize(Container container)
    {
        Insets insets = container.getInsets();
        int width = 0;
        int height = 0;
        ViewSettings[] strips = this.owner.strips;
        for (int i = 0; strips != null && i < strips.length; i++)
        {
            if (strips[i] == null || !strips[i].isVisible())
                continue;
            Dimension size = strips[i].getPreferredSize();
            width = Math.max(width, size.width);
            height += size.height;
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public final Dimension minimumLayoutSize(Container container)
    {
        return preferredLayoutSize(container);
    }

    @Override
    public final void layoutContainer(Container container)
    {
        Insets insets = container.getInsets();
        int width = Math.max(preferredLayoutSize(container).width, container.getWidth()) - insets.left - insets.right;
        int y = insets.top;
        ViewSettings[] strips = this.owner.strips;
        for (int i = 0; strips != null && i < strips.length; i++)
        {
            if (strips[i] == null || !strips[i].isVisible())
                continue;
            int height = strips[i].getPreferredSize().height;
            strips[i].setBounds(insets.left, y, width, height);
            y += height;
        }
    }
}

/*
 * Places a ThemeHolder's four components, first to fourth, as 32 by 32 cells one pixel apart,
 * either in a single row or in a two-by-two square. setCompact stores the mode in the static
 * ThemeHolder.compact flag and fixes the stored size to match. layoutContainer reads that flag on
 * every pass, and both size queries add the parent's insets to the stored size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 *
 * Layout manager that places the components in a grid of square cells.
 * 
 **/

public final class SquareGridLayout
    implements LayoutManager
{
    private int                   minWidth;
    private int                   minHeight;
    private int                   prefWidth;
    private int                   prefHeight;
    /**
     * layoutContainer reaches the components through this owner's fields; the parent argument is
     * used only by the size queries, for its insets.
     */
    private ThemeHolder owner;

    public
    SquareGridLayout(ThemeHolder a_owner)
    {
        super();
        Objects.requireNonNull(a_owner);
        this.owner      = a_owner;
        // 131 is one row of four cells: 4 × 32 + 3.
        this.prefWidth  = 131;
        this.prefHeight = 32;
        this.minWidth   = this.prefWidth;
        this.minHeight  = this.prefHeight;
    };

    public final void
    setCompact(
        boolean a_compact
    )
    {
        // The flag is static, so switching one layout changes the arrangement for every
        // SquareGridLayout. Other instances keep their old stored sizes until their own setCompact
        // runs.
        ThemeHolder.compact = a_compact;
        if (a_compact)
        {
            // Two cells plus a one-pixel gap each way: 2 × 32 + 1 = 65.
            this.prefWidth  = 65;
            this.prefHeight = 65;
            this.minWidth   = this.prefWidth;
            this.minHeight  = this.prefHeight;
        }
        else
        {
            this.prefWidth  = 131;
            this.prefHeight = 32;
            this.minWidth   = this.prefWidth;
            this.minHeight  = this.prefHeight;
        }
    }

    /**
     * Nothing needs recording, since the four cells are always the owner's named fields.
     */
    @Override
    public final void
    addLayoutComponent(
        String    a_name,
        Component a_component
    )
    {
    };

    /**
     *  Instructs this layout manager to remove a_component from the
     *  layout.
     *  <p>
     *  Actually, it does not!
     *</p>
     **/

    @Override
    public final void
    removeLayoutComponent(
        Component a_component
    )
    {
    };

    @Override
    public final Dimension
    preferredLayoutSize(
        Container a_parent
    )
    {
        // A one-pixel inset on every side turns the row size of 131 by 32 into 133 by 34.
        Dimension result = new Dimension(0,0);
        Insets    insets = a_parent.getInsets();
        result.width = this.prefWidth + insets.left + insets.right;
        result.height = this.prefHeight + insets.top + insets.bottom;
        return result;
    };

    @Override
    public final Dimension
    minimumLayoutSize(
        Container a_parent
    )
    {
        Dimension result = new Dimension(0,0);
        Insets    insets = a_parent.getInsets();
        result.width = this.minWidth + insets.left + insets.right;
        result.height = this.minHeight + insets.top + insets.bottom;
        return result;
    };

    @Override
    public final void
    layoutContainer(
        Container a_parent
    )
    {
        // Compact mode puts third and fourth under first and second at y 33; otherwise they
        // continue the row at x 66 and x 99.
        if (ThemeHolder.compact)
        {
            this.owner.first.setBounds(
                0,
                0,
                32,
                32);
            this.owner.second.setBounds(
                33,
                0,
                32,
                32);
            this.owner.third.setBounds(
                0,
                33,
                32,
                32);
            this.owner.fourth.setBounds(
                33,
                33,
                32,
                32);
        }
        else
        {
            this.owner.first.setBounds(
                0,
                0,
                32,
                32);
            this.owner.second.setBounds(
                33,
                0,
                32,
                32);
            this.owner.third.setBounds(
                66,
                0,
                32,
                32);
            this.owner.fourth.setBounds(
                99,
                0,
                32,
                32);
        }
    }
}

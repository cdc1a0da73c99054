/*
 * Sizes and places ControlPanel's seven buttons at fixed pixel offsets instead of measuring them.
 * Each button is 32 by 32 and sits 33 pixels from its neighbour, leaving a one-pixel gap.
 * setCompact switches between one row and two rows and recomputes the stored size, while
 * layoutContainer reads the static ControlPanel.compact flag and the record button's visibility on
 * every pass. Preferred and minimum sizes are the stored size plus the parent's insets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * Layout manager that places the Control Panel buttons in the
 * control panel.
 */

public final class ControlPanelLayout
    implements LayoutManager
{
    /**
     * Every assignment in this class sets the minimum fields equal to the preferred ones, so both
     * size queries return the same dimensions.
     */
    private int               minWidth;
    private int               minHeight;
    private int               prefWidth;
    private int               prefHeight;
    private ControlPanel      owner;

    public
    ControlPanelLayout(
        ControlPanel controlPanel
    )
    {
        super();
        Objects.requireNonNull(controlPanel);
        this.owner      = controlPanel;
        // 230 holds seven 32-pixel buttons with six one-pixel gaps: 7 × 32 + 6. These starting
        // values last only until the ControlPanel constructor calls setCompact(false).
        this.prefWidth  = 230;
        this.prefHeight = 32;
        this.minWidth   = this.prefWidth;
        this.minHeight  = this.prefHeight;
    };

    public final void
    setCompact(
        boolean compact
    )
    {
        // Writes the flag that layoutContainer and ControlPanel.setCompactMode read, so the stored
        // sizes and the arrangement change together.
        ControlPanel.compact = compact;
        if (compact)
        {
            if (this.owner.recordButton.isVisible())
            {
                // With record visible, the top row holds four buttons: 4 × 32 + 3 = 131. Without
                // it, the widest row is the three-button second row: 3 × 32 + 2 = 98. Two rows are
                // 2 × 32 + 1 = 65 high.
                this.prefWidth = 131;
            }
            else
            {
                this.prefWidth = 98;
            }
            this.prefHeight = 65;
            this.minWidth   = this.prefWidth;
            this.minHeight  = this.prefHeight;
        }
        else
        {
            if (this.owner.recordButton.isVisible())
            {
                // A single row of seven is 230 wide. Without record and stop five buttons remain:
                // 5 × 32 + 4 = 164.
                this.prefWidth = 230;
            }
            else
            {
                this.prefWidth = 164;
            }
            this.prefHeight = 32;
            this.minWidth   = this.prefWidth;
            this.minHeight  = this.prefHeight;
        }
    }

    /**
     * Nothing needs recording, because layoutContainer reaches the buttons through the owner's
     * fields rather than the parent's component list.
     */
    @Override
    public final void
    addLayoutComponent(
        String    name,
        Component component
    )
    {
    };

    /**
     *  Instructs this layout manager to remove component from the
     *  layout.
     *  <p>
     *  Actually, it does not!
     *</p>
     **/

    @Override
    public final void
    removeLayoutComponent(
        Component component
    )
    {
    };

    @Override
    public final Dimension
    preferredLayoutSize(
        Container a_parent
    )
    {
        final Dimension result = new Dimension(0,0);
        final Insets    insets = a_parent.getInsets();
        // Insets are added around the fixed content size; for example, a one-pixel inset on every
        // side turns 230 by 32 into 232 by 34.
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
        // Compact mode puts skipEnd, play and, when visible, record and stop on the top row, and
        // the remaining three buttons on a second row at y 33. When record is hidden, neither
        // record nor stop is given bounds.
        if (ControlPanel.compact)
        {
            this.owner.skipEndButton.setBounds(
                0,
                0,
                32,
                32);
            this.owner.playButton.setBounds(
                33,
                0,
                32,
                32);
            if (this.owner.recordButton.isVisible())
            {
                this.owner.recordButton.setBounds(
                    66,
                    0,
                    32,
                    32);
                this.owner.stopButton.setBounds(
                    99,
                    0,
                    32,
                    32);
            }
            this.owner.stepBackButton.setBounds(
                0,
                33,
                32,
                32);
            this.owner.skipStartButton.setBounds(
                33,
                33,
                32,
                32);
            this.owner.stepForwardButton.setBounds(
                66,
                33,
                32,
                32);
        }
        else
        {
            this.owner.skipEndButton.setBounds(
                0,
                0,
                32,
                32);
            this.owner.playButton.setBounds(
                33,
                0,
                32,
                32);
            // When record and stop are hidden, the last three buttons move left by two slots so
            // the row has no empty gap; for example, stepBack moves from x 132 to x 66.
            if (this.owner.recordButton.isVisible())
            {
                this.owner.recordButton.setBounds(
                    66,
                    0,
                    32,
                    32);
                this.owner.stopButton.setBounds(
                    99,
                    0,
                    32,
                    32);
                this.owner.stepBackButton.setBounds(
                    132,
                    0,
                    32,
                    32);
                this.owner.skipStartButton.setBounds(
                    165,
                    0,
                    32,
                    32);
                this.owner.stepForwardButton.setBounds(
                    198,
                    0,
                    32,
                    32);
            }
            else
            {
                this.owner.stepBackButton.setBounds(
                    66,
                    0,
                    32,
                    32);
                this.owner.skipStartButton.setBounds(
                    99,
                    0,
                    32,
                    32);
                this.owner.stepForwardButton.setBounds(
                    132,
                    0,
                    32,
                    32);
            }
        }
    }
}

package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * Defines the sizes of the gain editor panel
 * and the positions of its components.
 */
public final class PanelLayout implements LayoutManager
{
    private int minWidth;
    private int minHeight;
    private int preferredWidth;
    private int preferredHeight;
    /**
     * True until a size query runs; layoutContainer re-measures only while it is set.
     */
    private boolean dirty;
    private GainEditorPanel owner;
    
    
    /**
     * Constructs a new layout for the
     * specified panel.
     * 
     * @param parent
     *   the panel to lay out
     * @throws NullPointerException
     *   if the panel shall be {@code null}
     */
    public PanelLayout(GainEditorPanel parent)
    {
        super();
        
        Objects.requireNonNull(parent);
        
        this.owner = parent;
        this.minWidth = 0;
        this.minHeight = 0;
        this.preferredWidth = 0;
        this.preferredHeight = 0;
        this.dirty = true;
    }// end PanelLayout(GainEditorPanel)
    
    @Override
    public final void addLayoutComponent(String string, Component component)
    {
        /*
         * Adds a single component.
         * This event can be ignored.
         */
    }// end addLayoutComponent(String, Component)
    
    @Override
    public final void removeLayoutComponent(Component component)
    {
        /*
         * Removes a single component.
         * This event can be ignored.
         */
    }// end removeLayoutComponent(Component)
    
    /**
     * Sets the preferred size and measures the
     * minimum size of the visible children.
     * 
     * @param parent
     *   the parent container to inspect
     */
    private void measureChildren(Container parent)
    {
        int count = parent.getComponentCount();
        
        // The preferred size is fixed (width 300, height from Counters) and does not depend on the
        // children. Only the minimum size comes from them.
        this.preferredWidth = 300;
        this.preferredHeight = Counters.upperHeight + Counters.lowerHeight;
        this.minWidth = 0;
        this.minHeight = 0;
        
        Component compare;
        
        // Invisible children are ignored, so hiding one can shrink the minimum size.
        for (int comp = 0; comp < count; comp++)
        {
            // The minimum is the largest child minimum on each axis, not a sum.
            if ((compare = parent.getComponent(comp)).isVisible())
            {
                this.minWidth = Math.max(compare.getMinimumSize().width, this.minWidth);
                this.minHeight = Math.max(compare.getMinimumSize().height, this.minHeight);
            }// end if
        }// end for
    }// end measureChildren(Container)
    
    @Override
    public final Dimension preferredLayoutSize(Container parent)
    {
        Dimension dim = new Dimension(0, 0);
        Insets insets;
        
        // Re-measures on every call, so children added since the last query are included.
        this.measureChildren(parent);
        
        insets = parent.getInsets();
        dim.width = this.preferredWidth + insets.left + insets.right;
        dim.height = this.preferredHeight + insets.top + insets.bottom;
        
        this.dirty = false;
        
        return dim;
    }// end preferredLayoutSize(Container)
    
    /**
     * Does not measure, so it reports the values from the last measurement; before any measurement
     * they are 0 plus insets.
     */
    @Override
    public final Dimension minimumLayoutSize(Container parent)
    {
        Dimension dim = new Dimension(0, 0);
        Insets insets = parent.getInsets();
        
        dim.width = this.minWidth + insets.left + insets.right;
        dim.height = this.minHeight + insets.top + insets.bottom;
        
        this.dirty = false;
        
        return dim;
    }// end minimumLayoutSize(Container)
    
    @Override
    public final void layoutContainer(Container parent)
    {
        Dimension container = parent.getSize();
        Insets insets = parent.getInsets();
        
        // Only the height is reduced by the insets; the bounds below are fixed offsets and ignore
        // the left and top insets.
        container.height = container.height - (insets.top + insets.bottom);
        
        if (false != this.dirty)
        {
            this.measureChildren(parent);
        }// end if
        
        // Positions are fixed pixel values. Only the chooser area and the rows below it depend on
        // the container height.
        this.owner.gainPanel.setBounds(10, 10, 80, 140);
        this.owner.balancePanel.setBounds(95, 10, 80, 140);
        this.owner.meterPanel.setBounds(185, 10, 30, 140);
        this.owner.actionButton.setBounds(220, 10, 50, 16);
        this.owner.titleLabel.setBounds(10, 160, 65, 16);
        // The chooser height is (h - 176) / 2 - 26 in integer division. For example, h = 400 gives
        // 112 - 26 = 86. A small h makes it negative.
        this.owner.chooserScroll.setBounds(10, 181, 260, ((container.height) - 176)/2 - 26);
        this.owner.previousButton.setBounds(75, 160, 45, 16);
        this.owner.nextButton.setBounds(125, 160, 45, 16);
        this.owner.deleteButton.setBounds(175, 160, 45, 16);
        this.owner.editButton.setBounds(225, 160, 45, 16);
        // This line sits 191 below the chooser offset, 5 px under the chooser's bottom (181 + 86 =
        // 267, label at 277 when h = 400).
        this.owner.automationLabel.setBounds(10, ((container.height) - 176)/2 - 26 + 191, 100, 16);
        // The list starts 21 px under the label (298 when h = 400) and has a fixed height of 300
        // regardless of the container.
        this.owner.listScroll.setBounds(10, ((container.height) - 176)/2 - 26 + 191 + 21, 260, 300);
        // Shares the label's row, right-aligned at x 225 like the edit button above.
        this.owner.browseButton.setBounds(225, ((container.height) - 176)/2 - 26 + 191, 45, 16);
    }// end layoutContainer(Container)
    
}// end class PanelLayout

package unnamed;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * List of the effects of a chain: items holds the effect slots, and refresh shows one row per
 * slot, labelled with the slot's name. The list is enabled only while it has rows; a selection
 * that no longer exists falls back to the first row.
 */
public final class ItemList2 extends JList
{
    /** The effect slots shown; may be null, which shows an empty list. */
    public Vector items;

    public ItemList2()
    {
        super();
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.items = null;
        this.refresh();
    }

    /**
     * Rebuilds the rows from items and keeps the selected row when it still exists.
     */
    public final void refresh()
    {
        final int selected = this.getSelectedIndex();
        final Vector names = new Vector(0);
        if (this.items != null)
        {
            for (int i = 0; i < this.items.size(); i++)
                names.add(((EffectSlot) this.items.get(i)).getName());
        }
        this.setListData(names);
        this.setEnabled(names.size() > 0);
        if (selected >= 0 && selected < names.size())
            this.setSelectedIndex(selected);
        else if (names.size() > 0)
            this.setSelectedIndex(0);
    }
}

package unnamed;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo box of the effects of a track: items holds the effect slots, one entry per slot labelled
 * with the slot's name. handle shows the names again after an edit, such as a rename in the effect
 * editor, and keeps the selected entry when it still exists.
 */
public final class AfterEditHandler extends JComboBox
{
    /** The effect slots shown; may be null, which shows no entries. */
    public Vector items;

    public AfterEditHandler()
    {
        super();
        this.items = null;
    }

    public final void handle()
    {
        final int selected = this.getSelectedIndex();
        this.removeAllItems();
        if (this.items != null)
        {
            for (int i = 0; i < this.items.size(); i++)
                this.addItem(((EffectSlot) this.items.get(i)).getName());
        }
        this.setEnabled(this.getItemCount() > 0);
        if (selected >= 0 && selected < this.getItemCount())
            this.setSelectedIndex(selected);
    }
}

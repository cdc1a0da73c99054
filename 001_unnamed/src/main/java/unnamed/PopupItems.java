package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Pop-up menu of the clip editor's workspace: the open document's file commands, the previous
 * and next file, removing the effect item, and editing the selected automation point. The editor
 * panel hears every item.
 */
public final class PopupItems extends JPopupMenu
{
    private JMenuItem openItem;
    private JMenuItem closeItem;
    private JMenuItem reloadItem;
    private JMenuItem saveAsItem;
    private JMenuItem moveUpItem;
    private JMenuItem moveDownItem;
    private JMenuItem removeItem;
    private JMenuItem editPointItem;

    public PopupItems(final EditorPanel editor)
    {
        super();
        this.openItem = this.add(new JMenuItem(StringDecoder2.decode("Open")));
        this.closeItem = this.add(new JMenuItem(StringDecoder2.decode("Close")));
        this.reloadItem = this.add(new JMenuItem(StringDecoder2.decode("Reload")));
        this.saveAsItem = this.add(new JMenuItem(StringDecoder2.decode("Save as")));
        this.addSeparator();
        this.moveUpItem = this.add(new JMenuItem(StringDecoder2.decode("Previous file")));
        this.moveDownItem = this.add(new JMenuItem(StringDecoder2.decode("Next file")));
        this.addSeparator();
        this.removeItem = this.add(new JMenuItem(StringDecoder2.decode("Apply the effects to the file")));
        this.editPointItem = this.add(new JMenuItem(StringDecoder2.decode("Automation value")));
        for (int i = 0; i < this.getComponentCount(); i++)
        {
            if (this.getComponent(i) instanceof JMenuItem)
                ((JMenuItem) this.getComponent(i)).addActionListener(editor);
        }
    }

    public final JMenuItem getOpenItem()
    {
        return this.openItem;
    }

    public final JMenuItem getCloseItem()
    {
        return this.closeItem;
    }

    public final JMenuItem getReloadItem()
    {
        return this.reloadItem;
    }

    public final JMenuItem getSaveAsItem()
    {
        return this.saveAsItem;
    }

    public final JMenuItem getMoveUpItem()
    {
        return this.moveUpItem;
    }

    public final JMenuItem getMoveDownItem()
    {
        return this.moveDownItem;
    }

    public final JMenuItem getRemoveItem()
    {
        return this.removeItem;
    }

    public final JMenuItem getEditPointItem()
    {
        return this.editPointItem;
    }
}

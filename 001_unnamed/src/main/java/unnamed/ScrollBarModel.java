package unnamed;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The pop-up menu of the arrangement, shown by a right click on a track or a clip. It offers the
 * track and clip edits of the menus for the place clicked; popupX and popupY tell the editor where
 * that was, in the arrangement's coordinates. Every item reports to the editor.
 */
public final class ScrollBarModel extends JPopupMenu
{
    private JMenuItem stripLevelItem;
    private JMenuItem stripPanItem;
    private JMenuItem firstToggleItem;
    private JMenuItem secondToggleItem;
    private JMenuItem thirdToggleItem;
    private JMenuItem editTrackItem;
    private JMenuItem duplicateTrackItem;
    private JMenuItem clearEffectsItem;
    private JMenuItem moveUpItem;
    private JMenuItem moveDownItem;
    private JMenuItem shiftLeftItem;
    private JMenuItem shiftRightItem;
    private JMenuItem insertItem;
    private JMenuItem reverseItem;
    private JMenuItem fadeInItem;
    private JMenuItem fadeOutItem;
    private JMenuItem copyItem;
    private JMenuItem selectAllItem;
    private JMenuItem deleteItem;
    private JMenuItem removeItem;
    private JMenuItem moveEffectUpItem;
    private JMenuItem moveEffectDownItem;
    private JMenuItem automationValueItem;

    private EditorContext editor;
    private int popupX;
    private int popupY;

    public ScrollBarModel(EditorContext editorContext, MainWindow mainWindow)
    {
        super();
        this.editor = Objects.requireNonNull(editorContext);
        Objects.requireNonNull(mainWindow);
        this.stripLevelItem = item("Level");
        this.stripPanItem = item("Pan");
        this.firstToggleItem = item("Mute");
        this.secondToggleItem = item("Solo");
        this.thirdToggleItem = item("Arm");
        addSeparator();
        this.editTrackItem = item("Edit track");
        this.duplicateTrackItem = item("Duplicate track");
        this.clearEffectsItem = item("Clear effects");
        this.moveUpItem = item("Move track up");
        this.moveDownItem = item("Move track down");
        addSeparator();
        this.shiftLeftItem = item("Move left");
        this.shiftRightItem = item("Move right");
        this.insertItem = item("Paste");
        this.reverseItem = item("Reverse");
        this.fadeInItem = item("Fade in");
        this.fadeOutItem = item("Fade out");
        this.copyItem = item("Copy");
        this.selectAllItem = item("Select all");
        this.deleteItem = item("Delete");
        this.removeItem = item("Remove effect");
        this.moveEffectUpItem = item("Move effect up");
        this.moveEffectDownItem = item("Move effect down");
        addSeparator();
        this.automationValueItem = item("Automation value");
        this.popupX = 0;
        this.popupY = 0;
    }

    private JMenuItem item(String key)
    {
        JMenuItem item = new JMenuItem(StringDecoder2.decode(key));
        item.addActionListener(this.editor);
        add(item);
        return item;
    }

    /** Remembers where the menu is shown; x and y are in the arrangement's coordinates. */
    @Override
    public final void show(Component invoker, int x, int y)
    {
        this.popupX = x;
        this.popupY = y;
        super.show(invoker, x, y);
    }

    public final int popupX()
    {
        return this.popupX;
    }

    public final int popupY()
    {
        return this.popupY;
    }

    public final JMenuItem stripLevelItem()
    {
        return this.stripLevelItem;
    }

    public final JMenuItem stripPanItem()
    {
        return this.stripPanItem;
    }

    public final JMenuItem firstToggleItem()
    {
        return this.firstToggleItem;
    }

    public final JMenuItem secondToggleItem()
    {
        return this.secondToggleItem;
    }

    public final JMenuItem thirdToggleItem()
    {
        return this.thirdToggleItem;
    }

    public final JMenuItem editTrackItem()
    {
        return this.editTrackItem;
    }

    public final JMenuItem duplicateTrackItem()
    {
        return this.duplicateTrackItem;
    }

    public final JMenuItem clearEffectsItem()
    {
        return this.clearEffectsItem;
    }

    public final JMenuItem moveUpItem()
    {
        return this.moveUpItem;
    }

    public final JMenuItem moveDownItem()
    {
        return this.moveDownItem;
    }

    public final JMenuItem shiftLeftItem()
    {
        return this.shiftLeftItem;
    }

    public final JMenuItem shiftRightItem()
    {
        return this.shiftRightItem;
    }

    public final JMenuItem insertItem()
    {
        return this.insertItem;
    }

    public final JMenuItem reverseItem()
    {
        return this.reverseItem;
    }

    public final JMenuItem fadeInItem()
    {
        return this.fadeInItem;
    }

    public final JMenuItem fadeOutItem()
    {
        return this.fadeOutItem;
    }

    public final JMenuItem copyItem()
    {
        return this.copyItem;
    }

    public final JMenuItem selectAllItem()
    {
        return this.selectAllItem;
    }

    public final JMenuItem deleteItem()
    {
        return this.deleteItem;
    }

    public final JMenuItem removeItem()
    {
        return this.removeItem;
    }

    public final JMenuItem moveEffectUpItem()
    {
        return this.moveEffectUpItem;
    }

    public final JMenuItem moveEffectDownItem()
    {
        return this.moveEffectDownItem;
    }

    public final JMenuItem automationValueItem()
    {
        return this.automationValueItem;
    }
}

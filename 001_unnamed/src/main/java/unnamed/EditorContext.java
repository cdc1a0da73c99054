package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

// Main editor controller: wires up the editor's panels and listeners, and restores the editor's
// layout and state on reset.
public final class EditorContext extends TrackState
        implements Controller, AutomationListener, ProgressTarget, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, RefreshHook {
    private static int defaultLimit = 10;

    StripPanel rowHeaders;
    ProjectModel columnHeaders;
    MenuHolder menus;
    ScrollBarModel columnMenuBar;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    private Automation automation;
    AudioEngine selectionHandler = new AudioEngine(MidiManager.defaultVolume, this, false);
    private int selectedTrack;
    transient String currentName;
    transient int defaultMode;
    transient boolean dirty;
    private transient boolean busy;
    private transient boolean active;

    private UndoStack2 undoStack;

    public EditorContext(MainWindow mainWindow) {
        super(mainWindow);
        selectionHandler.setPaths(AppPaths.settingsPath, AppPaths.projectPath, AppPaths.exportPath);
        menus = new MenuHolder(this, mainWindow);
        menus.attach(mainWindow);
        columnMenuBar = new ScrollBarModel(this, mainWindow);
        this.rowHeaders = new StripPanel(selectionHandler, this, this, this);
        this.rowHeaders.stripHolder.addComponentListener(this);
        this.columnHeaders = new ProjectModel(menus, columnMenuBar, selectionHandler, this, this, super.connection, this, this);
        this.columnHeaders.layers.addComponentListener(this);
        super.connection.playbackPanel.fastForwardButton.addMouseListener(this);
        super.connection.playbackPanel.skipForwardButton.addMouseListener(this);
        selectedTrack = 0;
        currentName = null;
        defaultMode = 3;
        // reset2 relies on this registration when it reselects track 0.
        MidiManager.activeEditor = this;
        popupMenu = new JPopupMenu();
        enableItem = popupMenu.add(StringDecoder2.translate(new LongArrayString(new long[]{3720558625982527877L, -3361174590141574611L, 3647760405578211799L, 3294173601558235260L}).toString()));
        enableItem.addActionListener(this);
        disableItem = popupMenu.add(StringDecoder2.translate(new LongArrayString(new long[]{-3202405859760565003L, -4575813896447106108L, 2142888747109202360L, -4362761942056329817L}).toString()));
        disableItem.addActionListener(this);
        automation = null;
        // Listen to both automation lanes of every channel
        for (int i = 0; i < MidiManager.defaultVolume; ++i) {
            // Either automation lane may be absent; only lanes that exist get this editor as a
            // listener.
            if (selectionHandler.getChannel(i).getAutomation(0) != null) {
                selectionHandler.getChannel(i).getAutomation(0).addAutomationListener(this);
            }
            if (selectionHandler.getChannel(i).getAutomation(1) == null) continue;
            selectionHandler.getChannel(i).getAutomation(1).addAutomationListener(this);
        }
        dirty = true;
        busy = false;
        active = false;
    }

    public final void reset2() {
        super.reset();
        // Must run before the strip and column loops, which call getChannel for every index below
        // the new count.
        selectionHandler.setChannelCount(MidiManager.defaultVolume);
        MenuHolder menuHolder = menus;
        menuHolder.toggleOne.setState(false);
        menuHolder.toggleTwo.setState(false);
        menuHolder.toggleThree.setState(false);
        menuHolder.toggleFour.setState(false);
        menuHolder.toggleFive.setState(false);
        rowHeaders.resetStrips(this, this, this);
        for (int i = 0; i < MidiManager.defaultVolume; ++i) {
            rowHeaders.getStrip(i).setEffects(selectionHandler.getChannel(i).getEffects(), 0);
        }
        ProjectModel model = columnHeaders;
        AudioEngine engine = selectionHandler;
        EditorContext context = this;
        EditorContext context2 = this;
        AudioEngine engine2 = engine;
        model.scrollOffset = 0;
        DocumentModel[] oldcolumns = model.columns;
        model.columns = new DocumentModel[MidiManager.defaultVolume];
        // Reuse the existing columns, clearing their contents
        for (int i2 = 0; i2 < Math.min(oldcolumns.length, MidiManager.defaultVolume); ++i2) {
            model.columns[i2] = oldcolumns[i2];
            DocumentModel documentModel = model.columns[i2];
            AudioTrack audioTrack = model.audio.getChannel(i2);
            DocumentModel slotCopy = documentModel;
            int index = 0;
            // Components are removed from the panel but not from items, so indices stay valid
            // through this walk; items is emptied only afterwards.
            while (true) {
                DocumentModel slotCopy2 = slotCopy;
                if (index >= slotCopy.items.size()) break;
                slotCopy.getItem(index).detach();
                slotCopy.remove((Component) slotCopy.getItem(index));
                ++index;
            }
            slotCopy.items.setSize(0);
            slotCopy.selectedItem = null;
            slotCopy.hovered = null;
            slotCopy.pendingDrag = null;
            slotCopy.locked = false;
            slotCopy.setBackground(DocumentModel.defaultBackground);
            slotCopy.widthHint = 0;
            slotCopy.heightHint = 0;
            slotCopy.actions.setVisible(false);
            ActionHolder actionHolder = slotCopy.actions;
            Automation automation = null;
            ActionHolder actionHolder2 = actionHolder;
            actionHolder.target = automation;
            // This is a static field shared by all columns, so clearing it on each reused column
            // has the same effect as clearing it once.
            DocumentModel.activeSlot = null;
            slotCopy.highlighted = false;
            // Rebinds the reused column to the engine's track at the same index.
            slotCopy.channel = audioTrack;
        }
        // Create columns for channels that did not have one yet
        for (int i3 = oldcolumns.length; i3 < MidiManager.defaultVolume; ++i3) {
            model.columns[i3] = new DocumentModel(model, model, engine2.getChannel(i3), context2, context);
            model.layers.add(model.columns[i3], JLayeredPane.DEFAULT_LAYER);
            model.columns[i3].addMouseListener(model);
            model.columns[i3].addMouseMotionListener(model);
        }
        // Drop columns beyond the current channel count
        for (int i4 = MidiManager.defaultVolume; i4 < oldcolumns.length; ++i4) {
            model.layers.remove(oldcolumns[i4]);
        }
        // Requires at least one channel; column 0 becomes the active column after every reset.
        model.columns[0].setActive(true);
        ((Controller) MidiManager.activeEditor).select(0);
        model.pressed = false;
        model.dragStartX = 0.0;
        model.dragStartY = 0.0;
        CursorSettings cursorSettings = model.cursorSettings;
        cursorSettings.state = 0;
        model.scrollState.reset();
        model.dragging = false;
        model.scrollX = 0.0;
        model.scrolled = false;
        model.selectedRow = 0;
        model.lastHit = null;
        model.dropTarget = null;
        model.pendingIndex = 0;
        model.zoom.setValue(0.0);
        // A rectangle at the origin with the visible size scrolls the layered pane back to its
        // top-left corner.
        Rectangle rectangle = new Rectangle(0, 0, (int) model.layers.getVisibleRect().getWidth(), (int) model.layers.getVisibleRect().getHeight());
        model.layers.scrollRectToVisible(rectangle);
        EditorController editorController = model.rulerTop;
        double d = 0.0;
        EditorController editorController2 = editorController;
        editorController.offset = d;
        model.refreshOverlays();
        editorController = model.rulerTop;
        editorController.removeAll();
        model.rulerTop.revalidate();
        model.rulerTop.repaint();
        RulerPanel rulerPanel = model.rulerBottom;
        double d2 = 0.0;
        RulerPanel rulerPanel2 = rulerPanel;
        rulerPanel.offset = d2;
        model.rulerBottom.revalidate();
        model.rulerBottom.repaint();
        RulerPanel2 rulerPanel2_ = model.scrollBar;
        rulerPanel2_.position = 0.0;
        rulerPanel2_.model.reset();
        model.scrollBar.revalidate();
        model.scrollBar.repaint();
        for (int i5 = 0; i5 < model.columns.length; ++i5) {
            model.columns[i5].revalidate();
            model.columns[i5].repaint();
        }
        model.pendingTask = null;
        MidiManager.viewport.refreshView(true, null);
        selectedTrack = 0;
        // Pending entries are dropped before the views are cleared, reloaded and rebuilt.
        columnHeaders.pendingList.removeAllElements();
        clearView();
        reloadView();
        rebuildView();
    }
}

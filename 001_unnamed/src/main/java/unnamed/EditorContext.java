package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationEvent;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.Vector;
import javax.sound.sampled.AudioFormat;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

// Main editor controller: wires up the editor's panels and listeners, and restores the editor's
// layout and state on reset.
/**
 * Editor panel that handles actions from the menus, tool bars, track strips, strip dialogs and
 * popups through one listener. The track loops run over MidiManager.defaultVolume, so there must be
 * at least that many strips, tracks and channels.
 */
/**
 * Editor-side controller for the track strips that adds, removes, reorders and renders effects. It
 * records each of these edits in EditHistory and notifies MidiManager.mainWindow.
 */
/**
 * Track i means the same thing in columnHeaders, rowHeaders and selectionHandler, for i from 0 to
 * MidiManager.defaultVolume - 1. reorderTracks therefore applies one arrangement to all three
 * together, so the index stays shared.
 */
public final class EditorContext extends TrackState
        implements IndexedList, AutomationListener, ProgressTarget, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, RefreshHook {
    /**
     * Option last confirmed in showRenderDialog's dialog. It starts at 10, and because it is
     * static each later opening in the same run starts from the previous choice.
     */
    private static int defaultLimit = 10;

    /**
     * Strip column with one strip per track. Its strips hold the name, gain, pan, mute, solo, arm
     * flags and effect list that the menus, undo entries and strip windows read.
     */
    StripPanel rowHeaders;
    /**
     * Arrangement with one row per track plus rulers, cursor, selection and loop ranges,
     * side-chain links and routings. Its activeTrack field is the selection that getSelectedTrack
     * returns.
     */
    ProjectModel columnHeaders;
    MenuHolder menus;
    /**
     * Track pop-up whose items actionPerformed matches as well as the main menus; popupX and
     * popupY give where it was opened.
     */
    ScrollBarModel columnMenuBar;
    /**
     * Right-click menu shown over a strip's gain or pan row. Only one of its two items is visible
     * at a time, the one that would change the picked automation's state.
     */
    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    /**
     * Automation chosen by the last right click in mousePressed: lane 0 of a track for its gain
     * row, lane 1 for its pan row. It is null when the click hit neither, and the enable and
     * disable branches of actionPerformed act on it.
     */
    private Automation automation;
    /**
     * The engine is sized from MidiManager.defaultVolume when this object is built, so that value
     * must be set before construction.
     */
    AudioEngine selectionHandler = new AudioEngine(MidiManager.defaultVolume, this, false);
    /**
     * Despite its name, componentMoved stores the viewport x at which every row was last fully
     * redrawn here. writeSettings saves it and load scrolls the timeline back to that x.
     * getSelectedTrack does not read it.
     */
    private int selectedTrack;
    /**
     * Text and number kept only for the ProgressTarget methods setMessage/getMessage and
     * setProgress/getProgress. defaultMode starts at 3 in the constructor.
     */
    transient String currentName;
    transient int defaultMode;
    transient int stateVersion;
    /**
     * Cleared after a new, opened or saved project.
     */
    transient boolean stateChanged;
    /**
     * When false, automationActivated adds no undo entry. load clears it while the engine is read
     * and clearAll clears it while tracks are emptied, so automations switched off on the way do
     * not become separate undo steps.
     */
    transient boolean dirty;
    /**
     * Editing lock flipped by toggleLocked. While it is true, mouseClicked ignores clicks and
     * canClose asks before unlocking. It is also passed to applyLayout and to the creation of
     * record clips in startRender.
     */
    private transient boolean busy;
    private transient boolean active; // guards against the scroll synchronisation triggering itself
    private transient boolean closing;
    /**
     * Pop-up of one strip window's effect names. Its items are matched at the end of
     * actionPerformed, and the chosen item's index is handed to setTrackBus.
     */
    private EffectPopupMenu busPopup;

    private UndoStack2 undoStack;

    /**
     * Construction order matters. The engine's buffers are allocated first; then the menus are
     * built and attached; then the strip column and the arrangement are built around the engine
     * with this object as their listeners. MidiManager.context is set only once these exist,
     * because reset2 later reaches selectTrack through it.
     */
    public EditorContext(MainWindow mainWindow) {
        super(mainWindow);
        // The engine gets the settings, project and export paths before any component that reads
        // it is made.
        selectionHandler.allocateBuffers(AppPaths.settingsPath, AppPaths.projectPath, AppPaths.exportPath);
        menus = new MenuHolder(this, mainWindow);
        menus.attach(mainWindow);
        columnMenuBar = new ScrollBarModel(this, mainWindow);
        this.rowHeaders = new StripPanel(selectionHandler, this, this, this);
        // The component listeners on the strip holder and on the arrangement's layers call
        // componentMoved. That method keeps the two vertical scroll positions in step.
        this.rowHeaders.stripHolder.addComponentListener(this);
        this.columnHeaders = new ProjectModel(menus, columnMenuBar, selectionHandler, this, this, super.connection, this, this);
        this.columnHeaders.layers.addComponentListener(this);
        // Pressing and releasing these two buttons switches fast forward or rewind on and off for
        // as long as the button is held; see mousePressed and mouseReleased.
        super.connection.playback.fastForwardButton.addMouseListener(this);
        super.connection.playback.skipForwardButton.addMouseListener(this);
        selectedTrack = 0;
        currentName = null;
        defaultMode = 3;
        // Global handle to this editor, set only after every part above exists.
        MidiManager.context = this;
        popupMenu = new JPopupMenu();
        // Item that switches the right-clicked automation on; its label is produced by
        // StringDecoder2. disableItem below switches it off.
        enableItem = popupMenu.add(StringDecoder2.decode(new LongArrayString(new long[]{3720558625982527877L, -3361174590141574611L, 3647760405578211799L, 3294173601558235260L}).toString()));
        enableItem.addActionListener(this);
        disableItem = popupMenu.add(StringDecoder2.decode(new LongArrayString(new long[]{-3202405859760565003L, -4575813896447106108L, 2142888747109202360L, -4362761942056329817L}).toString()));
        disableItem.addActionListener(this);
        automation = null;
        // Listen to both automation lanes of every channel
        for (int i = 0; i < MidiManager.defaultVolume; ++i) {
            // Each lane is null-checked before the listener is added. load adds the same listeners
            // without these checks.
            if (selectionHandler.getChannel(i).getAutomation(0) != null) {
                selectionHandler.getChannel(i).getAutomation(0).addAutomationListener(this);
            }
            if (selectionHandler.getChannel(i).getAutomation(1) == null) continue;
            selectionHandler.getChannel(i).getAutomation(1).addAutomationListener(this);
        }
        // From here on, automation switches add undo entries in automationActivated.
        dirty = true;
        busy = false;
        active = false;
    }

    /**
     * Returns the editor to an empty project of MidiManager.defaultVolume tracks while reusing the
     * existing row components. The engine's channel count follows the global count, the five menu
     * toggles are cleared and the strips are rebuilt. Rows are reused, created or dropped; scroll,
     * zoom, rulers and gesture state go back to zero; track 0 is selected; finally clearView,
     * reloadView and rebuildView run. newProject calls it after the channels and links have been
     * emptied.
     */
    public final void reset2() {
        super.reset();
        // The channel count is set before the rows are rebuilt, because the loops below fetch
        // model.audio.getChannel(i) and engine2.getChannel(i) for every index up to the count.
        selectionHandler.setChannelCount(MidiManager.defaultVolume);
        MenuHolder menuHolder = menus;
        menuHolder.toggleOne.setState(false);
        menuHolder.toggleTwo.setState(false);
        menuHolder.toggleThree.setState(false);
        menuHolder.toggleFour.setState(false);
        menuHolder.toggleFive.setState(false);
        // Strips are rebuilt before the rows, so that rowHeaders.getStrip(i) exists for the
        // setEffects loop further down.
        rowHeaders.resetStrips(this, this, this);
        ProjectModel model = columnHeaders;
        AudioEngine engine = selectionHandler;
        EditorContext context = this;
        EditorContext context2 = this;
        AudioEngine engine2 = engine;
        model.scrollOffset = 0;
        // The old array is kept so its row components can be reused. The new array has exactly one
        // slot per track.
        DocumentModel[] oldcolumns = model.columns;
        model.columns = new DocumentModel[MidiManager.defaultVolume];
        // Reuse the existing columns, clearing their contents
        for (int i2 = 0; i2 < Math.min(oldcolumns.length, MidiManager.defaultVolume); ++i2) {
            model.columns[i2] = oldcolumns[i2];
            DocumentModel documentModel = model.columns[i2];
            AudioTrack audioTrack = model.audio.getChannel(i2);
            DocumentModel slotCopy = documentModel;
            int index = 0;
            // Every clip is unloaded and taken out of the row's component tree. The items list is
            // not shortened during the loop, so index can run to its size; items.setSize(0)
            // afterwards drops the references. Example: a row with 3 clips unloads and removes
            // items 0, 1 and 2, then its list is emptied.
            while (true) {
                DocumentModel slotCopy2 = slotCopy;
                if (index >= slotCopy.items.size()) break;
                slotCopy.getItem(index).unload();
                slotCopy.remove((Component) slotCopy.getItem(index));
                ++index;
            }
            // Selection, hover, pending drag, lock, background, size hints and automation lane are
            // reset, so a reused row starts like a new one. DocumentModel.activeSlot is static and
            // is cleared for every reused row.
            slotCopy.items.setSize(0);
            slotCopy.selectedItem = null;
            slotCopy.hovered = null;
            slotCopy.pendingDrag = null;
            slotCopy.locked = false;
            slotCopy.setBackground(DocumentModel.defaultBackground);
            slotCopy.widthHint = 0;
            slotCopy.heightHint = 0;
            slotCopy.actions.setVisible(false);
            DocumentModel.Lane actionHolder = slotCopy.actions;
            Automation automation = null;
            DocumentModel.Lane actionHolder2 = actionHolder;
            actionHolder.automation = automation;
            DocumentModel.activeSlot = null;
            slotCopy.highlighted = false;
            // The row is pointed at the engine's channel for its index. After setChannelCount this
            // may be a different object than before.
            slotCopy.channel = audioTrack;
        }
        // Create columns for channels that did not have one yet
        for (int i3 = oldcolumns.length; i3 < MidiManager.defaultVolume; ++i3) {
            model.columns[i3] = new DocumentModel(model, model, engine2.getChannel(i3), context2, context);
            // New rows go on the default layer. Besides this editor (added below), they get the
            // arrangement as mouse and motion listener, as reused rows already have.
            model.layers.add(model.columns[i3], JLayeredPane.DEFAULT_LAYER);
            model.columns[i3].addMouseListener(model);
            model.columns[i3].addMouseMotionListener(model);
            // As every row of the arrangement (ProjectModel.newRow), a click on it sets the play position.
            model.columns[i3].addMouseListener(context);
        }
        // Drop columns beyond the current channel count
        for (int i4 = MidiManager.defaultVolume; i4 < oldcolumns.length; ++i4) {
            // Only the components are removed; the new array already has no slot for these
            // indexes. Example: 8 old rows and 6 tracks remove old rows 6 and 7 from the layered
            // pane.
            model.layers.remove(oldcolumns[i4]);
        }
        // The strips show their effects once every track has its row: a new strip's effect list
        // selects its track.
        for (int i = 0; i < MidiManager.defaultVolume; ++i) {
            // Rows and strips now exist for every index, so each strip can show its channel's
            // effects with the first one selected.
            rowHeaders.getStrip(i).setEffects(selectionHandler.getChannel(i).getEffects(), 0);
        }
        // Row 0 is activated and then track 0 is selected through MidiManager.context, which the
        // constructor set to this object. With no tracks, columns[0] would not exist, so at least
        // one track is assumed here.
        model.columns[0].setActive(true);
        MidiManager.context.selectTrack(0);
        // Press, drag, scroll, hit and drop state go back to their start values and edit mode 0,
        // so no gesture in progress survives the reset.
        model.pressed = false;
        model.dragStartX = 0.0;
        model.dragStartY = 0.0;
        CursorSettings cursorSettings = model.editMode;
        cursorSettings.state = 0;
        model.cursor.reset();
        model.dragging = false;
        model.scrollX = 0.0;
        model.scrolled = false;
        model.selectedRow = 0;
        model.lastHit = null;
        model.dropTarget = null;
        model.pendingIndex = 0;
        model.resetZoom();
        // Scrolls to the origin by asking for a rectangle at 0,0 the size of the currently visible
        // area.
        Rectangle rectangle = new Rectangle(0, 0, (int) model.layers.getVisibleRect().getWidth(), (int) model.layers.getVisibleRect().getHeight());
        model.layers.scrollRectToVisible(rectangle);
        // Both rulers' offsets go to zero; the top ruler also loses all of its child components
        // before it is laid out and redrawn.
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
        MidiManager.mainWindow.refresh(true, null);
        // The stored x of the last full redraw returns to 0 together with the scroll.
        selectedTrack = 0;
        columnHeaders.pendingList.removeAllElements();
        // The reset finishes in this order: clearView collapses the selection and seeks to 0,
        // reloadView lays out the rows and rulers with that state, and rebuildView brings the
        // strip windows, menus and tool up to date.
        clearView();
        reloadView();
        rebuildView();
    }

    /**
     * Dispatches every action event by comparing event.getSource() with each known control in
     * turn; the first branch that matches runs, so branch order decides when one control could
     * match twice. Controls made per track, per registry entry, per strip window or per pop-up are
     * not fields, so they are only searched in the final else, after all fixed menu items and
     * buttons.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {

        if (event.getSource() == this.menus.newItem()) {
            newProject();
        } else if (event.getSource() == this.menus.openItem()) {
            openProject();
        } else if (event.getSource() == this.menus.saveItem()) {
            saveProject();
        } else if (event.getSource() == this.menus.saveAsItem()) {
            saveProjectAs();
        } else if (event.getSource() == this.menus.exportItem()) {
            exportProject();
        } else if (event.getSource() == this.menus.undoItem()) {
            // EditHistory.undo(0) undoes an entry of kind 0, the kind every addEntry here uses,
            // and returns the tracks it touched. The loops then set the fade menu items from
            // whatever clip is selected after the undo, and open preset dialogs reread their
            // controls, before onChange is told which tracks changed.
            int[] affectedTracks = EditHistory.undo(0);
            for (int i = 0; i < MidiManager.defaultVolume; i++) {
                // With several clips selected, the last one found decides the fade items, since
                // each match overwrites the menu state.
                for (int y = 0; y < this.columnHeaders.trackAt(i).clipCount(); y++) {
                    if (this.columnHeaders.trackAt(i).clipAt(y).isSelected()) {

                        this.menus.fadeInItem().setState(this.columnHeaders.trackAt(i).clipAt(y).hasFadeIn());
                        this.menus.fadeOutItem().setState(this.columnHeaders.trackAt(i).clipAt(y).hasFadeOut());
                    }
                }
            }
            for (int i = 0; i < MidiManager.openWindows.size(); i++) {

                if (MidiManager.openWindows.get(i) instanceof PresetDialog) {
                    ((PresetDialog) MidiManager.openWindows.get(i)).refreshControls();
                }
            }
            MidiManager.mainWindow.onChange(false, affectedTracks);
        } else if (event.getSource() == this.menus.resetZoomItem) {
            // resetZoom reports whether anything changed; onChange runs only then. The zoom-in,
            // zoom-to-fit and zoom-out branches below follow the same rule.
            if (this.columnHeaders.toolbar().resetZoom()) {
                MidiManager.mainWindow.onChange(false, null);
            }
        } else if (event.getSource() == this.menus.stripWindowItem) {
            // Only one strip window may exist: the menu item does nothing while any StripDialog is
            // listed in openWindows.
            boolean strip_opened = false;
            for (int i = 0; i < MidiManager.openWindows.size(); i++) {
                if (MidiManager.openWindows.get(i) instanceof StripDialog) {
                    strip_opened = true;
                }
            }
            if (!strip_opened) {
                StripDialog stripDialog = new StripDialog(MidiManager.mainWindow, this.selectionHandler);
                stripDialog.setLocationRelativeTo(stripDialog.getOwner());
                // The window gets the current strip names in track order, and this editor as focus
                // and action listener. Its buttons therefore come back into actionPerformed, and
                // its name fields into focusGained and focusLost.
                String[] stripNames = new String[MidiManager.defaultVolume];
                for (int j = 0; j < MidiManager.defaultVolume; j++) {
                    stripNames[j] = this.rowHeaders.getStrip(j).getLabel();
                }

                stripDialog.setStrips(stripNames, new FocusTarget[] {this.rowHeaders}, new FocusListener[] {this, this.rowHeaders}, new ActionListener[] {this});
                stripDialog.addWindowListener(this);
                stripDialog.setVisible(true);
                // The new window's selection follows the selected track; selectTrack later keeps
                // it in step.
                stripDialog.select(getSelectedTrack());
                // openWindows is what actionPerformed, the focus handlers and the toggle methods
                // search for strip windows. windowClosed takes the window out of both lists again.
                MidiManager.openWindows.add(stripDialog);
                // The track changes look for open strip windows in MidiManager.dialogs.
                MidiManager.dialogs.add(stripDialog);
            }
        } else if (event.getSource() == this.menus.stopItem) {
            stopPlayback(false);
        } else if (event.getSource() == this.menus.dialogItem0) {
            showDialog((byte) 0);
        } else if (event.getSource() == this.menus.dialogItem2) {
            showDialog((byte) 2);
        } else if (event.getSource() == this.menus.dialogItem1) {
            showDialog((byte) 1);
        } else if (event.getSource() == this.menus.resetItem) {
            resetState();
        } else if (event.getSource() == this.menus.dialogItem3) {
            showDialog((byte) 3);
        } else if (event.getSource() == this.menus.lockItem) {
            toggleLocked();
        } else if (event.getSource() == this.menus.dialogItem4) {
            // Type 4 leads to startRender, which creates new clips on tracks, so the editor must
            // be unlocked through canClose first.
            if (canClose()) {
                showDialog((byte) 4);
            }
        } else if (event.getSource() == this.menus.fastForwardOnItem()) {
            // The on and off items are kept mutually exclusive by hand, and the engine's
            // fast-forward flag follows the chosen one.
            this.menus.fastForwardOnItem().setSelected(true);
            this.menus.fastForwardOffItem().setSelected(false);
            this.selectionHandler.setFastForward(true);
        } else if (event.getSource() == this.menus.fastForwardOffItem()) {
            this.menus.fastForwardOnItem().setSelected(false);
            this.menus.fastForwardOffItem().setSelected(true);
            this.selectionHandler.setFastForward(false);
        } else if (event.getSource() == this.menus.lowerLevelItem) {
            // Both level items step the selected track's gain by 1 and record the old gain for
            // undo.
            adjustLevel(getSelectedTrack(), false, true);
        } else if (event.getSource() == this.menus.raiseLevelItem) {
            adjustLevel(getSelectedTrack(), true, true);
        } else if (event.getSource() == this.menus.muteToggle) {
            setTrackMute(getSelectedTrack(), true);
        } else if (event.getSource() == this.menus.clearAllItem) {
            clearAll();
        } else if (event.getSource() == this.menus.routingItem) {
            // Track names are collected in track order, so the dialog's target numbers are track
            // indexes. The dialog is modal, so the code below runs only after it closes.
            Vector trackNames = new Vector(0);
            for (int j = 0; j < MidiManager.defaultVolume; j++) {
                trackNames.add(this.rowHeaders.getStrip(j).getLabel());
            }
            RoutingDialog routingDialog = new RoutingDialog(this.columnHeaders.routings(), trackNames, MidiManager.mainWindow);
            routingDialog.setLocationRelativeTo(routingDialog.getOwner());
            routingDialog.setModal(true);
            routingDialog.setVisible(true);
            if (routingDialog.confirmed) {
                // On confirm the routing list is replaced. Each strip is then given the names of
                // the routings that target its track. Example: routing A with targets 0 and 2 and
                // routing B with target 2 give strip 2 the labels A and B, strip 0 the label A,
                // and strip 1 none.
                this.columnHeaders.routings().setAll(routingDialog.routings);
                for (int j = 0; j < MidiManager.defaultVolume; j++) {
                    Vector routingLabels = new Vector(0);
                    routingLabels.removeAllElements();
                    for (int y = 0; y < this.columnHeaders.routings().size(); y++) {

                        for (int k = 0; k < ((Routing) this.columnHeaders.routings().get(y)).targetCount(); k++) {
                            if (((Routing) this.columnHeaders.routings().get(y)).targetAt(k) == j) {
                                routingLabels.add(((Routing) this.columnHeaders.routings().get(y)).getName());
                            }
                        }
                    }
                    this.rowHeaders.getStrip(j).setRoutes(routingLabels);
                }
                MidiManager.mainWindow.onChange(false, null);
            }
        } else if (event.getSource() == this.menus.autoRouteItem) {

            // Nothing happens without routings. The resulting order is recorded for undo and then
            // applied through autoRoute.
            if (this.columnHeaders.routings().size() > 0) {
                // events becomes the new order as position to old track; busEvents marks tracks
                // already placed.
                int[] events = new int[MidiManager.defaultVolume];
                boolean[] busEvents = new boolean[MidiManager.defaultVolume];
                int eventsIndex = 0;
                for (int j = 0; j < MidiManager.defaultVolume; j++) {
                    events[j] = 0;
                    busEvents[j] = false;
                }
                // tracks used as routing targets come first, in routing order; the others follow
                for (int y = 0; y < this.columnHeaders.routings().size(); y++) {

                    for (int k = 0; k < ((Routing) this.columnHeaders.routings().get(y)).targetCount(); k++) {
                        // A track targeted by several routings is placed only once, at its first
                        // appearance.
                        if (!busEvents[((Routing) this.columnHeaders.routings().get(y)).targetAt(k)]) {
                            events[eventsIndex] = ((Routing) this.columnHeaders.routings().get(y)).targetAt(k);
                            busEvents[((Routing) this.columnHeaders.routings().get(y)).targetAt(k)] = true;
                            eventsIndex++;
                        }
                    }
                }

                // Tracks that no routing targets follow in their old index order and fill the
                // remaining positions.
                for (int j = 0; j < MidiManager.defaultVolume; j++) {
                    if (!busEvents[j]) {
                        if (eventsIndex < MidiManager.defaultVolume) {
                            events[eventsIndex] = j;
                            busEvents[j] = true;
                            eventsIndex++;
                        } else {
                            ErrorLog.log(new LongArrayString(new long[]{
                                                                -4503694621182851567L,
                                                                -6612860990208347860L,
                                                                4645206609544405028L,
                                                                -6754543915348179177L,
                                                                6893524195559680417L,
                                                                -6705601906012061071L,
                                                                5641266079785313271L,
                                                                -6724579336972654771L,
                                                                3188800235539080252L
                                                                }).toString());
                            break;
                        }
                    }
                }

                // The saver gets the inverse order, values[old track] = new position. Example:
                // events = {2, 0, 1} gives values = {1, 2, 0}, so old track 2 now sits at position
                // 0 and old track 0 at position 1.
                IntArraySaver intArray = new IntArraySaver(this);
                intArray.values = new int[events.length];
                for (int i = 0; i < events.length; i++) {
                    intArray.values[events[i]] = i;
                }
                // The entry is added before the order is applied, so it sees the arrangement as it
                // was.
                EditHistory.addEntry(new Object[] {intArray}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                 -4046656110650282962L,
                                                                                                 9146136416415056793L,
                                                                                                 -1132399548509600637L,
                                                                                                 3801263335340143396L
                                                                                                 }).toString()), (byte) 0, 0, null);
                // autoRoute hands events, in position-to-old-track form, straight to
                // reorderTracks.
                autoRoute(events);
            }
        } else if (event.getSource() == this.menus.formatItem) {
            // The dialog edits the engine's format. After a confirm and an unlocked editor,
            // playback stops, the engine gets the new count, and newProject rebuilds strips and
            // rows for it.
            ValueDialog channelCountDialog = new ValueDialog(this.selectionHandler.getFormat(), false, MidiManager.mainWindow);
            channelCountDialog.setModal(true);
            channelCountDialog.setLocationRelativeTo(channelCountDialog.getOwner());
            channelCountDialog.setVisible(true);
            if (channelCountDialog.isConfirmed() && canClose()) {
                // The engine makes its tracks anew for the count, so playback stops first; the
                // strips and rows follow as for a new project.
                stopPlayback(true);
                // tracksAnew is worked out before setChannelCount replaces the channel array,
                // since afterwards the lengths would match anyway.
                boolean tracksAnew = this.selectionHandler.channels.length != channelCountDialog.getValue();
                this.selectionHandler.setChannelCount(channelCountDialog.getValue());
                // Tracks made anew get this editor as the listener of their gain and pan, as at start.
                for (int i = 0; tracksAnew && i < channelCountDialog.getValue(); i++) {
                    this.selectionHandler.getChannel(i).getAutomation(0).addAutomationListener(this);
                    this.selectionHandler.getChannel(i).getAutomation(1).addAutomationListener(this);
                }
                // The global count is set only after the engine, so newProject and reset2 loop
                // over the new number of tracks.
                MidiManager.defaultVolume = channelCountDialog.getValue();
                newProject();
            }
        } else if (event.getSource() == this.menus.outputDeviceItem) {
            // Without any output device, or without a default output, the same message is shown.
            int count = this.selectionHandler.getOutputDeviceCount();
            if (count > 0) {
                if (this.selectionHandler.getDefaultOutput() != null) {
                    ButtonBar buttonDialog = new ButtonBar(this.selectionHandler.getOutputDevices(), this.selectionHandler.getDefaultOutput(),
                                                           false, MidiManager.mainWindow);
                    buttonDialog.setLocationRelativeTo(buttonDialog.getOwner());
                    buttonDialog.setModal(true);
                    buttonDialog.setVisible(true);
                    if (buttonDialog.isConfirmed()) {
                        // The whole engine is recorded before the default output is overwritten
                        // with the chosen device and its priority set to the chosen index.
                        EditHistory.addEntry(new Object[] {this.selectionHandler}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                                          1389089543172578105L,
                                                                                                                          -6123612530934420065L,
                                                                                                                          5323353439049762745L,
                                                                                                                          -7072691952974947980L
                                                                                                                          }).toString()), (byte) 0, 0, null);
                        this.selectionHandler.getDefaultOutput().copyFrom(this.selectionHandler.getOutputDevice(buttonDialog.getSelection()));
                        this.selectionHandler.getDefaultOutput().setPriority(buttonDialog.getSelection());
                        MidiManager.mainWindow.onChange(false, null);

                    }
                } else {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                          -6691638712731742709L,
                                                                                          -8925241970436342555L,
                                                                                          5204728634210081501L,
                                                                                          -5793890153720765593L,
                                                                                          6249334437896172411L
                                                                                          }).toString()),
                                               StringDecoder2.decode(new LongArrayString(new long[]{-7360823641084852139L, 3913409667063797589L}).toString()),
                                                           0);
                }
            } else {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                      -6691638712731742709L,
                                                                                      -8925241970436342555L,
                                                                                      5204728634210081501L,
                                                                                      -5793890153720765593L,
                                                                                      6249334437896172411L
                                                                                      }).toString()),
                                           StringDecoder2.decode(new LongArrayString(new long[]{-7360823641084852139L, 3913409667063797589L}).toString()),
                                                       0);
            }

        } else if (event.getSource() == this.menus.zoomIn || event.getSource() == this.columnHeaders.toolbar().zoomButtons().zoomInButton()) {
            if (this.columnHeaders.toolbar().zoomIn()) {
                MidiManager.mainWindow.onChange(false, null);
            }

        } else if (event.getSource() == this.menus.zoomToFitItem) {
            if (this.columnHeaders.toolbar().zoomToFit()) {
                MidiManager.mainWindow.onChange(false, null);
            }

        } else if (event.getSource() == this.menus.scaleItem) {
            ProjectModel model = this.columnHeaders;
            // The scale dialog edits a settings object taken from the ruler's model and is modal.
            SettingsDialog2 scaleDialog = new SettingsDialog2(model.ruler.getModel(), false, true, MidiManager.mainWindow);
            scaleDialog.setModal(true);
            scaleDialog.setLocationRelativeTo(model);
            scaleDialog.setVisible(true);
            if (scaleDialog.isConfirmed()) {
                // An undo entry is added only when isChangeAllowed returns false for the new
                // settings. The model copies the settings in either case.
                if (!model.ruler.getModel().isChangeAllowed(scaleDialog.getSettings())) {
                    EditHistory.addEntry(new Object[] {model.ruler}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                              8305040872008432182L,
                                                                                                              -2389830553338942071L,
                                                                                                              5955271893058667193L,
                                                                                                              -7789863840564941068L,
                                                                                                              1928734005222978042L
                                                                                                              }).toString()), (byte) 0, 0, null);
                }
                model.ruler.getModel().copyFrom(scaleDialog.getSettings());
                model.ruler.revalidate();
                model.ruler.repaint();
                MidiManager.mainWindow.onChange(false, null);
            }

        } else if (event.getSource() == this.menus.zoomOut || event.getSource() == this.columnHeaders.toolbar().zoomButtons().zoomOutButton()) {
            if (this.columnHeaders.toolbar().zoomOut()) {
                MidiManager.mainWindow.onChange(false, null);
            }

        } else if (event.getSource() == this.menus.stripLevelItem) {
            this.rowHeaders.editStripLevel(getSelectedTrack());
        } else if (event.getSource() == this.menus.stripPanItem) {
            this.rowHeaders.editStripPan(getSelectedTrack());

        } else if (event.getSource() == this.menus.muteToggle) {
            updateFirstToggle(getSelectedTrack(), true);
        } else if (event.getSource() == this.menus.soloToggle) {
            updateSecondToggle(getSelectedTrack(), true);
        } else if (event.getSource() == this.menus.bypassToggle) {
            updateThirdToggle(getSelectedTrack(), true);

        } else if (event.getSource() == this.menus.clearAutomationRangeItem) {
            // Acts only when a time range is selected and the active track's automation lane holds
            // a visible automation. A range dragged right to left is swapped first, so start is
            // always the smaller value.
            if (this.columnHeaders.selectionStart != this.columnHeaders.selectionEnd) {
                DocumentModel arr = this.columnHeaders.columns[this.columnHeaders.activeTrack];
                double start = this.columnHeaders.selectionStart;
                double end = this.columnHeaders.selectionEnd;
                if (arr.automationTrack.automation() != null && arr.automationTrack.isVisible()) {
                    // findIndex gives the row's track index for the undo entry and for onChange.
                    int[] events = new int[] {MidiManager.mainWindow.findIndex(arr)};
                    double tempStart;
                    if (start > end) {
                        tempStart = start;
                        start = end;
                        end = tempStart;
                    }
                    // A first pass only decides whether any point will go, so the undo entry is
                    // added just then and before the points change.
                    boolean process = false;

                    // only points strictly inside the range are removed; the first point always stays
                    for (int j = arr.automationTrack.automation().size() - 1; j > 0; j--) {
                        AutomationPoint ap = arr.automationTrack.automation().get(j);
                        if (ap.getX() > start && ap.getX() < end) {
                            process = true;
                            break;
                        }
                    }
                    if (process) {
                        EditHistory.addEntry(new Object[] {arr.automationTrack}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                                     114763999648722174L,
                                                                                                                     8442571234425053671L,
                                                                                                                     -8039000351408352237L,
                                                                                                                     8674020689503533872L,
                                                                                                                     -4535810687436568353L
                                                                                                                     }).toString()), (byte) 0, 0, events);
                    }
                    // Walking from the end keeps the indexes of points not yet visited valid while
                    // points are removed. Example: points at x = 0, 1, 2, 3, 4 with range 1 to 3
                    // remove only the point at 2; points at 1 and 3 lie on the bounds and stay.
                    for (int j = arr.automationTrack.automation().size() - 1; j > 0; j--) {

                        AutomationPoint ap = arr.automationTrack.automation().get(j);

                        if (ap.getX() > start && ap.getX() < end) {
                            arr.automationTrack.automation().remove(j);

                        }
                    }
                    if (process) {
                        arr.automationTrack.revalidate();
                        arr.automationTrack.repaint();
                        MidiManager.mainWindow.onChange(false, events);
                    }
                }
            }
        } else if (event.getSource() == this.menus.deleteTrackItem) {
            if (!canClose()) {
                return;
            }
            if (canClose()) {
                // The removal saver is set to the selected index and recorded before the track
                // goes. deleteTrack then calls removeChannel with undoable false, so no second
                // entry is made.
                TrackRemovalState removal = new TrackRemovalState(this);
                removal.setTrack(this.columnHeaders.selectedIndex());
                EditHistory.addEntry(new Object[] {removal}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                       -3903572257008947470L,
                                                                                                       -4952377884505023940L,
                                                                                                       -254413335053650358L
                                                                                                       }).toString()), (byte) 0, 0,
                                     new int[] {this.columnHeaders.selectedIndex()});
                deleteTrack(this.columnHeaders.selectedIndex());
            }
            MidiManager.mainWindow.onChange(false, new int[] {getSelectedTrack()});
        } else if (event.getSource() == this.menus.editTrackItem) {
            editTrack(getSelectedTrack());
        } else if (event.getSource() == this.menus.effectWindowItem) {

            // Only one EffectWindow may exist: if one is open it gets focus instead of a second
            // one being made.
            for (int i = 0; i < MidiManager.openWindows.size(); i++) {
                if (((JDialog) MidiManager.openWindows.get(i)).getClass() == EffectWindow.class) {
                    ((JDialog) MidiManager.openWindows.get(i)).requestFocus();
                    return;
                }
            }
            EffectWindow effectDialog;
            // The effect window works on the engine's main bus with its format, the current view
            // offset, the preset path and the VST settings. It is not modal.
            effectDialog = new EffectWindow(this.selectionHandler.getMainBus(), StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                                    2550184030886135919L,
                                                                                                                    -4745734490586612521L,
                                                                                                                    4341169851427397769L
                                                                                                                    }).toString()), this.selectionHandler
                                            .getFormat(), this.columnHeaders.getViewOffset(), (SlotChangeListener) MidiManager.mainWindow, AppPaths.presetPath,
                                            AppPaths.vstDirectory, AppPaths.vstAppendMode, false, MidiManager.mainWindow);
            effectDialog.setLocationRelativeTo(effectDialog.getOwner());
            effectDialog.setModal(false);
            effectDialog.setVisible(true);
            // The window listener makes windowClosed copy the window's VST settings back into
            // AppPaths.
            effectDialog.addWindowListener(this);
            MidiManager.openWindows.add(effectDialog);

        } else if (event.getSource() == this.menus.duplicateTrackItem) {
            duplicateTrack(getSelectedTrack());
        } else if (event.getSource() == this.menus.addTrackItem) {
            // A new track, or an auxiliary track with a bus of its own, below the selected one.
            addChannel(getSelectedTrack() + 1, false, true);
        } else if (event.getSource() == this.menus.addBusItem) {
            addChannel(getSelectedTrack() + 1, true, true);
        } else if (event.getSource() == this.menus.clearEffectsItem) {
            clearTrackEffects(getSelectedTrack());
        } else if (event.getSource() == this.menus.trackActiveItem()) {
            int track = getSelectedTrack();
            // Offline rendering can only be toggled on a channel with no side-chain; otherwise a
            // message is shown.
            if (this.selectionHandler.getChannel(track).getSidechain() == null) {
                boolean sidechain = false;
                // Looks for any effect on the track that allows side-chaining; if one is found,
                // the user must confirm before the flag is switched.
                for (int j = 0; j < this.selectionHandler.getChannel(track).getEffects().size(); j++) {
                    if (!sidechain && ((EffectSlot) this.selectionHandler.getChannel(track).getEffects().get(j)).getActiveEffect().allowsSideChaining()) {
                        sidechain = true;
                    }
                }
                if (sidechain) {
                    Object[] buttons = new Object[] {StringDecoder2.decode(new LongArrayString(new long[]{6532372001199128515L, -8631888292037574554L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{-418758752139280263L, 1356599392383557378L}).toString())};
                    int option = Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                      -8217375520404936318L,
                                                                                                      -7612138349682704496L,
                                                                                                      -191338999403121505L,
                                                                                                      -3374417481828339955L,
                                                                                                      -2094864386876906250L,
                                                                                                      4308813627567364752L,
                                                                                                      143577925739559255L,
                                                                                                      6614343998749104137L,
                                                                                                      -9221023703701406854L,
                                                                                                      868197607520771996L
                                                                                                      }).toString()) + ". " + StringDecoder2.
                                                    decode(new LongArrayString(new long[]{
                                                                                       -5136699860938323948L,
                                                                                       -5203005243162700135L,
                                                                                       749844295989066469L,
                                                                                       -8076731905561658720L
                                                                                       }).toString()),
                                                    StringDecoder2.decode(new LongArrayString(new long[]{-7781899844021074966L, -3232764727880621572L}).toString()),
                                                0, 3, null, buttons, buttons[0]);

                    // Only answer 0 goes on; 1 or any other value returned by the option dialog
                    // cancels.
                    if (option == 1) {
                        return;
                    }
                    if (option != 0) {
                        return;
                    }
                }
                int[] events = new int[] {track};
                // The entry is given both the channel and the menu item, and it is added before
                // the offline flag is inverted.
                EditHistory.addEntry(new Object[] {this.selectionHandler.getChannel(track), this.menus.trackActiveItem()}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                                                               828383985182265125L,
                                                                                                                                               -7978406571291809592L,
                                                                                                                                               4986874881533257141L,
                                                                                                                                               -5246552262219838937L
                                                                                                                                               }).toString()), (byte) 0, 0, events);
                // The offline flag is inverted after the entry was added, so the entry holds the
                // channel in its previous state.
                this.selectionHandler.getChannel(track).setOffline(!this.selectionHandler.getChannel(track).isOffline());
                MidiManager.mainWindow.onChange(false, events);
            } else {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                      3216966494966035701L,
                                                                                      -7001120893132692978L,
                                                                                      1596098704768918406L,
                                                                                      -3613798417135487091L,
                                                                                      -7906018562057216031L
                                                                                      }).toString()),
                                           StringDecoder2.decode(new LongArrayString(new long[]{9198925287572774877L, 3877931064500946326L}).toString()),
                                                       0);
            }

        } else if (event.getSource() == this.menus.infoItem) {
            showInfo();
        } else if (event.getSource() == this.menus.effectPropertiesItem) {
            int track = getSelectedTrack();
            // Effect properties cannot be opened while playback runs on an offline channel.
            if (this.selectionHandler.isPlaying() && this.selectionHandler.getChannel(getSelectedTrack()).isOffline()) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                      1970092659690060856L,
                                                                                      286164756466585091L,
                                                                                      1923117484904391550L,
                                                                                      -2358761206343617240L,
                                                                                      -1550050505858022020L,
                                                                                      -2253348691191758103L,
                                                                                      3015430816846247298L
                                                                                      }).toString()),
                                           StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
                                                       0);
                return;
            }
            int item = 0;
            // The effect edited is the one selected in the strip's effect list. An index outside
            // the track's effect vector, such as -1 for no selection, shows a message instead.
            item = this.rowHeaders.getStrip(track).effectList().getSelectedIndex();
            if (item < this.selectionHandler.getChannel(track).getEffects().size() && item >= 0) {
                EffectPropertiesDialog effectDialog;
                EffectSlot effect = (EffectSlot) this.selectionHandler.getChannel(track).getEffects().get(item);
                effectDialog = new EffectPropertiesDialog(effect, this.columnHeaders.getViewOffset(), 0, this.columnHeaders.selectedIndex(),
                                                          (byte) 0, MidiManager.mainWindow);
                effectDialog.setLocationRelativeTo(effectDialog.getOwner());
                effectDialog.setVisible(true);
                if (effectDialog.isAccepted()) {
                    // the strip shows the slot's new name
                    this.rowHeaders.getStrip(track).effectList().handle();
                    MidiManager.mainWindow.onChange(false, new int[] {track});
                }
            } else {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                      -3806216040232393432L,
                                                                                      -2397229231718795845L,
                                                                                      -5574321150497179615L,
                                                                                      -7267741781804036112L
                                                                                      }).toString()),
                                           StringDecoder2.decode(new LongArrayString(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()),
                                                       0);
            }

        } else if (event.getSource() == this.menus.effectParamsItem) {
            int track = getSelectedTrack();
            // Same refusal as for effect properties: no preset dialog while playback runs on an
            // offline channel.
            if (this.selectionHandler.isPlaying() && this.selectionHandler.getChannel(getSelectedTrack()).isOffline()) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                      1970092659690060856L,
                                                                                      286164756466585091L,
                                                                                      1923117484904391550L,
                                                                                      -2358761206343617240L,
                                                                                      -1550050505858022020L,
                                                                                      -2253348691191758103L,
                                                                                      3015430816846247298L
                                                                                      }).toString()),
                                           StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
                                                       0);
                return;
            }
            int item = 0;
            item = this.rowHeaders.getStrip(track).effectList().getSelectedIndex();
            if (item < this.selectionHandler.getChannel(track).getEffects().size() && item >= 0) {
                EffectPresetDialog effectDialog;
                EffectSlot effect = (EffectSlot) this.selectionHandler.getChannel(track).getEffects().get(item);
                // The preset dialog is given the slot directly; the track is reported to onChange
                // only if it was confirmed.
                effectDialog = new EffectPresetDialog(effect, 0, (byte) 1, MidiManager.mainWindow);
                effectDialog.setLocationRelativeTo(effectDialog.getOwner());
                effectDialog.setVisible(true);
                if (effectDialog.confirmed) {
                    MidiManager.mainWindow.onChange(false, new int[] {track});
                }

            } else {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                      -3806216040232393432L,
                                                                                      -2397229231718795845L,
                                                                                      -5574321150497179615L,
                                                                                      -7267741781804036112L
                                                                                      }).toString()),
                                           StringDecoder2.decode(new LongArrayString(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()),
                                                       0);
            }

        } else if (event.getSource() == this.menus.importItem) {
            importAudio();
        } else if (event.getSource() == this.menus.exportAudioItem) {
            exportAudio();
        } else if (event.getSource() == this.menus.bounceItem) {
            showRenderDialog();
        } else if (event.getSource() == this.menus.browseItem) {
            // The file browser gets this editor; importFiles is the method it uses to add files.
            FileBrowserDialog browser = new FileBrowserDialog(this, MidiManager.mainWindow);
            browser.setLocationRelativeTo(browser.getOwner());
            browser.setVisible(true);
        } else if (event.getSource() == this.menus.busItem) {
            // Index -1 makes setTrackBus open the side-chain routing of the selected track.
            setTrackBus(getSelectedTrack(), -1);
        } else if (event.getSource() == this.menus.mixerItem) {
            openMixer();

        } else if (event.getSource() == this.menus.deleteItem) {
            // Deleting, cutting and duplicating clips need an unlocked editor. After a change the
            // selection is cleared and only the selected track is reported to onChange.
            if (canClose()) {
                if (this.columnHeaders.deleteSelected()) {
                    int[] events = new int[] {getSelectedTrack()};
                    clearSelection();
                    MidiManager.mainWindow.onChange(false, events);
                }
            }
        } else if (event.getSource() == this.menus.cutItem) {
            if (canClose() && this.columnHeaders.cutSelected(this)) {
                int[] events = new int[] {getSelectedTrack()};
                clearSelection();
                MidiManager.mainWindow.onChange(false, events);
            }

        } else if (event.getSource() == this.menus.duplicateItem) {

            if (canClose() && this.columnHeaders.duplicateSelected()) {
                int[] events = new int[] {getSelectedTrack()};
                clearSelection();
                MidiManager.mainWindow.onChange(false, events);
            }
        } else if (event.getSource() == this.menus.shiftLeftItem) {
            // Shifting and inserting work on the arrangement directly; inserting reports to
            // onChange only when something was inserted.
            this.columnHeaders.shiftLeft();
        } else if (event.getSource() == this.menus.shiftRightItem) {
            this.columnHeaders.shiftRight();
        } else if (event.getSource() == this.menus.insertItem) {
            if (this.columnHeaders.insertAtCursor()) {
                int[] events = new int[] {getSelectedTrack()};
                clearSelection();
                MidiManager.mainWindow.onChange(false, events);
            }
        } else if (event.getSource() == this.menus.reverseItem) {
            if (this.canClose()) {
                this.columnHeaders.reverseSelected();
            }
        } else if (event.getSource() == this.menus.fadeInItem()) {
            if (this.columnHeaders.fadeInSelected()) {
                MidiManager.mainWindow.onChange(false, new int[] {getSelectedTrack()});
            }
        } else if (event.getSource() == this.menus.fadeOutItem()) {
            if (this.columnHeaders.fadeOutSelected()) {
                MidiManager.mainWindow.onChange(false, new int[] {getSelectedTrack()});
            }
        } else if (event.getSource() == this.menus.copyItem) {
            if (this.canClose()) {
                copySelected();
            }
        } else if (event.getSource() == this.menus.selectAllItem()) {
            if (this.canClose()) {
                this.columnHeaders.selectAll();
            }
        } else if (event.getSource() == this.menus.removeItem()) {
            if (this.canClose()) {
                removeSelected();
            }
        } else if (event.getSource() == this.menus.moveUpItem()) {
            moveUp();
        } else if (event.getSource() == this.menus.moveDownItem()) {
            moveDown();
        } else if (event.getSource() == this.menus.moveEffectUpItem || event.getSource() == this.columnMenuBar.moveEffectUpItem()) {
            // The effect-move items of both the main menu and the track pop-up lead to the same
            // methods.
            moveSelectedEffectUp();
        } else if (event.getSource() == this.menus.moveEffectDownItem || event.getSource() == this.columnMenuBar.moveEffectDownItem()) {
            moveSelectedEffectDown();
        } else if (event.getSource() == this.menus.exportMidiItem) {
            exportMidiClip();
        } else if (event.getSource() == this.menus.zoomLarge) {
            zoomInLarge();
        } else if (event.getSource() == this.columnMenuBar.stripLevelItem()) {
            int track = getSelectedTrack();
            Point mousePosition = new Point(this.columnMenuBar.popupX() - this.columnHeaders.scrollPane().getViewport().getViewPosition().x,
                                            this.columnMenuBar.popupY() - this.columnHeaders.scrollPane().getViewport().getViewPosition().y);
            this.rowHeaders.editStripLevel(track);
        } else if (event.getSource() == this.columnMenuBar.stripPanItem()) {
            int track = getSelectedTrack();
            Point mousePosition = new Point(this.columnMenuBar.popupX() - this.columnHeaders.scrollPane().getViewport().getViewPosition().x,
                                            this.columnMenuBar.popupY() - this.columnHeaders.scrollPane().getViewport().getViewPosition().y);
            this.rowHeaders.editStripPan(track);
        } else if (event.getSource() == this.columnMenuBar.firstToggleItem()) {
            updateFirstToggle(getSelectedTrack(), true);
        } else if (event.getSource() == this.columnMenuBar.secondToggleItem()) {
            updateSecondToggle(getSelectedTrack(), true);
        } else if (event.getSource() == this.columnMenuBar.thirdToggleItem()) {
            updateThirdToggle(getSelectedTrack(), true);

        } else if (event.getSource() == this.columnMenuBar.editTrackItem()) {
            int track = getSelectedTrack();
            Point mousePosition = new Point(this.columnMenuBar.popupX(), this.columnMenuBar.popupY());
            editTrack(track);
        } else if (event.getSource() == this.columnMenuBar.duplicateTrackItem()) {
            duplicateTrack(getSelectedTrack());
        } else if (event.getSource() == this.columnMenuBar.clearEffectsItem()) {
            clearTrackEffects(getSelectedTrack());

        } else if (event.getSource() == this.columnMenuBar.moveUpItem()) {
            moveUp();
        } else if (event.getSource() == this.columnMenuBar.moveDownItem()) {
            moveDown();

        } else if (event.getSource() == this.columnMenuBar.shiftLeftItem()) {
            Point mousePosition = new Point(this.columnMenuBar.popupX(), this.columnMenuBar.popupY());
            this.columnHeaders.shiftLeft();
        } else if (event.getSource() == this.columnMenuBar.shiftRightItem()) {
            this.columnHeaders.shiftRight();
        } else if (event.getSource() == this.columnMenuBar.insertItem()) {
            Point mousePosition = new Point(this.columnMenuBar.popupX(), this.columnMenuBar.popupY());
            if (this.columnHeaders.insertAtCursor()) {
                MidiManager.mainWindow.onChange(false, new int[] {getSelectedTrack()});

            }

        } else if (event.getSource() == this.columnMenuBar.reverseItem()) {
            if (this.canClose()) {
                Point mousePosition = new Point(this.columnMenuBar.popupX(), this.columnMenuBar.popupY());
                this.columnHeaders.reverseSelected();
            }
        } else if (event.getSource() == this.columnMenuBar.fadeInItem()) {
            if (this.columnHeaders.fadeInSelected()) {
                MidiManager.mainWindow.onChange(false, new int[] {getSelectedTrack()});
            }
        } else if (event.getSource() == this.columnMenuBar.fadeOutItem()) {
            if (this.columnHeaders.fadeOutSelected()) {
                MidiManager.mainWindow.onChange(false, new int[] {getSelectedTrack()});
            }
        } else if (event.getSource() == this.columnMenuBar.copyItem()) {
            if (this.canClose()) {
                Point mousePosition = new Point(this.columnMenuBar.popupX(), this.columnMenuBar.popupY());
                copySelected();
            }

        } else if (event.getSource() == this.columnMenuBar.selectAllItem()) {
            if (this.canClose()) {
                this.columnHeaders.selectAll();
            }

        } else if (event.getSource() == this.columnMenuBar.deleteItem()) {
            if (!this.canClose()) {
                return;
            }
            if (this.columnHeaders.deleteSelected()) {
                int[] events = new int[] {getSelectedTrack()};
                clearSelection();
                MidiManager.mainWindow.onChange(false, events);

            }
        } else if (event.getSource() == this.columnMenuBar.removeItem()) {
            if (this.canClose()) {
                removeSelected();
            }

        } else if (event.getSource() == this.columnMenuBar.automationValueItem()) {
            // Refused with a message while playing when the selected channel has bypassed set.
            if (this.selectionHandler.getChannel(this.columnHeaders.selectedIndex()).bypassed && this.selectionHandler.isPlaying()) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                       1970092659690060856L,
                                                                                       286164756466585091L,
                                                                                       1923117484904391550L,
                                                                                       -2358761206343617240L,
                                                                                       -1550050505858022020L,
                                                                                       -2253348691191758103L,
                                                                                       3015430816846247298L
                                                                                       }).toString()),
                                           StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
                                                       0);
                return;
            }
            // Needs an automation on the selected track's lane and a marker in
            // ProjectModel.activeMarker, a static; without either nothing happens.
            if (this.columnHeaders.trackAt(this.columnHeaders.selectedIndex()).automationLane().automation() == null) {
                return;
            }
            float oldValue = 0.0f;
            if (ProjectModel.activeMarker == null) {
                return;
            }
            // The old value is read before the modal dialog opens, since the dialog works on the
            // same marker.
            oldValue = ProjectModel.activeMarker.getY();
            Automation automation = this.columnHeaders.trackAt(this.columnHeaders.selectedIndex()).automationLane().automation();
            PointValueDialog dialog = new PointValueDialog(automation, ProjectModel.activeMarker, MidiManager.mainWindow);
            dialog.setLocationRelativeTo(MidiManager.mainWindow);
            dialog.setModal(true);
            dialog.setVisible(true);
            // the entered value is mapped from the automation's range onto -1..1
            float newValue = -1.0F + ((float) MathUtil.round(dialog.getValue(), automation.getDisplayDecimals()) - automation.getMinimum())
                    * 2.0F / (automation.getMaximum() - automation.getMinimum());

            // The marker is set back to the old value before the entry is recorded, so the entry
            // holds the lane as it was; only then is the new value applied. Example: a range of 0
            // to 100 with 75 entered gives -1 + 75 × 2 / 100 = 0.5.
            if (newValue != oldValue) {
                ProjectModel.activeMarker.setY(oldValue);
                int[] events = new int[] {this.columnHeaders.selectedIndex()};
                EditHistory.addEntry(new Object[] {this.columnHeaders.trackAt(this.columnHeaders.selectedIndex()).automationLane()},
                                     StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                       -2589247414227155784L,
                                                                                       -2472754425337501408L,
                                                                                       -2723124659361053553L
                                                                                       }).toString()), (byte) 0, 0, events);
                ProjectModel.activeMarker.setY(newValue);
                this.columnHeaders.trackAt(this.columnHeaders.selectedIndex()).automationLane().repaint();
                MidiManager.mainWindow.onChange(false, events);

            }

        } else if (event.getSource() == super.connection.fileBar().newButton()) {
            // The file and control bar buttons lead to the same methods as the corresponding menu
            // items.
            newProject();
        } else if (event.getSource() == super.connection.fileBar().openButton()) {
            openProject();
        } else if (event.getSource() == super.connection.fileBar().saveButton()) {
            saveProject();
        } else if (event.getSource() == super.connection.fileBar().saveAsButton()) {
            saveProjectAs();
        } else if (event.getSource() == super.connection.fileBar().exportButton()) {
            exportProject();
        } else if (event.getSource() == super.connection.controlBar().stopButton()) {
            stopPlayback(false);
        } else if (event.getSource() == super.connection.controlBar().dialogButton0()) {
            showDialog((byte) 0);
        } else if (event.getSource() == super.connection.controlBar().dialogButton2()) {
            showDialog((byte) 2);
        } else if (event.getSource() == super.connection.controlBar().dialogButton1()) {
            showDialog((byte) 1);
        } else if (event.getSource() == super.connection.controlBar().resetButton()) {
            resetState();
        } else if (event.getSource() == super.connection.controlBar().firstIdleButton() || event.getSource() == super.connection.controlBar().secondIdleButton()) {

        } else if (event.getSource() == super.connection.controlBar().dialogButton3()) {
            showDialog((byte) 3);
        } else if (event.getSource() == super.connection.actionBar().actionOneButton()) {
            // The four action buttons choose the edit tool through setTool.
            runActionOne();
        } else if (event.getSource() == super.connection.actionBar().actionTwoButton()) {
            runActionTwo();
        } else if (event.getSource() == super.connection.actionBar().actionThreeButton()) {
            runActionThree();
        } else if (event.getSource() == super.connection.actionBar().actionFourButton()) {
            runActionFour();
        } else if (event.getSource() == this.enableItem) {
            // automation is the lane mousePressed stored for the right-clicked gain or pan row.
            this.automation.setIsActive(true);
        } else if (event.getSource() == this.disableItem) {
            this.automation.setIsActive(false);
        } else if (event.getSource() == this.menus.vstItem) {
            addVstEffect();
        } else {

            // Effect menu items are made per registry entry, so they are found by searching
            // EffectRegistry.entries; the matching index picks the effect class to create on the
            // selected track.
            for (int i = 0; i < EffectRegistry.entries.size(); i++) {

                if (event.getSource() == ((EffectInfo) EffectRegistry.entries.get(i)).trackMenuItem) {
                    addRegisteredEffect(i);
                    return;
                }
            }

            // Then the controls of every strip, in track order; the loop returns at the first
            // match.
            for (int i = 0; i < MidiManager.defaultVolume; i++) {
                if (event.getSource() == this.rowHeaders.getStrip(i).buttonOne) {
                    updateFirstToggle(i, true);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).buttonTwo) {
                    updateSecondToggle(i, true);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).buttonThree) {
                    updateThirdToggle(i, true);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).removeButton()) {
                    removeStrip(i);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).effectList()) {
                    chooseEffect(i);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).busButton()) {
                    setTrackBus(i, -1);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).refreshButton()) {
                    refreshTrack(i);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).automationButton()) {
                    toggleAutomationLane(i);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).editButton) {
                    openEffectEditor(i, -1);
                    return;
                }
            }
            // Then the buttons of every open strip window. The fx button opens a pop-up of the
            // track's effect names at 16,16, only when the track has effects; the primary and
            // secondary buttons act like the strip's first and second buttons.
            for (int i = 0; i < MidiManager.openWindows.size(); i++) {

                if (MidiManager.openWindows.get(i) instanceof StripDialog) {
                    StripDialog stripDialog = (StripDialog) MidiManager.openWindows.get(i);
                    for (int y = 0; y < MidiManager.defaultVolume; y++) {

                        if (event.getSource() == stripDialog.getStrip(y).getFxButton()) {
                            if (this.selectionHandler.getChannel(y).getEffects().size() > 0) {
                                String[] labels = new String[this.selectionHandler.getChannel(y).getEffects().size()];
                                for (int j = 0; j < this.selectionHandler.getChannel(y).getEffects().size(); j++) {

                                    labels[j] = ((EffectSlot) this.selectionHandler.getChannel(y).getEffects().get(j)).getName();
                                }
                                // The pop-up is kept in busPopup so its items can be matched when
                                // one is chosen.
                                this.busPopup = new EffectPopupMenu(labels, y, this);
                                this.busPopup.show((Component) event.getSource(), 16, 16);

                            }
                            return;
                        } else if (event.getSource() == stripDialog.getStrip(y).getPrimaryButton()) {
                            updateFirstToggle(y, true);
                            return;
                        } else if (event.getSource() == stripDialog.getStrip(y).getSecondaryButton()) {
                            updateSecondToggle(y, true);
                            return;
                        }
                    }
                }
            }

            // Last come the items of the most recent effect pop-up. The chosen item's index and
            // the pop-up's track go to setTrackBus, which opens the editor of that effect.
            if (this.busPopup != null) {
                for (int y = 0; y < this.busPopup.items().length; y++) {

                    if (event.getSource() == this.busPopup.items()[y]) {
                        setTrackBus(this.busPopup.trackIndex(), y);

                    }
                }
            }
        }

    }

    /**
     * Runs when an automation is switched on or off. It finds the track and position of the
     * automation among each track's two lanes and the automations of its effects, records the
     * automation for undo when dirty, trims and stretches an active automation to the row's end
     * and shows it in the row's lane, or hides the lane if the switched-off automation was the one
     * shown. Finally it stores the position on the channel and updates the strip.
     */
    public final void automationActivated(AutomationEvent automationEvent) {
        // update the appropriate button and strip
        // first, decode the track and the button id
        int which = -1;
        // which counts the automations searched on the matching track: 0 for lane 0, 1 for lane 1,
        // then 2 and up for the automations of owner effects in order. Example: the second
        // automation of the first owner effect gives 3.
        int trackNum = -1;
        Automation newAutomation = null;
        // want turns 1 at the first match and stops all three loops.
        int want = 0;
        // loop through all the tracks to find which one contains the source object
        for (int t = 0; (t < midi.defaultVolume) && (want == 0); ++t) {
            which = -1;
            // check the 2 main automation objects for each track
            ++which;
            if (automationEvent.getSource() == selectionHandler.getChannel(t).getAutomation(0)) {
                newAutomation = selectionHandler.getChannel(t).getAutomation(0);
                trackNum = t;
                want = 1;
            }
            if (want == 0) {
                ++which;
                if (automationEvent.getSource() == selectionHandler.getChannel(t).getAutomation(1)) {
                    newAutomation = selectionHandler.getChannel(t).getAutomation(1);
                    trackNum = t;
                    want = 1;

                }
            }
            // check all the automation objects for the effects
            for (int e = 0; (e < selectionHandler.getChannel(t).getEffects().size()) && (want == 0); ++e) {
                if (selectionHandler.getChannel(t).getEffects().get(e).getActiveEffect() instanceof AutomationOwnerInterface) {
                    AutomationOwnerInterface ownerObject = (AutomationOwnerInterface) selectionHandler.getChannel(t).getEffects().get(e).getActiveEffect();
                    for (int a = 0; (a < ownerObject.getNumAutomations()) && (want == 0); ++a) {
                        ++which;
                        if (automationEvent.getSource() == ownerObject.getAutomation(a)) {
                            newAutomation = ownerObject.getAutomation(a);
                            trackNum = t;
                            want = 1;
                            break;
                        }
                    }
                }
            }
        }
        // Events from automations that belong to no track are ignored.
        if (newAutomation == null)
            return;
        // The saver is recorded before any point is touched, so the entry holds the automation as
        // it was.
        if (dirty) {
            // make the state saver object
            AutomationStateSaver saver = new AutomationStateSaver(this);
            saver.automation = newAutomation;
            EditHistory.addEntry(new Object[]{saver}, StringDecoder2.decode(new LongArrayString(new long[]{
                    -4457662521104464536L, 2644481776020495681L, -5641846809600342690L}).toString()), (byte) 0, 0, new int[]{trackNum});
        }
        remove(trackNum);
        // remove all points which are in the timeline past the end of the track
        DocumentModel view = getTrack(trackNum);
        Automation auto = newAutomation;
        if (auto.getIsActive()) {
            // Going from the end down to index 2, a point is dropped when the point before it
            // already lies at or past the row's end. The first two points are never removed, and
            // nothing is trimmed while getEndX() is 0. Example: end 10 with points at 0, 4, 12,
            // 15: p = 3 drops 15 because 12 ≥ 10; p = 2 keeps 12 because 4 < 10; 12 is then moved
            // to 10.
            for (int p = auto.size() - 1; p > 1; --p) {
                if ((auto.get(p - 1).getX() >= view.timeScale.getEndX()) && (view.timeScale.getEndX() > 0))
                    auto.remove(p);
            }
            // extend the last point, if any, to the end of the track
            if (auto.size() > 0)
                auto.get(auto.size() - 1).setX((float) view.timeScale.getEndX());
            // set the action holder
            view.actionHolder.automation = auto;
            // turn on visibility
            view.actionHolder.setVisible(true);
        } else if (view.actionHolder.automation == auto) {
            // A switched-off automation hides the lane only if it is the automation the lane
            // shows.
            view.actionHolder.setVisible(false);
        }
        view.revalidate();
        view.repaint();
        // store the index of the activated automation on the track
        AudioTrack holder = selectionHandler.getChannel(trackNum);
        // The search counter is stored on the channel; load later passes selectedIndex to
        // getAutomation when it shows each strip.
        holder.selectedIndex = which;
        rowHeaders.getStrip(trackNum).showAutomation(selectionHandler.getChannel(trackNum), newAutomation);
        midi.mainWindow.refresh(false, null);
    }  // end automationActivated

    /**
     * Repaints the lane of the first row whose shown automation raised the event; an automation
     * not shown in any lane causes nothing.
     */
    public final void automationRepaint(AutomationEvent e) {
        // simply repaint the appropriate automation object
        for (int s = 0; s < midi.defaultVolume; ++s) {
            if (e.getSource() == columnHeaders.getDocument(s).actionHolder.automation) {
                // force repainting of that track
                columnHeaders.getDocument(s).actionHolder.revalidate();
                columnHeaders.getDocument(s).actionHolder.repaint();
                return;
            }
        }
    }  // end automationRepaint

    /**
     * Sets the text and tooltip of a strip's automation button for the automation picked in its
     * selector. The selector is matched by counting only active automations: the track's own
     * first, then those of owner effects, skipping null ones. If that automation is the one shown
     * in a visible lane, the button gets one text, otherwise the other. Nothing changes when
     * nothing is selected or no automation matches.
     */
    private void refreshButtons(int trackNum) {
        AudioTrack checkTrack = selectionHandler.getChannel(trackNum);
        ViewSettings strip = rowHeaders.getStrip(trackNum);
        int target = strip.automationSelector.getSelectedIndex();
        if (target < 0)
            return; // nothing selected in the menu
        // figure out which automation this selection pertains to
        // loop through the active automations of the specified Strip until we reach the correct control
        int count = 0;
        Automation dest = null;
        // check the main automation
        for (int a = 0; (a < checkTrack.getNumAutomations()) && (dest == null); ++a) {
            if (checkTrack.getAutomation(a) == null)
                continue;
            if (checkTrack.getAutomation(a).getIsActive()) {
                if (target == count) {
                    dest = checkTrack.getAutomation(a);
                }
                ++count;
            }
        }
        for (int b = 0; (b < checkTrack.getEffects().size()) && (dest == null); ++b) {
            if (checkTrack.getEffects().get(b).getActiveEffect() instanceof AutomationOwnerInterface) {
                // get the effect owner object
                AutomationOwnerInterface ownerObject = (AutomationOwnerInterface) checkTrack.getEffects().get(b).getActiveEffect();
                // loop through the number of automations for the owner & check if it's active
                for (int c = 0; (c < ownerObject.getNumAutomations()) && (dest == null); ++c) {
                    if (ownerObject.getAutomation(c) == null)
                        continue;
                    if (ownerObject.getAutomation(c).getIsActive()) {
                        if (target == count) {
                            dest = ownerObject.getAutomation(c);
                        }
                        ++count;
                    }
                }
            }
        }  // end for b
        if (dest != null) {
            if (columnHeaders.getDocument(trackNum).actionHolder.automation == dest
                    && columnHeaders.getDocument(trackNum).actionHolder.isVisible()) {
                // show the proper text;
                rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                        7401314455633456094L, -6004209787922891146L}).toString()));
                rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -85832418494407998L, 498781746994689408L, -5127711750192939881L, -4774430033088686921L, -6609682936054409106L}).toString()));
                return;
            }
            rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                    -6210014189628638164L, -2801496767386435766L}).toString()));
            rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                    -5883541097994064679L, -7018995035771854812L, -3844193349444161352L, -5636514313321701921L, -3780797019962000988L}).toString()));
        }
    }  //                       end refreshButtons

    /**
     * Shows, hides or switches a row's automation lane for the automation picked in the strip's
     * selector, found by counting active automations as in refreshButtons. With no match, the
     * visibility of the lane's current automation is flipped; a match already shown flips
     * visibility; any other match becomes the shown automation. The button text follows each case,
     * and the channel's selectedIndex gets the automation's position among all of the track's
     * automations.
     */
    private void toggleAutomationVisibility(int trackNum) {
        // show or hide the automation selected in the strip's menu
        // index of the automation among the active ones
        int active = -1;
        ViewSettings strip = rowHeaders.getStrip(trackNum);
        int target = strip.automationSelector.getSelectedIndex();
        Automation dest = null;
        // index of the automation among all automations of the track
        int count = -1;
        for (int a = 0;
             (a < selectionHandler.getChannel(trackNum).getNumAutomations()) && (dest == null); ++a) {
            // count rises for every automation, null and inactive ones included, so it ends at the
            // picked automation's position among all of them. Example: two track lanes, then an
            // effect whose second automation is picked, gives count 3.
            ++count;
            if (selectionHandler.getChannel(trackNum).getAutomation(a) == null)
                continue;
            if (selectionHandler.getChannel(trackNum).getAutomation(a).getIsActive()) {
                if (++active == target) {
                    dest = selectionHandler.getChannel(trackNum).getAutomation(a);
                }
            }
        }
        for (int b = 0;
             (b < selectionHandler.getChannel(trackNum).getEffects().size()) && (dest == null); ++b) {
            if (selectionHandler.getChannel(trackNum).getEffects().get(b).getActiveEffect() instanceof AutomationOwnerInterface) {
                // get the effect owner object
                AutomationOwnerInterface ownerObject = (AutomationOwnerInterface) selectionHandler.getChannel(trackNum).getEffects().get(b).getActiveEffect();
                // loop through the automations
                for (int c = 0;
                     (c < ownerObject.getNumAutomations()) && (dest == null); ++c) {
                    ++count;
                    if (ownerObject.getAutomation(c) == null)
                        continue;
                    if (ownerObject.getAutomation(c).getIsActive()) {
                        if (++active == target) {
                            dest = ownerObject.getAutomation(c);
                        }
                    }
                }
            }
        }
        if (dest == null) {
            // no automation selected: toggle the one currently shown, if any
            if (columnHeaders.getDocument(trackNum).actionHolder.automation == null)
                return;
            boolean current = columnHeaders.getDocument(trackNum).actionHolder.isVisible();
            columnHeaders.getDocument(trackNum).actionHolder.setVisible(!current);
            // current is the visibility before the flip: true means the lane is now hidden, and
            // the button gets the text used for a hidden lane.
            if (current) {
                // show the proper text;
                rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -6210014189628638164L, -2801496767386435766L}).toString()));
                rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -5883541097994064679L, -7018995035771854812L, -3844193349444161352L, -5636514313321701921L, -3780797019962000988L}).toString()));
                return;
            }
            rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                    7401314455633456094L, -6004209787922891146L}).toString()));
            rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                    -85832418494407998L, 498781746994689408L, -5127711750192939881L, -4774430033088686921L, -6609682936054409106L}).toString()));
            return;
        }
        if (columnHeaders.getDocument(trackNum).actionHolder.automation == dest) {
            boolean current = columnHeaders.getDocument(trackNum).actionHolder.isVisible();
            columnHeaders.getDocument(trackNum).actionHolder.setVisible(!current);
            if (current) {
                // show the proper text;
                rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -6210014189628638164L, -2801496767386435766L}).toString()));
                rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -5883541097994064679L, -7018995035771854812L, -3844193349444161352L, -5636514313321701921L, -3780797019962000988L}).toString()));
                return;
            }
            rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                    7401314455633456094L, -6004209787922891146L}).toString()));
            rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                    -85832418494407998L, 498781746994689408L, -5127711750192939881L, -4774430033088686921L, -6609682936054409106L}).toString()));
            return;
        }
        // A different automation replaces the one the lane showed and is always made visible.
        columnHeaders.getDocument(trackNum).actionHolder.automation = dest;
        columnHeaders.getDocument(trackNum).actionHolder.setVisible(true);
        columnHeaders.getDocument(trackNum).actionHolder.revalidate();
        columnHeaders.getDocument(trackNum).actionHolder.repaint();
        // show the proper text;
        rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                7401314455633456094L, -6004209787922891146L}).toString()));
        rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                -85832418494407998L, 498781746994689408L, -5127711750192939881L, -4774430033088686921L, -6609682936054409106L}).toString()));
        // fix the automation button
        AudioTrack holder = selectionHandler.getChannel(trackNum);
        holder.selectedIndex = count;
    }  //                       end toggleAutomationVisibility

    /**
     * Starts one of five playback modes by type. While the arrangement is still rendering, a
     * ProgressDialog is shown instead and given this editor and the type.
     */
    private void showDialog(byte type) {
        int track;
        AudioTrack check;
        ProgressDialog pDialog;

        if (columnHeaders.isRendering()) {
            pDialog = new ProgressDialog(this, type);
            pDialog.setLocationRelativeTo(columnHeaders);
            pDialog.setVisible(true);
            return;
        }
        for (track = 0; track < midi.defaultVolume; ++track) {
            check = selectionHandler.getChannel(track);
            if (check.playing && columnHeaders.isRendering()) {
                pDialog = new ProgressDialog(this, type);
                pDialog.setLocationRelativeTo(columnHeaders);
                pDialog.setVisible(true);
                return;
            }
        }  // end for track loop
        // 0 plays from 0 (startPlayback), 1 plays the selected range, 2 plays up to the view's
        // right edge, 3 uses the longest channel as its end, 4 records through startRender. Any
        // other type is only logged.
        switch (type) {
            case 0:
                startPlayback(null);
                break;
            case 1:
                startPlaybackAtCursor(null);
                break;
            case 2:
                startPlaybackAtViewEnd(null);
                break;
            case 3:
                startPlaybackLooped(null);
                break;
            case 4:
                startPlaybackFromStart(null);
                break;
            default:
                ErrorLog.log(new LongArrayString(new long[]{
                        6570278005500398760L, 2119282060007076125L, -6498368222507504009L, 690741236817939279L, 7377057544813819580L, -92067281944174898L, 5451444261507991576L, 1455567266557951319L}).toString());
        }
    }  // end showDialog

    /**
     * Starts playback with start2 at 0. Preset dialogs of offline tracks are disabled, any render
     * is waited for, a cancelled progress dialog aborts, the transport and menus are set to
     * playing, and a UI timer starts if none runs.
     */
    void startPlayback(ProgressDialog pDialog) {
        int f;
        AudioTrack host;
        JDialog edialog;
        PresetDialog pdialog;

        // disable the controls of the open preset dialogs whose track has renderOffline set
        for (f = 0; f < midi.dialogs.size(); ++f) {
            edialog = (JDialog) midi.dialogs.get(f);
            if (edialog.getClass() == PresetDialog.class) {
                pdialog = (PresetDialog) midi.dialogs.get(f);
                // Dialogs whose trackIndex lies outside the current tracks are skipped before
                // getChannel is called.
                if ((pdialog.trackIndex >= 0) && (pdialog.trackIndex < midi.defaultVolume))
                {
                    host = selectionHandler.getChannel(pdialog.trackIndex);
                    if (host.renderOffline) {
                        ((PresetDialog) midi.dialogs.get(f)).setControlsEnabled(false);
                    }
                }
            }
        }
        try {
            // join is repeated while isRendering() stays true, so a render still running after one
            // join is waited for too. An interrupt shows a message and stops playback.
            while (columnHeaders.isRendering()) {
                columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException ex) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                            5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{
                            -6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        // A progress dialog the user cancelled stops playback instead of starting it; otherwise
        // the dialog is closed.
        if (pDialog != null) {
            if (pDialog.cancelled) {
                stopPlayback(false);
                return;
            }
            pDialog.dispose();
        }
        super.connection.playback.setAnimating(true);
        rowHeaders.stopMeters();
        super.connection.playback.setPlaybackState(false, false);
        menus.setModes(false, false);
        // start2 returns false when the engine cannot start; the message is shown and
        // stopPlayback(true) puts the controls back.
        if (!selectionHandler.start2(0, false, false, false, Counters.zoom.factor)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                    -5907903641774625748L, -3264891481193160674L, 7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{
                            -3804873782370583765L, 801445880248821979L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        if (updateTimer == null) // first time around
        {
            updateTimer = new Timer();
            // This start ticks every 80 ms; the other start methods use 100 ms.
            updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 80);
        }
    }  // end startPlayback

    /**
     * Ends playback and puts the interface back. The timer is cancelled and cleared, so the next
     * start creates a new one. The engine stops, the layout is applied, the cursor moves to the
     * engine's position and is scrolled into view, the meters restart, and the main bus and every
     * channel get the view offset as their end. Preset dialogs are re-enabled in every case.
     */
    public final void stopPlayback(boolean force) {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        super.connection.playback.setAnimating(false);
        super.connection.playback.setStoppedState();
        super.connection.playback.setReadyState();
        // The zoom bar, switched off while recording, is set for the editor again.
        super.connection.controls.updateButtons();
        menus.refresh();
        selectionHandler.stop2();
        // applyLayout receives the force flag, whether input was enabled by a recording, and the
        // lock.
        columnHeaders.applyLayout(force, selectionHandler.inputEnabled, busy);
        columnHeaders.cursor.setPosition(selectionHandler.position);
        Rectangle viewRect = columnHeaders.scrollPane.getVisibleRect();
        // A 10-pixel square ending at the cursor length is scrolled into view, clamped at 0.
        // Example: a length of 4 gives x = 0; a length of 500 gives x = 490.
        Rectangle scrollTo = new Rectangle(Math.max(columnHeaders.cursor.getLength() - 10, 0), viewRect.y, 10, 10);
        columnHeaders.scrollPane.scrollRectToVisible(scrollTo);

        super.connection.seek(selectionHandler.position);
        rowHeaders.startMeters();
        MidiManager.statusBar.setCpuLoad(0);
        selectionHandler.mainBus.setAutomationEnd(columnHeaders.getViewOffset());
        // also pass the view offset to every channel
        for (int o = 0; o < midi.defaultVolume; ++o)
            selectionHandler.getChannel(o).setDuration(columnHeaders.getViewOffset());
        // re-enable the controls of all open preset dialogs
        for (int f = 0; f < midi.dialogs.size(); ++f) {
            if (midi.dialogs.get(f).getClass() == PresetDialog.class) {
                ((PresetDialog) midi.dialogs.get(f)).setControlsEnabled(true);
            }
        }
    }  // end stopPlayback

    /**
     * Like startPlayback, but the time at the right edge of the visible area goes to start2 with
     * the second flag set, the way startPlaybackAtCursor passes the selection end.
     */
    void startPlaybackAtViewEnd(ProgressDialog pDialog) {
        AudioTrack host;
        JDialog edialog;
        PresetDialog pdialog;

        // disable the controls of the open preset dialogs whose track has renderOffline set
        for (int f = 0; f < midi.dialogs.size(); ++f) {
            edialog = (JDialog) midi.dialogs.get(f);
            if (edialog.getClass() == PresetDialog.class) {
                pdialog = (PresetDialog) midi.dialogs.get(f);
                if ((pdialog.trackIndex >= 0) && (pdialog.trackIndex < midi.defaultVolume))
                {
                    host = selectionHandler.getChannel(pdialog.trackIndex);
                    if (host.renderOffline) {
                        ((PresetDialog) midi.dialogs.get(f)).setControlsEnabled(false);
                    }
                }
            }
        }
        try {
            while (columnHeaders.isRendering()) {
                columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException ex) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                            5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{
                            -6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        if (pDialog != null) {
            if (pDialog.cancelled) {
                stopPlayback(false);
                return;
            }
            pDialog.dispose();
        }

        super.connection.playback.setPlaybackState(false, true);
        rowHeaders.stopMeters(); // about to begin playing
        menus.setModes(false, true);
        // start at the right edge of the visible area
        Rectangle viewRect = columnHeaders.scrollPane.getVisibleRect();
        // Pixels become time by dividing by Counters.zoom.factor. Example: view x 300, width 500
        // and factor 100 give 8.0.
        double position = (viewRect.x + viewRect.width) / Counters.zoom.factor;
        if (!selectionHandler.start2(position, true, false, false, Counters.zoom.factor)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                    250085153411565277L, -8073240123441199462L, -7610293751086220653L, 8903361222518377988L, -4136162649203391306L, 5393461447602821113L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{
                            9198925287572774877L, 3877931064500946326L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        super.connection.playback.setAnimating(true);
        if (updateTimer == null) // first time around
        {
            updateTimer = new Timer();
            updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }  // end startPlaybackAtViewEnd

    /**
     * Plays the selected time range: the engine seeks to its start and start2 gets its end. With
     * no range it seeks to 0 and the longest channel length is used; an end not after the start
     * falls back to the right edge of the view.
     */
    void startPlaybackAtCursor(ProgressDialog pDialog) {
        int f;
        AudioTrack host;
        JDialog edialog;
        PresetDialog pdialog;

        // disable the controls of the open preset dialogs whose track has renderOffline set
        for (f = 0; f < midi.dialogs.size(); ++f) {
            edialog = (JDialog) midi.dialogs.get(f);
            if (edialog.getClass() == PresetDialog.class) {
                pdialog = (PresetDialog) midi.dialogs.get(f);
                if ((pdialog.trackIndex >= 0) && (pdialog.trackIndex < midi.defaultVolume))
                {
                    host = selectionHandler.getChannel(pdialog.trackIndex);
                    if (host.renderOffline) {
                        ((PresetDialog) midi.dialogs.get(f)).setControlsEnabled(false);
                    }
                }
            }
        }
        try {
            while (columnHeaders.isRendering()) {
                columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException ex) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                            5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{
                            -6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        if (pDialog != null) {
            if (pDialog.cancelled) {
                stopPlayback(false);
                return;
            }
            pDialog.dispose();
        }

        super.connection.playback.setPlaybackState(true, false);
        rowHeaders.stopMeters(); // about to begin playing
        menus.setModes(true, false);

        selectionHandler.seek(columnHeaders.selectionStart);
        double position = columnHeaders.selectionEnd;
        // Example: start and end both 5 seek to 0 and use the longest track's length. Start 8 and
        // end 3, a range dragged backwards, seek to 8 and replace 3 with the view's edge.
        if (columnHeaders.selectionEnd == columnHeaders.selectionStart) {
            selectionHandler.seek(0);
            position = selectionHandler.getMaxChannelLength();
        }
        if (position <= columnHeaders.selectionStart) {
            Rectangle viewRect = columnHeaders.scrollPane.getVisibleRect();
            position = (viewRect.x + viewRect.width) / Counters.zoom.factor;
        }
        if (!selectionHandler.start2(position, true, true, false, Counters.zoom.factor)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                    250085153411565277L, -8073240123441199462L, -7610293751086220653L, 8903361222518377988L, -4136162649203391306L, 5393461447602821113L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{
                            9198925287572774877L, 3877931064500946326L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        super.connection.playback.setAnimating(true);
        if (updateTimer == null) // first time around
        {
            updateTimer = new Timer();
            updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }  // end startPlaybackAtCursor

    /**
     * Jumps to the start. The engine resets its position and seeks to 0 unless it is playing, the
     * inherited position goes to 0, the view is refreshed, and refreshState moves the cursor and
     * loop start to the engine's position.
     */
    private void resetState() {
        selectionHandler.resetPosition();
        if (!selectionHandler.playing)
            selectionHandler.seek(0);
        super.seekTo(0);
        columnHeaders.refreshView();
        refreshState();

    } // end resetState

    /**
     * Zooms in by 1.5 in view mode 1, clamped at 500000. At the cap the listed zoom-in controls
     * are disabled; if playButton was disabled, it and zoomOut come back. A named RepaintWaiter
     * thread then runs on the arrangement. Example: 400000 × 1.5 = 600000 is clamped to 500000.
     */
    private void startPlaying()
    {
        if (Counters.zoom.factor < 500000) // zoom in 1.5x while below the maximum
        {
            Counters.zoom.factor *= 1.5;
            if (Counters.zoom.factor >= 500000)
            {
                Counters.zoom.factor = 500000;
                // at the maximum these controls are disabled
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                menus.zoomIn.setEnabled(false);
                menus.zoomLarge.setEnabled(false);
                menus.zoomFit.setEnabled(false);
                menus.zoomSmall.setEnabled(false);
            }
            if (!super.connection.controls.playButton.isEnabled())
            {
                super.connection.controls.playButton.setEnabled(true);
                menus.zoomOut.setEnabled(true);
            }
            columnHeaders.setViewMode(1, true);
            updateView();
            MidiManager.mainWindow.refresh(false, null);
            new Thread(new RepaintWaiter(columnHeaders), new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString()).start();
        }
    }

    /**
     * Same steps as startPlaying with view mode 3.
     */
    private void startRecording()
    {
        if (Counters.zoom.factor < 500000) // zoom in 1.5x while below the maximum
        {
            Counters.zoom.factor *= 1.5;
            if (Counters.zoom.factor >= 500000)
            {
                Counters.zoom.factor = 500000;
                // at the maximum these controls are disabled
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                menus.zoomIn.setEnabled(false);
                menus.zoomLarge.setEnabled(false);
                menus.zoomFit.setEnabled(false);
                menus.zoomSmall.setEnabled(false);
            }
            if (!super.connection.controls.playButton.isEnabled())
            {
                super.connection.controls.playButton.setEnabled(true);
                menus.zoomOut.setEnabled(true);
            }
            columnHeaders.setViewMode(3, true);
            updateView();
            MidiManager.mainWindow.refresh(false, null);
            new Thread(new RepaintWaiter(columnHeaders), new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString()).start();
        }
    }

    /**
     * Thin wrappers over the arrangement's clip commands; unlike the menu branches they neither
     * ask canClose nor call onChange.
     */
    private void cutSelection()
    {
        columnHeaders.cutSelected(this);
    }

    private void copySelection()
    {
        columnHeaders.copy();
    }

    private void pasteSelection()
    {
        columnHeaders.insertAtCursor();
    }

    private void deleteSelection()
    {
        columnHeaders.deleteSelected();
    }

    /**
     * A click on the viewport, on any row or its drag layer, or on any clip moves both the
     * inherited position and the engine to columnHeaders.cursor.position.
     */
    @Override
    public final void mouseClicked(MouseEvent mouseEvent)
    {
        // While the arrangement is locked, clicks are ignored completely.
        if (busy)
            return;
        if (mouseEvent.getSource() == columnHeaders.viewport)
        {
            seekTo(columnHeaders.cursor.position);
            selectionHandler.seek(columnHeaders.cursor.position);
        }
        else
        {
            // Every track is checked and no loop stops at a match, but every match seeks to the
            // same place.
            for (int track = 0; track < MidiManager.defaultVolume; track++)
            {
                if (mouseEvent.getSource() == getTrack(track) || mouseEvent.getSource() == getTrack(track).dragLayer) //if the source is the track or its drag layer...
                {
                    seekTo(columnHeaders.cursor.position);
                    selectionHandler.seek(columnHeaders.cursor.position);
                }
                else
                {
                    for (int item = 0; item < getTrack(track).items.size(); item++)
                    {
                        if (mouseEvent.getSource() == getTrack(track).getItem(item))
                        {
                            seekTo(columnHeaders.cursor.position);
                            selectionHandler.seek(columnHeaders.cursor.position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void mouseEntered(MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseExited(MouseEvent mouseEvent)
    {
    }

    /**
     * Held transport buttons switch fast forward or rewind on until mouseReleased switches them
     * off. A right click on a strip's gain or pan row, its value field or slider stores that
     * track's lane 0 or lane 1 automation and shows the pop-up.
     */
    @Override
    public final void mousePressed(MouseEvent mouseEvent)
    {
        if (mouseEvent.getSource() == super.connection.playback.fastForwardButton)
            selectionHandler.setFastForward(true);
        else if (mouseEvent.getSource() == super.connection.playback.skipForwardButton)
            selectionHandler.setRewind(true);
        if (!SwingUtilities.isRightMouseButton(mouseEvent))
            return;
        // Cleared first, so a right click that hits no gain or pan row leaves no stale target for
        // the pop-up items.
        automation = null;
        for (int track = 0; track < MidiManager.defaultVolume; track++)
        {
            if (mouseEvent.getSource() == rowHeaders.getStrip(track).gainRow || mouseEvent.getSource() == rowHeaders.getStrip(track).gainRow.valueField || mouseEvent.getSource() == rowHeaders.getStrip(track).gainRow.slider)
            {
                automation = selectionHandler.getChannel(track).getAutomation(0);
                break;
            }
            if (mouseEvent.getSource() == rowHeaders.getStrip(track).panRow || mouseEvent.getSource() == rowHeaders.getStrip(track).panRow.valueField || mouseEvent.getSource() == rowHeaders.getStrip(track).panRow.slider)
            {
                automation = selectionHandler.getChannel(track).getAutomation(1);
                break;
            }
        }
        if (automation != null)
        {
            enableItem.setVisible(!automation.getIsActive());
            disableItem.setVisible(automation.getIsActive());
            popupMenu.show((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY()); //and bring up the automation menu
        }
    }

    /**
     * Apart from the transport buttons, every release updates the edit controls: transport and
     * edit menu items are enabled exactly when a time range is selected. The menus and the
     * selection and loop read-outs are then refreshed.
     */
    @Override
    public final void mouseReleased(MouseEvent mouseEvent)
    {
        if (mouseEvent.getSource() == super.connection.playback.fastForwardButton)
            selectionHandler.setFastForward(false);
        else if (mouseEvent.getSource() == super.connection.playback.skipForwardButton)
            selectionHandler.setRewind(false);
        else if (columnHeaders.selectionStart != columnHeaders.selectionEnd)
        {
            super.connection.controls.setTransportEnabled(true);
            menus.setEditEnabled(true);
            updateActions();
        }
        else
        {
            super.connection.controls.setTransportEnabled(false);
            menus.setEditEnabled(false);
            updateActions();
        }
        refreshDisplay();
    }

    /**
     * Keeps the strip column and the arrangement at the same height; the active flag stops each
     * programmed scroll from echoing back. When the viewport moves, rows newly scrolled into view
     * are redrawn, and a horizontal jump of more than a screen from the last full redraw redraws
     * every row. The rulers and bars take the new x in time units, and clips without a rendering
     * that overlap the view are rendered.
     */
    @Override
    public final void componentMoved(ComponentEvent componentEvent)
    {
        if (componentEvent.getSource() == rowHeaders.stripHolder)
        {
            if (active)
                return;
            active = true;
            Rectangle layerRect = rowHeaders.stripHolder.getVisibleRect(); //get the on screen rectangle just of the components
            Rectangle viewPortArea = columnHeaders.viewport.getVisibleRect(); //get the on screen rectangle of the viewport
            columnHeaders.viewport.scrollRectToVisible(new Rectangle(viewPortArea.x, layerRect.y, viewPortArea.width, layerRect.height)); //scroll viewPort to the same y coord of the components
            active = false;
        }
        else if (componentEvent.getSource() == columnHeaders.viewport)
        {
            Rectangle viewPortArea = columnHeaders.viewport.getVisibleRect();
            // super.position holds the viewport origin seen last time, so differences against it
            // tell which way the view moved.
            if (viewPortArea.getY() != super.position.y) //y has moved
            {
                if (!active) //only when this move was not caused by the synchronisation above
                {
                    active = true;
                    rowHeaders.stripHolder.scrollRectToVisible(new Rectangle(0, (int) viewPortArea.getY(), 1, (int) viewPortArea.getHeight())); //scroll the components to the same y coord of the viewport
                    active = false;
                }
                for (int track = 0; track < MidiManager.defaultVolume; track++)
                {
                    Rectangle compRect = getTrack(track).getVisibleRect(); //get the rect of the on screen part of the track
                    // A row is redrawn when its bottom moved from above the old top into the new
                    // view, or its top from below the old view into the new one.
                    if (compRect.getY() + compRect.height < super.position.y && compRect.getY() + compRect.height >= viewPortArea.getY()) //if amount scrolled and comp in view
                        getTrack(track).redraw(false, true, false);
                    if (compRect.getY() > super.position.y + viewPortArea.height && compRect.getY() < viewPortArea.getY() + viewPortArea.height) //if amount scrolled and comp in view
                        getTrack(track).redraw(false, true, false);
                }
                super.position.y = (int) viewPortArea.getY(); //update y
            }
            if (viewPortArea.getX() != super.position.x) //x has moved
            {
                // selectedTrack holds the x of the last full redraw. Example: width 800 and last
                // redraw at 0; a move to x 900 redraws all rows and stores 900, while a move to
                // 700 does not.
                if (viewPortArea.getX() > selectedTrack + viewPortArea.width || viewPortArea.getX() < selectedTrack - viewPortArea.width) //if x moved to new screen
                {
                    for (int track = 0; track < MidiManager.defaultVolume; track++) //then redraw all tracks...
                        getTrack(track).redraw(false, true, false);
                    selectedTrack = (int) viewPortArea.getX(); //...and remember where they were redrawn
                }
                super.position.x = (int) viewPortArea.getX(); //update x
                // Pixels become time by dividing by the zoom factor; for example x 1200 at factor
                // 100 gives 12.0.
                columnHeaders.ruler.position = viewPortArea.getX() / Counters.zoom.factor; //scale x according to zoom factor
                columnHeaders.ruler.revalidate();
                columnHeaders.ruler.repaint();
                columnHeaders.markerBar.offset = viewPortArea.getX() / Counters.zoom.factor; //scale x according to zoom factor
                columnHeaders.markerBar.revalidate();
                columnHeaders.markerBar.repaint();
                columnHeaders.tempoBar.offset = viewPortArea.getX() / Counters.zoom.factor; //scale according to zoom factor
                columnHeaders.tempoBar.revalidate();
                columnHeaders.tempoBar.repaint();
                updateView();
            }
            for (int track = 0; track < MidiManager.defaultVolume; track++)
            {
                for (int item = 0; item < getTrack(track).items.size(); item++)//render the items that have no rendering yet and overlap the visible area
                {
                    if (getTrack(track).getItem(item).getRendered() == null)
                    {
                        Rectangle boundRect = ((JComponent) getTrack(track).getItem(item)).getBounds();
                        // A clip counts as visible if it starts inside the view, ends inside it,
                        // or covers it entirely.
                        if ((boundRect.getX() > viewPortArea.getX() && boundRect.getX() < viewPortArea.getX() + viewPortArea.width) || //if it starts within the view
                                (boundRect.getX() + boundRect.width > viewPortArea.getX() && boundRect.getX() + boundRect.width < viewPortArea.getX() + viewPortArea.width) || //if it ends within the view
                                (boundRect.getX() <= viewPortArea.getX() && boundRect.getX() + boundRect.width >= viewPortArea.getX() + viewPortArea.width)) //if it covers the whole view
                        {
                            getTrack(track).getItem(item).refresh();
                        }
                    }
                }
            }
            // AppState3.busy is set before the repaint thread starts.
            TaskRunner.busy = true;
            new Thread(new RepaintWaiter(columnHeaders), new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString()).start();
        }
    }

    @Override
    public final void componentResized(ComponentEvent componentEvent)
    {
    }

    @Override
    public final void componentShown(ComponentEvent componentEvent)
    {
    }

    @Override
    public final void componentHidden(ComponentEvent componentEvent)
    {
    }

    /**
     * When a strip control gains focus, its component is stored in rowHeaders.focusComponent and
     * remove is called for its track if that is not the active one. The arrangement then scrolls
     * so the control's height is visible. For controls in strip windows only the remove call
     * happens.
     */
    @Override
    public final void focusGained(FocusEvent focusEvent)
    {
        for (int track = 0; track < MidiManager.defaultVolume; track++)
        {
            // if focus is on one of the strip components at the mixer, handle it and return
            if (focusEvent.getSource() == rowHeaders.getStrip(track).nameField || focusEvent.getSource() == rowHeaders.getStrip(track).gainRow.slider || focusEvent.getSource() == rowHeaders.getStrip(track).gainRow.valueField
                    || focusEvent.getSource() == rowHeaders.getStrip(track).panRow.slider || focusEvent.getSource() == rowHeaders.getStrip(track).panRow.valueField || focusEvent.getSource() == rowHeaders.getStrip(track).buttonOne
                    || focusEvent.getSource() == rowHeaders.getStrip(track).buttonTwo || focusEvent.getSource() == rowHeaders.getStrip(track).buttonThree || focusEvent.getSource() == rowHeaders.getStrip(track).inputBox
                    || focusEvent.getSource() == rowHeaders.getStrip(track).outputBox || focusEvent.getSource() == rowHeaders.getStrip(track).panRow|| focusEvent.getSource() == rowHeaders.getStrip(track).effects.addButton || focusEvent.getSource() == rowHeaders.getStrip(track).effects.effectList)
            {
                if (focusEvent.getSource() instanceof Component)
                {
                    rowHeaders.focusComponent = (Component) focusEvent.getSource();
                }

                if(columnHeaders.activeTrack != track) //if the new strip is not the selected strip...
                {
                    remove(track);
                }

                if (focusEvent.getSource() instanceof JComponent)
                {
                    // scrollHeight is the top of the active row; the control's own y is added to
                    // it, so the arrangement scrolls to the matching height within that row.
                    int scrollHeight = columnHeaders.getDocument(columnHeaders.activeTrack).getBounds().y; //get the y position of the selected strip
                    int xLocLeft = columnHeaders.viewport.getVisibleRect().x; //get the x coords of visible rect
                    int visibleWidth = columnHeaders.viewport.getVisibleRect().width;
                    int componentYLoc = ((JComponent) focusEvent.getSource()).getBounds().y; //get the y coords of component
                    int componentHeight = ((JComponent) focusEvent.getSource()).getBounds().height;
                    Rectangle viewPortArea = ((JComponent) focusEvent.getSource()).getVisibleRect(); //get the on screen area size of the component
                    // A control that lies above its visible part, or has no visible part, scrolls
                    // the arrangement to its top; one whose bottom is below the visible part
                    // scrolls to its bottom.
                    if (componentYLoc < viewPortArea.y || viewPortArea.height == 0) //if the component y coords are less than the viewport area y coord
                    {
                        Rectangle visRect = new Rectangle(xLocLeft, scrollHeight + componentYLoc, xLocLeft + visibleWidth, componentHeight);
                        columnHeaders.viewport.scrollRectToVisible(visRect); //scroll the components to the rectangle
                    }
                    if (componentYLoc + componentHeight > viewPortArea.y + viewPortArea.height) //if the bottom of the component is below the visible area...
                    {
                        Rectangle visRect = new Rectangle(xLocLeft, scrollHeight + componentYLoc + componentHeight, xLocLeft + visibleWidth, componentHeight);
                        columnHeaders.viewport.scrollRectToVisible(visRect);
                    }
                }

                return;
            }
        }
        for(int j = 0; j < MidiManager.openWindows.size(); j++)
        {
            if(MidiManager.openWindows.get(j) instanceof StripDialog)
            {
                StripDialog strip_Diag = (StripDialog) MidiManager.openWindows.get(j);
                for(int i = 0; i < MidiManager.defaultVolume; i++)
                {
                    // if focus gained is on a strip
                    if(focusEvent.getSource() == strip_Diag.getStrip(i).nameField || focusEvent.getSource() == (strip_Diag.getStrip(i).effects).addButton || focusEvent.getSource() == (strip_Diag.getStrip(i).effects).effectList
                            || focusEvent.getSource() == (strip_Diag.getStrip(i).gainSlider).textField || focusEvent.getSource() == (strip_Diag.getStrip(i).gainSlider).dial
                            || focusEvent.getSource() == (strip_Diag.getStrip(i).panSlider).textField || focusEvent.getSource() == (strip_Diag.getStrip(i).panSlider).dial
                            || focusEvent.getSource() == strip_Diag.getStrip(i).muteButton || focusEvent.getSource() == strip_Diag.getStrip(i).soloButton || focusEvent.getSource() == strip_Diag.getStrip(i).recordButton){

                        if(columnHeaders.activeTrack != i) //if the new strip is not the selected strip...
                        {
                            remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Commits a strip name when its text field loses focus. Nothing happens if the text equals the
     * current name. Otherwise the strip is recorded for undo and renamed, remove is called for its
     * track, and the first strip window gets the new label. A name field in a strip window renames
     * the main strip the same way.
     */
    @Override
    public final void focusLost(FocusEvent focusEvent)
    {
        for(int k = 0; k < MidiManager.defaultVolume; k++) {
            if (focusEvent.getSource() == rowHeaders.getStrip(k).nameField) {
                if ((rowHeaders.getStrip(k).name.equals(rowHeaders.getStrip(k).nameField.getText()))) {
                    return;
                }
                EditHistory.addEntry(new Object[]{rowHeaders.getStrip(k)}, StringDecoder2.decode(new LongArrayString(new long[]{-4343105727931097611L, 3386462923423202500L, -2080857247184902602L}).toString()), (byte) 0x00, 0, null);
                rowHeaders.getStrip(k).setName(rowHeaders.getStrip(k).nameField.getText()); //set name in mixer
                remove(k);
                // Only the first StripDialog found is updated, because the loop breaks after it.
                for(int j=0;j< MidiManager.openWindows.size();j++) { //update the first strip dialog
                    if ((MidiManager.openWindows.get(j) instanceof StripDialog)) {
                        StripDialog strip_Diag1 = (StripDialog) MidiManager.openWindows.get(j);
                        String text = rowHeaders.getStrip(k).nameField.getText();
                        // The window's strip list may hold fewer strips than there are tracks, so
                        // k is checked before the label is set and otherwise only logged.
                        if (k >= 0 && k < strip_Diag1.strips.size()) {
                            ((ControlPanel2) strip_Diag1.strips.get(k)).setLabelText(text);
                        } else {
                            ErrorLog.log(new LongArrayString(new long[]{2487945987525044764L, -8320462513820328327L, -7443325337816885916L,
                                    4668095945097947046L, -2809140360955303164L, -2377533216550262320L,
                                    -8785069902348656223L, -2476317366833868805L}).toString());
                        }
                        break;
                    }

                }
                MidiManager.mainWindow.refresh(false, null);
                return;
            }
        }

        for(int j = 0; j < MidiManager.openWindows.size(); j++) {
            if(MidiManager.openWindows.get(j) instanceof StripDialog) {
                StripDialog strip_Diag1 = (StripDialog) MidiManager.openWindows.get(j);


            for (int k = 0; k < MidiManager.defaultVolume; k++) {
                if (focusEvent.getSource() == strip_Diag1.getStrip(k).nameField){
                    if ((rowHeaders.getStrip(k).name.equals(strip_Diag1.getStrip(k).nameField.getText()))) {
                        return;
                    }
                    EditHistory.addEntry(new Object[]{rowHeaders.getStrip(k)}, StringDecoder2.decode(new LongArrayString(new long[]{-4343105727931097611L, 3386462923423202500L, -2080857247184902602L}).toString()), (byte) 0x00, 0, null);
                    rowHeaders.getStrip(k).setName(strip_Diag1.getStrip(k).nameField.getText()); //set name in mixer
                    remove(k);
                    MidiManager.mainWindow.refresh(false, null);
                    return;
                }
            }
        }
        }
    }

    /**
     * Writes the project in a fixed order: engine, inherited state, strips, arrangement, the
     * selectedTrack int and the links. load reads the same parts in the same order, so any change
     * must be made in both. The first part that fails makes it return false.
     */
    public final boolean writeSettings(WriteInterface wi, File file)
    {
        if (!selectionHandler.save(wi))
            return false;
        if (!super.writeState(wi))
            return false;
        if (!rowHeaders.writeStrips(wi))
            return false;
        if (!columnHeaders.write(wi, file))
            return false;
        try
        {
            // selectedTrack is written as the stored horizontal position (see componentMoved), and
            // load scrolls the timeline back to it.
            wi.writeInt(selectedTrack);
        }
        catch (IOException ex)
        {
            ErrorLog.log(new LongArrayString(new long[]{5928536634120847321L, -748716298629259803L, 1965489372855900151L, -5493714507105224486L, 3356921294728951087L, 6609229216887272760L}).toString() + ex);
            return false;
        }
        if (!columnHeaders.links.write(wi))
            return false;
        return true;
    }

    /**
     * Reads a project in writeSettings' order and then rebuilds everything that depends on it: the
     * track count, links that create tracks, the tool, the ranges, input device priorities, menu
     * states, strip effects and automation listeners, the clip selection, ruler offsets and the
     * strips' link sources. FormatVersion.version, set by the caller, decides whether links are
     * read (above 5.03) and whether track-creating links are expanded (7.12 and later).
     */
    public final boolean load(ReadInterface ri, File file, ProgressDialog2 x) {
        ItemRegistry.items.removeAllElements();
        // dirty stays false while the engine is read, so automations it switches add no undo
        // entries.
        dirty = false;
        if (!selectionHandler.load(ri))
            return false;
        // The project brings its own number of tracks; the strips and rows below are read for it.
        MidiManager.defaultVolume = selectionHandler.channels.length;
        dirty = true;
        if (!super.readState(ri))
            return false;
        if (!rowHeaders.readStrips(ri, this, this, this))
            return false;
        if (!columnHeaders.read(ri, file, this, selectionHandler.format.getSampleRate(), selectionHandler.format.getSampleSizeInBits(), x))
            return false;
        try {
            selectedTrack = ri.readInt();
        } catch (IOException e) {
            ErrorLog.log(new LongArrayString(new long[]{-2272584988419034792L, 3200455577966861429L, 4383717891849038326L,
                    -5637036681739993746L, 8963109346266457136L, 5454053817596418010L}).toString() + e);
            return false;
        }
        // Projects of version 5.03 or below have no links section, and this part is skipped for
        // them.
        if (FormatVersion.version > 5.03 && !columnHeaders.links.read(ri))
            return false;
        if (FormatVersion.version >= 7.12) {
            // Links that carry their own track description get a new track built from it
            boolean bnerror = false;
            for (int i = 0; i < columnHeaders.links.size(); i++) {
                if (((SidechainLink) columnHeaders.links.get(i)).createsTrack) {
                    // a is read before addChannel and then used as the index of the newly created
                    // track.
                    int a = MidiManager.defaultVolume;
                    addChannel(a, true, false);
                    // addChannel at index defaultVolume appends and raises the count, so the new
                    // track is the last one; its side chain is linked to the link that described
                    // it.
                    selectionHandler.getChannel(MidiManager.defaultVolume - 1).sidechain.link((SidechainLink) columnHeaders.links.get(i));
                    rowHeaders.getStrip(a).setGain(((SidechainLink) columnHeaders.links.get(i)).trackSpec.gain, true);
                    rowHeaders.getStrip(a).savedGain = ((SidechainLink) columnHeaders.links.get(i)).trackSpec.gain;
                    selectionHandler.getChannel(a).onGainChanged(((SidechainLink) columnHeaders.links.get(i)).trackSpec.gain, false);
                    rowHeaders.getStrip(a).setPan(((SidechainLink) columnHeaders.links.get(i)).trackSpec.pan, true);
                    rowHeaders.getStrip(a).savedPan = ((SidechainLink) columnHeaders.links.get(i)).trackSpec.pan;
                    selectionHandler.getChannel(a).setPan(((SidechainLink) columnHeaders.links.get(i)).trackSpec.pan, false);

                    // Effects move from the link's spec to the front of the channel from the last
                    // down, so they keep their order and the spec ends empty. Example: spec
                    // effects A, B, C insert C, then B before it, then A, giving A, B, C.
                    for (int j = ((SidechainLink) columnHeaders.links.get(i)).trackSpec.effects.size() - 1; j >= 0; j--) {
                        selectionHandler.getChannel(a).getEffects().insertElementAt((EffectSlot) ((SidechainLink) columnHeaders.links.get(i)).trackSpec.effects.get(j), 0);
                        ((SidechainLink) columnHeaders.links.get(i)).trackSpec.effects.remove(j);
                    }
                    rowHeaders.getStrip(a).setEffects(selectionHandler.getChannel(a).getEffects(), 0);
                    rowHeaders.getStrip(a).setName(((SidechainLink) columnHeaders.links.get(i)).trackSpec.name);
                    bnerror = true;
                }
            }
            // Links that created tracks are dropped afterwards, from the end, so the remaining
            // indexes stay valid.
            for (int i = columnHeaders.links.size() - 1; i >= 0; i--)
                if (((SidechainLink) columnHeaders.links.get(i)).createsTrack)
                    columnHeaders.links.remove(i);
            if (bnerror)
                MidiManager.mainWindow.refresh(false, null);
        }
        // selectedTrack gives the x to scroll back to and super.position.y the y.
        columnHeaders.timeline.scrollRectToVisible(new Rectangle(selectedTrack, super.position.y, columnHeaders.timeline.getVisibleRect().width, columnHeaders.timeline.getVisibleRect().height));
        rowHeaders.stripHolder.scrollRectToVisible(new Rectangle(0, super.position.y, 1, super.position.y + 1));
        seekTo(columnHeaders.cursor.position);
        selectionHandler.seek(columnHeaders.cursor.position);
        // The saved edit mode picks the tool again; an unknown value falls back to tool 0.
        switch (columnHeaders.editMode.state) {
            case 0:
                runActionOne();
                break;
            case 1:
                runActionTwo();
                break;
            case 2:
                runActionThree();
                break;
            case 3:
                runActionFour();
                break;
            default:
                runActionOne();
                break;
        }
        updateSelectionRange();
        updateVisibleRange();
        updateLoopRange();
        // Each channel's input device gets its index among the engine's input devices as priority;
        // without a match it gets the device count, which comes after all of them. Example: 3
        // devices and no match give priority 3. With several matches the last one wins.
        for (int i = 0; i < MidiManager.defaultVolume && selectionHandler.inputDevices != null; i++) {
            boolean x2 = false;
            for (int j = 0; j < selectionHandler.inputDevices.length; j++) {
                if (selectionHandler.getChannel(i).pluginChain.matches(selectionHandler.inputDevices[j])) {
                    selectionHandler.getChannel(i).pluginChain.setPriority(j);
                    x2 = true;
                }
            }
            if (!x2) {
                selectionHandler.getChannel(i).pluginChain.setPriority(selectionHandler.inputDevices.length);
            }
        }
        // The menu toggles follow the active track's strip and the offline item its channel.
        menus.muteToggle.setState(rowHeaders.getStrip(columnHeaders.activeTrack).muted);
        menus.soloToggle.setState(rowHeaders.getStrip(columnHeaders.activeTrack).soloed);
        menus.bypassToggle.setState(rowHeaders.getStrip(columnHeaders.activeTrack).armed);
        menus.trackActiveItem().setState(selectionHandler.getChannel(columnHeaders.activeTrack).renderOffline);
        int temp = columnHeaders.activeTrack;
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            rowHeaders.getStrip(i).setEffects(selectionHandler.getChannel(i).getEffects(), 0);
            rowHeaders.getStrip(i).showAutomation(selectionHandler.getChannel(i), selectionHandler.getChannel(i).getAutomation(selectionHandler.getChannel(i).selectedIndex));
            // Both lanes of every channel and every automation of every owner effect get this
            // editor as listener again after the load.
            selectionHandler.getChannel(i).getAutomation(0).addAutomationListener(this);
            selectionHandler.getChannel(i).getAutomation(1).addAutomationListener(this);
            for (int j = 0; j < selectionHandler.getChannel(i).getEffects().size(); j++) {
                if (((EffectSlot) selectionHandler.getChannel(i).getEffects().get(j)).getActiveEffect() instanceof AutomationOwnerInterface) {
                    AutomationOwnerInterface aoi = (AutomationOwnerInterface) ((EffectSlot) selectionHandler.getChannel(i).getEffects().get(j)).getActiveEffect();
                    for (int k = 0; k < aoi.getNumAutomations(); k++) {
                        if (aoi.getAutomation(k) != null)
                            aoi.getAutomation(k).addAutomationListener(this);
                    }
                }
            }
        }
        remove(temp);
        // Every clip is deselected; then the active track's first clip, if there is one, is
        // selected.
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            for (int j = 0; j < columnHeaders.getLane(i).clips.size(); j++)
                columnHeaders.getLane(i).getClip(j).setSelected(false);
        }
        if (columnHeaders.getLane(temp).clips.size() > 0 && columnHeaders.getLane(temp).getClip(0) != null)
            columnHeaders.getLane(temp).getClip(0).setSelected(true);

        // The clip menu items follow the selected clip only when it has a source.
        Clip x2 = columnHeaders.getSelectedClip();
        if (x2 != null && x2.getSource() != null) {
            menus.clipMuteItem.setState(x2.isMuted());
            menus.clipLockItem.setState(x2.isLocked());
        }
        Rectangle visible = columnHeaders.timeline.getVisibleRect();
        // The strip column is scrolled to the same height as the timeline.
        visible.setBounds(0, (int) visible.getY(), 1, (int) visible.getHeight());
        rowHeaders.stripHolder.scrollRectToVisible(visible);
        // The rulers' offsets are the stored x in time units: x / zoom factor.
        columnHeaders.ruler.position = super.position.x / Counters.zoom.factor;
        columnHeaders.ruler.revalidate();
        columnHeaders.ruler.repaint();
        columnHeaders.markerBar.offset = super.position.x / Counters.zoom.factor;
        columnHeaders.markerBar.revalidate();
        columnHeaders.markerBar.repaint();
        columnHeaders.tempoBar.offset = super.position.x / Counters.zoom.factor;
        columnHeaders.tempoBar.revalidate();
        columnHeaders.tempoBar.repaint();
        updateVisibleRange();

        // Each strip lists the sources of the links that target its track.
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            Vector clipsOnTrack = new Vector<>(0);
            clipsOnTrack.removeAllElements();
            for (int j = 0; j < columnHeaders.links.size(); j++) {
                for (int k = 0; k < ((SidechainLink) columnHeaders.links.get(j)).targets.size(); k++) {
                    if (((SidechainLink) columnHeaders.links.get(j)).getTarget(k) == i) {
                        clipsOnTrack.add(((SidechainLink) columnHeaders.links.get(j)).source);
                    }
                }
            }
            rowHeaders.getStrip(i).setSources(clipsOnTrack);
        }
        // TaskRunner.busy is set before the RepaintWaiter thread starts, as componentMoved does.
        TaskRunner.busy = true;
        Thread t = new Thread(new RepaintWaiter(columnHeaders));
        t.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L})
                .toString());
        t.start();
        return true;
    }

    /**
     * Clears the engine, then the arrangement, and stops at the first part that reports failure.
     */
    public final boolean close() {
        if (!selectionHandler.clear())
            return false;
        if (!columnHeaders.close())
            return false;

        return true;
    }

    /**
     * Sends the visible time range to the read-outs in thousandths: pixels / zoom factor × 1000.
     * Example: x 200, width 600 and factor 100 give start 2000, end 8000 and length 6000.
     */
    @Override
    public final void updateVisibleRange() {
        Rectangle r = columnHeaders.timeline.getVisibleRect();
        connection.setVisibleStart((long) ((double) (r.getX() * 1000.0) / Counters.zoom.factor));
        connection.setVisibleEnd((long) ((double) ((r.getX() + r.width) * 1000.0) / Counters.zoom.factor));
        connection.setVisibleLength((long) ((double) (r.width * 1000.0) / Counters.zoom.factor));
    }

    /**
     * The selection times are multiplied by 1000 and cut to long; for example 1.2345 becomes 1234.
     * A range dragged backwards gives a negative length.
     */
    @Override
    public final void updateSelectionRange() {
        connection.setSelectionStart((long) (columnHeaders.getSelectionStart() * 1000.0));
        connection.setSelectionEnd((long) (columnHeaders.getSelectionEnd() * 1000.0));
        connection.setSelectionLength((long) ((columnHeaders.getSelectionEnd() - columnHeaders.getSelectionStart()) * 1000.0));
    }

    /**
     * Same conversion for the loop range.
     */
    public final void updateLoopRange() {
        connection.setLoopStart((long) (columnHeaders.loopStart * 1000.0));
        connection.setLoopEnd((long) (columnHeaders.loopEnd * 1000.0));
        connection.setLoopLength((long) ((columnHeaders.loopEnd - columnHeaders.loopStart) * 1000.0));
    }

    /**
     * Moves track x one place up in arrangement, strips, engine and links, only if the arrangement
     * accepts the move. The undo entry, added after the move, holds an OffsetSaver for the new
     * index x - 1. Open strip windows then get the names in the new order.
     */
    public final void moveTrackUp(int x) {
        if (columnHeaders.moveTrackUp(x)) {
            rowHeaders.moveStripUp(x);
            selectionHandler.moveChannelUp(x);
            for (int i = 0; i < columnHeaders.links.size(); i++) {
                ((SidechainLink) columnHeaders.links.get(i)).trackMovedUp(x);
            }
            MidiManager.mainWindow.refresh(false, null);
            EditHistory.addEntry(new Object[]{new OffsetSaver(this, x - 1)}, StringDecoder2.decode(new LongArrayString(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L})
                    .toString()), (byte) 0, 0, null);
            for (int i = 0; i < MidiManager.dialogs.size(); i++) {
                if (MidiManager.dialogs.get(i) instanceof StripDialog) {
                    StripDialog d = (StripDialog) MidiManager.dialogs.get(i);
                    String[] x2 = new String[MidiManager.defaultVolume];
                    for (int j = 0; j < MidiManager.defaultVolume; j++) {
                        x2[j] = rowHeaders.getStrip(j).name;
                    }
                    d.setStrips(x2, new FocusTarget[]{rowHeaders}, new FocusListener[]{this, rowHeaders}, new ActionListener[]{this});
                }
            }
        }
    }

    /**
     * Mirror of moveTrackUp: the entry holds an IndexSaver for the new index x + 1, and links are
     * told the track moved down.
     */
    public final void moveTrackDown(int x) {
        if (columnHeaders.moveTrackDown(x)) {
            rowHeaders.moveStripDown(x);
            selectionHandler.moveChannelDown(x);
            for (int i = 0; i < columnHeaders.links.size(); i++) {
                ((SidechainLink) columnHeaders.links.get(i)).trackMovedDown(x);
            }
            MidiManager.mainWindow.refresh(false, null);
            EditHistory.addEntry(new Object[]{new IndexSaver(this, x + 1)}, StringDecoder2.decode(new LongArrayString(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L})
                    .toString()), (byte) 0, 0, null);
            for (int i = 0; i < MidiManager.dialogs.size(); i++) {
                if (MidiManager.dialogs.get(i) instanceof StripDialog) {
                    StripDialog d = (StripDialog) MidiManager.dialogs.get(i);
                    String[] x2 = new String[MidiManager.defaultVolume];
                    for (int j = 0; j < MidiManager.defaultVolume; j++) {
                        x2[j] = rowHeaders.getStrip(j).name;
                    }
                    d.setStrips(x2, new FocusTarget[]{rowHeaders}, new FocusListener[]{this, rowHeaders}, new ActionListener[]{this});
                }
            }
        }
    }

    /**
     * Empties one track. Clips leave row and engine from the last down, so indexes stay valid;
     * effects are removed; gain and pan go to 0; mute, solo and arm are switched off without undo.
     * Every channel automation is switched off and cut to its end points, the lane is hidden and
     * any side chain is reset. Open strip windows then get the names again.
     */
    private void clearTrack(int x) {
        for (int i = columnHeaders.getLane(x).clips.size() - 1; i >= 0; i--) {
            columnHeaders.getLane(x).removeClip(columnHeaders.getLane(x).getClip(i));
            selectionHandler.deleteClip(x, i);
        }
        for (int i = selectionHandler.getChannel(x).getEffects().size() - 1; i >= 0; i--)
            selectionHandler.getChannel(x).getEffects().remove(i);
        rowHeaders.getStrip(x).setEffects(selectionHandler.getChannel(x).getEffects(), -1);

        rowHeaders.getStrip(x).setGain(0.0F, true);
        rowHeaders.getStrip(x).savedGain = 0.0F;
        selectionHandler.getChannel(x).onGainChanged(0.0F, false);

        rowHeaders.getStrip(x).setPan(0.0F, true);
        rowHeaders.getStrip(x).savedPan = 0.0F;
        selectionHandler.getChannel(x).setPan(0.0F, false);
        if (rowHeaders.getStrip(x).muted)
            setTrackMuted(x, false);
        if (rowHeaders.getStrip(x).soloed)
            setTrackSoloed(x, false);
        if (rowHeaders.getStrip(x).armed)
            setTrackArmed(x, false);

        for (int k = 0; k < selectionHandler.getChannel(x).getNumAutomations(); k++) {
            selectionHandler.getChannel(x).getAutomation(k).setIsActive(false);
        }
        rowHeaders.getStrip(x).showAutomation(selectionHandler.getChannel(x), null);
        Automation a = selectionHandler.getChannel(x).getAutomation(0);
        // Points from index size - 2 down to 1 are removed, leaving the first and the last.
        // Example: 5 points keep old indexes 0 and 4, which then sit at 0 and 1. Gain's two points
        // go to 0.5 and pan's to 0.
        for (int i = a.size() - 2; i > 0; i--)
            a.remove(i);
        a.get(0).setY(0.5f);
        a.get(1).setY(0.5f);
        a = selectionHandler.getChannel(x).getAutomation(1);
        for (int i = a.size() - 2; i > 0; i--)
            a.remove(i);
        a.get(0).setY(0.0f);
        a.get(1).setY(0.0f);
        columnHeaders.getLane(x).automationView.setVisible(false);
        if (selectionHandler.getChannel(x).sidechain != null)
            selectionHandler.getChannel(x).sidechain.reset();
        for (int i = 0; i < MidiManager.dialogs.size(); i++) {
            if (MidiManager.dialogs.get(i) instanceof StripDialog) {
                StripDialog d = (StripDialog) MidiManager.dialogs.get(i);
                String[] x3 = new String[MidiManager.defaultVolume];
                for (int j = 0; j < MidiManager.defaultVolume; j++) {
                    x3[j] = rowHeaders.getStrip(j).name;
                }
                d.setStrips(x3, new FocusTarget[]{rowHeaders}, new FocusListener[]{this, rowHeaders}, new ActionListener[]{this});
            }
        }
    }

    /**
     * Reacts to a pick in a strip's effect list. A valid index redisplays the effects with it
     * selected, repaints the row and enables the edit button; an index outside the effects, such
     * as -1, disables the button.
     */
    private void updateEffectSelection(int x) {
        remove(x);
        int index = rowHeaders.getStrip(x).effectList.getSelectedIndex();
        if (index < selectionHandler.getChannel(x).getEffects().size() && index >= 0) {
            rowHeaders.getStrip(x).setEffects(selectionHandler.getChannel(x).getEffects(), index);
            getTrack(x).revalidate();
            getTrack(x).repaint();
            rowHeaders.getStrip(x).editButton.setEnabled(true);
        }
        else
            rowHeaders.getStrip(x).editButton.setEnabled(false);
    }

    /**
     * Opens the editor for one effect of a track: previousState of 0 or more names the effect, a
     * negative value takes the strip's selection. VST effects get either the parameter dialog or
     * their own editor, and the dialog after all when openEditor returns 1. A PresetDialog already
     * open for the slot is focused instead. Other effects need a registry entry of the same class
     * and get a new panel and a non-modal PresetDialog tracked in MidiManager.dialogs.
     */
    private void openEffectEditor(int li, int previousState) {
        remove(li);
        int index = previousState;
        if (previousState < 0) {
            index = rowHeaders.getStrip(li).effectList.getSelectedIndex();
            if (index >= selectionHandler.getChannel(li).getEffects().size() || index < 0) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L,
                        -7267741781804036112L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()), 0);
                return;
            }
        }
        EffectSlot channel = (EffectSlot) selectionHandler.getChannel(li).getEffects().get(index);
        if (channel.getActiveEffect() instanceof VSTEffect) {
            if (AppPaths.showVstEditor) {
                VstParametersDialog pd = new VstParametersDialog(MidiManager.mainWindow, (VSTEffect) channel.getActiveEffect());
                pd.setVisible(true);
            }
            else {
                if (((VSTEffect) channel.getActiveEffect()).openEditor() == 1) {
                    VstParametersDialog pd = new VstParametersDialog(MidiManager.mainWindow, (VSTEffect) channel.getActiveEffect());
                    pd.setVisible(true);
                }
            }
            return;
        }
        for (int i = 0; i < MidiManager.dialogs.size(); i++) {
            if (((JDialog) MidiManager.dialogs.get(i)).getClass() == PresetDialog.class && channel == ((PresetDialog) MidiManager.dialogs.get(i)).effect) {
                ((JDialog) MidiManager.dialogs.get(i)).requestFocus();
                return;
            }
        }
        int effectIndex = -1;
        for (int i = 0; i < EffectRegistry.entries.size(); i++) {
            // The comparison uses the canonical name of effectClass's declaring class, lower-cased
            // on both sides.
            if (((EffectInfo) EffectRegistry.entries.get(i)).effectClass.getDeclaringClass().getCanonicalName().toLowerCase().equals(channel.getActiveEffect().getClass().getCanonicalName().toLowerCase())) {
                effectIndex = i;
                break;
            }
        }
        if (effectIndex == -1) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{2142872356401380490L, 1202109587067407124L, -5754149051475155382L,
                    2209065434647246821L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-3760030079267743185L, 7133149505514185722L}).toString()), 0);
            return;
        }
        try {
            // The effect's panel class is loaded through the class loader the effect came from
            EffectInfo info = (EffectInfo) EffectRegistry.entries.get(effectIndex);
            // The panel class is loaded through the entry's loader and built with the effect and
            // the engine's format, looking up the constructor by their runtime classes. Each
            // opening replaces the slot's panel with a new one.
            channel.setPanel(((EffectPanelInterface) (info.loader.loadClass(info.panelClass.getName())).getConstructor(channel.getActiveEffect().getClass(), selectionHandler.format.getClass()).newInstance(channel.getActiveEffect(), selectionHandler.format)));
            String auxIds[] = null;
            // Effects that allow side-chaining get the list of strip names to choose a source
            // from.
            if (channel.getActiveEffect().allowsSideChaining()) {
                auxIds = new String[MidiManager.defaultVolume];
                for (int i = 0; i < MidiManager.defaultVolume; i++) {
                    auxIds[i] = rowHeaders.getStrip(i).name;
                }
            }
            PresetDialog dialog = new PresetDialog(rowHeaders.getStrip(columnHeaders.activeTrack).name, channel, auxIds, null, rowHeaders.getStrip(columnHeaders.activeTrack).effectList, false, 0, columnHeaders.activeTrack, (byte) 0, (MainWindow) MidiManager.mainWindow, MidiManager.mainWindow);

            // While playback runs on an offline active track the new dialog's controls start
            // disabled; stopPlayback enables them again.
            if (selectionHandler.playing && selectionHandler.getChannel(columnHeaders.activeTrack).renderOffline)
                dialog.setControlsEnabled(false);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
            dialog.addWindowListener(this);
            MidiManager.dialogs.add(dialog);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
            ErrorLog.log(new LongArrayString(new long[]{5511346856088616765L, 6615961089112635966L, 5123546520364353877L,
                    4032216345549199696L, -2860409585878629998L, -2279686310223463585L, 3489784344333233200L})
                    .toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{2142872356401380490L, 1202109587067407124L, -5754149051475155382L,
                    2209065434647246821L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-3760030079267743185L, 7133149505514185722L}).toString()), 0);
        }
    }

    /**
     * Removes the effect selected in the active track's strip combo box. It refuses while an
     * offline track plays or while the combo box is disabled; a selection outside the effects is
     * only logged.
     */
    private void removeSelectedEffect()
    {
        if (selectionHandler.playing)
        {
            AudioTrack track = selectionHandler.getChannel(columnHeaders.activeTrack);
            if (track.renderOffline == true)
            {
                String message = StringDecoder2.decode(new LongArrayString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
                        -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString());
                String title = StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                Dialogs.showMessage(message, title, 0);
                return;
            }
        }
        int trackIndex = columnHeaders.activeTrack;
        ViewSettings strip = rowHeaders.getStrip(trackIndex);
        if (!strip.comboBox.isEnabled())
        {
            String message = StringDecoder2.decode(new LongArrayString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
                    -5858123290702403898L}).toString());
            String title = StringDecoder2.decode(new LongArrayString(new long[]{5525249071653705912L, -7326686813015450371L}).toString());
            Dialogs.showMessage(message, title, 0);
        }
        else
        {
            strip = rowHeaders.getStrip(trackIndex);
            int comboIndex = strip.comboBox.getSelectedIndex();
            if (comboIndex >= 0 && comboIndex < selectionHandler.getChannel(trackIndex).getEffects().size())
                removeEffect(trackIndex, comboIndex, true);
            else
            {
                ErrorLog.log(new LongArrayString(new long[]{5461701005846751809L, -1871577749824012888L, 6874869392770704573L, -858155260393343288L,
                        -3087012002461679783L, 7454648894824122222L, 794147475826831164L, 6066008489895827258L}).toString());
            }
        }
    }
    
    /**
     * Removes one effect under the channel's lock. In order: an InsertItemAction with the slot is
     * recorded, the slot's panel window is disposed, its active automations are switched off, the
     * slot leaves the list, the strip shows its neighbour, and a VST effect's editor is closed and
     * its plugin unloaded after the slot is gone.
     */
    private void removeEffect(int trackIndex, int effectIndex, boolean flag)
    {
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            Object[] oldState = {
                (new InsertItemAction(this, trackIndex, effectIndex, (EffectSlot) (selectionHandler.getChannel(trackIndex).getEffects()).get(effectIndex)))
            };
            int[] affectedTracks = {
                trackIndex
            };
            String undoText = StringDecoder2.decode(new LongArrayString(new long[]{-4019704414643974185L, -1765644061111256188L, -7627689994861547135L,
                    1363871324760871099L}).toString());
            EditHistory.addEntry(oldState, undoText, (byte) 0, 0, affectedTracks);
            if (((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getPanel() != null)
            {
                JComponent component = (JComponent) ((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getPanel();
                // The panel's window is reached through its root pane's parent and disposed.
                JDialog dialog = (JDialog) component.getRootPane().getParent();
                dialog.dispose();
            }
            VSTEffect activeVSTEffect = null;
            if (((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getActiveEffect() instanceof VSTEffect)
            {
                activeVSTEffect = (VSTEffect) ((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getActiveEffect();
            }
            if (((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getActiveEffect() instanceof AutomationOwnerInterface)
            {
                AutomationOwnerInterface internalEffect = (AutomationOwnerInterface) ((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getActiveEffect();
                for (int i = 0; i < internalEffect.getNumAutomations(); i++)
                {
                    if (internalEffect.getAutomation(i).getIsActive() == true)
                        internalEffect.getAutomation(i).setIsActive(false);
                }
            }
            selectionHandler.getChannel(trackIndex).getEffects().remove(effectIndex);
            // Example: removing index 2 selects the effect now at 1; removing index 0 selects
            // index 0, the former second effect.
            if (effectIndex > 0)
                rowHeaders.getStrip(trackIndex).refreshOrder(selectionHandler.getChannel(trackIndex).getEffects(), effectIndex - 1);
            else
                rowHeaders.getStrip(trackIndex).refreshOrder(selectionHandler.getChannel(trackIndex).getEffects(), effectIndex);
            if (activeVSTEffect != null)
            {
                activeVSTEffect.closeEditor();
                activeVSTEffect.unloadPlugin();
            }
            int[] affectedTracks2 = {
                trackIndex
            };
            MidiManager.mainWindow.onChange(false, affectedTracks2);
        }
    }
    
    /**
     * Moves the active track's selected effect one place up. With the first effect or no selection
     * nothing happens. A ShowRowAction for the new index is recorded before the swap.
     */
    private void moveSelectedEffectUp()
    {
        int trackIndex = columnHeaders.activeTrack;
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            ViewSettings strip = rowHeaders.getStrip(trackIndex);
            JComboBox comboBox = strip.comboBox;
            if (!comboBox.isEnabled())
            {
                String message = StringDecoder2.decode(new LongArrayString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
                        -5858123290702403898L}).toString());
                String title = StringDecoder2.decode(new LongArrayString(new long[]{5525249071653705912L, -7326686813015450371L}).toString());
                Dialogs.showMessage(message, title, 0);
            }
            else
            {
                int comboIndex = comboBox.getSelectedIndex();
                if (comboIndex <= 0)
                {
                    return;
                }
                else
                {
                    Object[] oldState = {
                        new ShowRowAction(this, trackIndex, comboIndex - 1)
                    };
                    int[] affectedTracks = { trackIndex };
                    String undoText = StringDecoder2.decode(new LongArrayString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L})
                            .toString());
                    EditHistory.addEntry(oldState, undoText, (byte) 0, 0, affectedTracks);
                    moveEffectUp(trackIndex, comboIndex);
                }
            }

        }
    }

    /**
     * Swaps effect effectIndex with the one above under the channel lock and keeps the selection
     * on the moved effect, so effectIndex must be at least 1. Java locks are reentrant, so the
     * call from moveSelectedEffectUp, which already holds the lock, goes straight on. Example: A,
     * B, C with index 2 gives A, C, B with 1 selected.
     */
    void moveEffectUp(int trackIndex, int effectIndex)
    {
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            ViewSettings strip = rowHeaders.getStrip(trackIndex);
            JComboBox comboBox = strip.comboBox;
            Vector effects = selectionHandler.getChannel(trackIndex).getEffects();
            EffectSlot tempEffect = (EffectSlot) effects.elementAt(effectIndex);
            effects.set(effectIndex, (EffectSlot) effects.elementAt(effectIndex - 1));
            effects.set(effectIndex - 1, tempEffect);
            rowHeaders.getStrip(trackIndex).refreshOrder(effects, effectIndex - 1);
            comboBox.setSelectedIndex(effectIndex - 1);
            int[] affectedTracks = { trackIndex };
            MidiManager.mainWindow.onChange(false, affectedTracks);
        }
    }
    
    /**
     * The last effect cannot move down: the index must be below size - 1. Example: with 3 effects,
     * index 2 returns at once. A ClearRowAction for the new index is recorded before the swap.
     */
    private void moveSelectedEffectDown()
    {
        int trackIndex = columnHeaders.activeTrack;
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            ViewSettings strip = rowHeaders.getStrip(trackIndex);
            JComboBox comboBox = strip.comboBox;
            if (!comboBox.isEnabled())
            {
                String message = StringDecoder2.decode(new LongArrayString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
                        -5858123290702403898L}).toString());
                String title = StringDecoder2.decode(new LongArrayString(new long[]{5525249071653705912L, -7326686813015450371L}).toString());
                Dialogs.showMessage(message, title, 0);
            }
            else
            {
                int comboIndex = comboBox.getSelectedIndex();
                if (comboIndex < 0 || comboIndex >= selectionHandler.getChannel(trackIndex).getEffects().size() - 1)
                    return;
                else
                {
                    Object[] oldState = {
                        new ClearRowAction(this, trackIndex, comboIndex + 1)
                    };
                    int[] affectedTracks = {
                        trackIndex
                    };
                    String undoText = StringDecoder2.decode(new LongArrayString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L})
                            .toString());
                    EditHistory.addEntry(oldState, undoText, (byte) 0, 0, affectedTracks);
                    moveEffectDown(trackIndex, comboIndex);
                }
            }
        }
    }
    
    /**
     * Swaps effect effectIndex with the one below; the caller guarantees there is one. Example: A,
     * B, C with index 0 gives B, A, C with 1 selected.
     */
    void moveEffectDown(int trackIndex, int effectIndex)
    {
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            ViewSettings strip = rowHeaders.getStrip(trackIndex);
            JComboBox comboBox = strip.comboBox;
            Vector effects = selectionHandler.getChannel(trackIndex).getEffects();
            EffectSlot tempEffect = (EffectSlot) effects.elementAt(effectIndex);
            effects.set(effectIndex, (EffectSlot) effects.elementAt(effectIndex + 1));
            effects.set(effectIndex + 1, tempEffect);
            rowHeaders.getStrip(trackIndex).refreshOrder(effects, effectIndex + 1);
            comboBox.setSelectedIndex(effectIndex + 1);
            int[] affectedTracks = { trackIndex };
            MidiManager.mainWindow.onChange(false, affectedTracks);
        }
    }
    
    /**
     * Creates a registry effect on the active track. Two instances are built through the entry's
     * loader with no-argument constructors, both get the current language, a panel is built for
     * the first, and they go into a new slot. An AutomationLoadAction at the end position is
     * recorded, a selected time range limits the slot, every non-null automation of both instances
     * gets this listener and the row's end time, the slot is attached, and a non-modal
     * PresetDialog opens.
     */
    private void createEffect(int pluginIndex)
    {
        if (selectionHandler.playing)
        {
            AudioTrack track = selectionHandler.getChannel(columnHeaders.activeTrack);
            if (track.renderOffline == true)
            {
                String cannotAdd = StringDecoder2.decode(new LongArrayString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
                        -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString());
                String error = StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                Dialogs.showMessage(cannotAdd, error, 0);
                return;
            }
        }
        
        try
        {
            EffectInfo effectInfo = (EffectInfo) EffectRegistry.entries.get(pluginIndex);
            ClassLoader classLoader = effectInfo.loader;
            Class mainClass = classLoader.loadClass(effectInfo.effectClass.getName());
            // Two instances of the same effect class; the second one is made equal to the first at the end
            Object mainEffect = mainClass.getConstructor(null).newInstance(null);
            ((EffectInterface) mainEffect).setLanguage((String) StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
            Object externalEffect = mainClass.getConstructor(null).newInstance(null);
            ((EffectInterface) externalEffect).setLanguage((String) StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
            Object[] constructorArgs = { mainEffect, selectionHandler.format };
            Object effectPanel = classLoader.loadClass(effectInfo.panelClass.getName()).getConstructor(constructorArgs[0].getClass(), constructorArgs[1].getClass()).newInstance(constructorArgs);
            EffectSlot effectSlot = new EffectSlot((EffectInterface) mainEffect, (EffectInterface) externalEffect, effectInfo);
            effectSlot.setPanel((EffectPanelInterface) effectPanel);
            // The automation the row's lane shows now goes into the undo action with the slot's
            // future index, which is the current effect count because attachEffect appends.
            Automation selectedAutomation = this.getTrack(columnHeaders.activeTrack).actions.automation;
            Object[] stateSnapshot = {
                new AutomationLoadAction(this, columnHeaders.activeTrack, selectionHandler.getChannel(columnHeaders.activeTrack).getEffects().size(), selectedAutomation)
            };
            int[] affectedTracks = { columnHeaders.activeTrack };
            String undoText = StringDecoder2.decode(new LongArrayString(new long[]{8209279601904859628L, -4235556442002858133L}).toString());
            EditHistory.addEntry(stateSnapshot, undoText + " " + effectInfo.displayName, (byte) 0, 0, affectedTracks);
            // With a time range selected, the effect applies only from its start to its end.
            if (columnHeaders.selectionStart != columnHeaders.selectionEnd)
            {
                effectSlot.setStartTime(columnHeaders.selectionStart);
                effectSlot.setEndTime(columnHeaders.selectionEnd);
            }
            if (mainEffect instanceof AutomationOwnerInterface)
            {
                AutomationOwnerInterface internalEffect = (AutomationOwnerInterface) mainEffect;
                for (int i = 0; i < internalEffect.getNumAutomations(); i++)
                {
                    if (internalEffect.getAutomation(i) == null)
                    {
                        ErrorLog.log(new LongArrayString(new long[]{5715902962728103984L, 8101930928635577809L, 1821954586560578556L,
                                7990886334393034330L, 7033866006847576518L, -4834643452678646470L,
                                -5959955543652157770L, 8649419369475863673L}).toString());
                    }
                    else
                    {
                        internalEffect.getAutomation(i).addAutomationListener(this);
                        internalEffect.getAutomation(i).setTimeEnd(getTrack(columnHeaders.activeTrack).timeline.end());
                    }
                }
            }
            if (externalEffect instanceof AutomationOwnerInterface)
            {
                AutomationOwnerInterface internalEffect = (AutomationOwnerInterface) externalEffect;
                for (int i = 0; i < internalEffect.getNumAutomations(); i++)
                {
                    if (internalEffect.getAutomation(i) == null)
                    {
                        ErrorLog.log(new LongArrayString(new long[]{5715902962728103984L, 8101930928635577809L, 1821954586560578556L,
                                7990886334393034330L, 7033866006847576518L, -4834643452678646470L,
                                -5959955543652157770L, 8649419369475863673L}).toString());
                    }
                    else
                    {
                        internalEffect.getAutomation(i).addAutomationListener(this);
                        internalEffect.getAutomation(i).setTimeEnd(getTrack(columnHeaders.activeTrack).timeline.end());
                    }
                }
            }
            attachEffect(effectSlot);
            MidiManager.mainWindow.onChange(false, affectedTracks);
            String[] sideChainNames = null;
            if (effectSlot.getActiveEffect().allowsSideChaining() == true)
            {
                sideChainNames = new String[MidiManager.defaultVolume];
                for (int i = 0; i < MidiManager.defaultVolume; i++)
                    sideChainNames[i] = rowHeaders.getStrip(i).name;
            }
            String sideChainName = rowHeaders.getStrip(columnHeaders.activeTrack).name;
            AfterEditHandler sideChainInput = rowHeaders.getStrip(columnHeaders.activeTrack).comboBox;
            PresetDialog effectWindow = new PresetDialog(sideChainName, effectSlot, sideChainNames, null, sideChainInput, true, 0, columnHeaders.activeTrack, (byte) 0, (SlotChangeListener) MidiManager.mainWindow, MidiManager.mainWindow);
            effectWindow.setLocationRelativeTo(effectWindow.getOwner());
            effectWindow.setVisible(true);
            effectWindow.addWindowListener(this);
            MidiManager.dialogs.add(effectWindow);
            ((EffectInterface) externalEffect).setEqual((EffectInterface) mainEffect);
        }
        catch (IllegalArgumentException | IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException cause)
        {
            ErrorLog.log(new LongArrayString(new long[]{-4828604034453836370L, -2737874181667073431L, 6499330743607552177L,
                    -3833693067115012983L, 1954943042281678643L, -6318717610166427407L, -8843860405566457450L})
                    .toString() + cause);
            String message = StringDecoder2.decode(new LongArrayString(new long[]{7166943465909757990L, 6465778630296918344L, 2459314136047787536L,
                    4821443024668170188L}).toString());
            String title = StringDecoder2.decode(new LongArrayString(new long[]{-8181631817101539597L, 6584749654363462752L}).toString());
            Dialogs.showMessage(message, title, 0);
        }
    }
    
    /**
     * Appends a slot to the active track's effects and shows it selected in the strip. During
     * playback a VST effect first gets the engine's sample rate and a buffer size of half
     * AudioTrack.zeroBuffer's length, and the slot is started before it joins the running engine.
     * Example: a zeroBuffer of 1024 gives 512.
     */
    public final void attachEffect(EffectSlot effectSlot)
    {
        if (selectionHandler.playing)
        {
            if (effectSlot.getActiveEffect() instanceof VSTEffect)
            {
                VSTEffect vstEffect = (VSTEffect) effectSlot.getActiveEffect();
                vstEffect.sampleRate = selectionHandler.format.getSampleRate();
                VSTEffect vstEffect2 = (VSTEffect) effectSlot.getActiveEffect();
                vstEffect2.bufferSize = AudioTrack.zeroBuffer.length / 2;
            }
            effectSlot.startPlaying();
        }
        selectionHandler.addEffect(effectSlot, columnHeaders.activeTrack);
        ViewSettings strip = rowHeaders.getStrip(columnHeaders.activeTrack);
        Vector effects = selectionHandler.getChannel(columnHeaders.activeTrack).getEffects();
        strip.refreshOrder(effects, selectionHandler.getChannel(columnHeaders.activeTrack).getEffects().size() - 1);
    }

    /**
     * Adds a VST plugin chosen in a modal VSTDialog to the active track. It refuses while an
     * offline track plays or when the VST library is not loaded. Confirmed or not, the dialog's
     * directory, plugin list and append mode are stored in AppPaths. With valid plugin and preset
     * indexes a VSTEffect is opened, wrapped in a slot that uses it for both instances, recorded
     * for undo, given its editor or the parameter dialog, and attached.
     */
    private void addVstEffect()
    {
        if (selectionHandler.playing)
        {
            AudioTrack track = selectionHandler.getChannel(columnHeaders.activeTrack);
            if (track.renderOffline == true)
            {
                String message = StringDecoder2.decode(new LongArrayString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
                        -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString());
                String title = StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                Dialogs.showMessage(message, title, 0);
                return;
            }
        }
        if (VSTSystem.libraryLoaded == false)
        {
            String message = StringDecoder2.decode(new LongArrayString(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L,
                    9030706789187320645L}).toString());
            String title = StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
            Dialogs.showMessage(message, title, 0);
        }
        else
        {
            VSTDialog vstDialog = new VSTDialog(MidiManager.mainWindow, AppPaths.vstDirectory, AppPaths.vstAppendMode);
            vstDialog.setModal(true);
            vstDialog.setLocationRelativeTo(MidiManager.mainWindow);
            vstDialog.setVisible(true);
            if (vstDialog.confirmed == true)
            {
                AppPaths.vstDirectory = vstDialog.directory.getPath();
                AppPaths.pluginPaths.removeAllElements();
                for (int i = 0; i < VSTSystem.getPluginCount(); i++)
                    AppPaths.pluginPaths.add(VSTSystem.getPluginFile(i).getPath());
                AppPaths.vstAppendMode = vstDialog.appendMode;
                int pluginIndex = vstDialog.pluginIndex;
                if (pluginIndex >= 0 && pluginIndex < VSTSystem.getPluginCount())
                {
                    int presetIndex = vstDialog.presetIndex;
                    if (presetIndex >= 0 && presetIndex < vstDialog.presetNames.size())
                    {
                        String presetName = vstDialog.getPresetName(presetIndex);
                        VSTEffect vstEffect = new VSTEffect(VSTSystem.getPluginFile(pluginIndex), presetName);
                        vstEffect.sampleRate = selectionHandler.format.getSampleRate();
                        vstEffect.bufferSize = AudioTrack.zeroBuffer.length / 2;
                        vstEffect.open();
                        // The slot's info is named after the preset and takes the last entry of
                        // EffectInfo.names.
                        EffectInfo vstInfo = new EffectInfo(null, null, null, presetName, EffectInfo.names[EffectInfo.names.length - 1], null, null, null);
                        EffectSlot effectSlot = new EffectSlot(vstEffect, vstEffect, vstInfo);
                        effectSlot.setPanel((EffectPanelInterface) null);
                        Object[] stateSnapshot = new Object[] {
                            new AutomationLoadAction(this, columnHeaders.activeTrack, selectionHandler.getChannel(columnHeaders.activeTrack).getEffects().size(), this.getTrack(columnHeaders.activeTrack).actions.automation)
                        };
                        int[] addAffectedTracks = new int[] { columnHeaders.activeTrack };
                        String undoText = StringDecoder2.decode(new LongArrayString(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + presetName;
                        EditHistory.addEntry(stateSnapshot, undoText, (byte) 0, 0, addAffectedTracks);
                        if (AppPaths.showVstEditor == true)
                        {
                            VstParametersDialog vstParametersDialog = new VstParametersDialog(MidiManager.mainWindow, vstEffect);
                            vstParametersDialog.setVisible(true);
                        }
                        else if (vstEffect.openEditor() == 1)
                        {
                            VstParametersDialog vstParametersDialog = new VstParametersDialog(MidiManager.mainWindow, vstEffect);
                            vstParametersDialog.setVisible(true);
                        }
                        attachEffect(effectSlot);
                        MidiManager.mainWindow.onChange(false, addAffectedTracks);
                    }
                    else
                    {
                        String message = StringDecoder2.decode(new LongArrayString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L,
                                8874866964138488688L, -3849306304674563957L}).toString());
                        String title = StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                        Dialogs.showMessage(message, title, 0);
                    }
                }
                else
                {
                    String message = StringDecoder2.decode(new LongArrayString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L,
                            8874866964138488688L, -3849306304674563957L}).toString());
                    String title = StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                    Dialogs.showMessage(message, title, 0);
                }
            }
            else
            {
                AppPaths.vstDirectory = vstDialog.directory.getPath();
                AppPaths.pluginPaths.removeAllElements();
                for (int i = 0; i < VSTSystem.getPluginCount(); i++)
                    AppPaths.pluginPaths.add(VSTSystem.getPluginFile(i).getPath());
                AppPaths.vstAppendMode = vstDialog.appendMode;
            }
        }
    }
    
    /**
     * Renders the selected clip's track with the option chosen in a modal dialog, remembering the
     * choice in defaultLimit. Afterwards the main bus and every channel get the longest channel
     * length as their end.
     */
    private void showRenderDialog()
    {
        Clip clip = columnHeaders.getSelectedClip();
        if (clip == null)
        {
            String message = StringDecoder2.decode(new LongArrayString(new long[]{-4879987878037315308L, 5409244758430952116L, 4302080733582191003L,
                    -7837720393180985972L, 1613428640211107566L}).toString());
            String title = StringDecoder2.decode(new LongArrayString(new long[]{1945092317093644164L, -2076155995362453535L}).toString());
            Dialogs.showMessage(message, title, 0);
        }
        else
        {
            RenderOptionDialog audioFormatDialog = new RenderOptionDialog(MidiManager.mainWindow);
            audioFormatDialog.setOption(defaultLimit);
            audioFormatDialog.setLocationRelativeTo(audioFormatDialog.getOwner());
            audioFormatDialog.setModal(true);
            audioFormatDialog.setVisible(true);
            if (audioFormatDialog.confirmed)
            {
                defaultLimit = audioFormatDialog.selectedOption;
                columnHeaders.exportTrack(audioFormatDialog.selectedOption, selectionHandler.format.getSampleRate(), selectionHandler.format.getSampleSizeInBits(), this);
                refreshView();
                selectionHandler.mainBus.setAutomationEnd(selectionHandler.getMaxChannelLength());
                for (int i = 0; i < MidiManager.defaultVolume; i++)
                    selectionHandler.getChannel(i).setDuration(selectionHandler.getMaxChannelLength());
                int[] affectedTracks = { columnHeaders.activeTrack };
                MidiManager.mainWindow.onChange(false, affectedTracks);
            }
        }
    }
    
    /**
     * The arrangement's selected track is range-checked before its row is started or stopped.
     */
    private void playSelectedTrack()
    {
        int selected = columnHeaders.getSelectedTrack();
        if (selected >= 0 && selected < MidiManager.defaultVolume)
            columnHeaders.getDocument(selected).startPlaying();
    }
    
    private void stopSelectedTrack()
    {
        int selectedTrack = columnHeaders.getSelectedTrack();
        if (selectedTrack >= 0 && selectedTrack < MidiManager.defaultVolume)
            columnHeaders.getDocument(selectedTrack).stopPlaying();
    }
    
    /**
     * Processes the selected clip's file into a file named after the clip's title in the same
     * folder.
     */
    private void exportSelectedTrack()
    {
        Clip clip = columnHeaders.getSelectedClip();
        if (clip != null)
        {
            FileProcessor exporter = ExportUtils.locator;
            File exportFile = clip.getFile();
            File targetFile = new File(clip.getFile().getParentFile(), clip.getTitle());
            exporter.process(exportFile, targetFile, null, 0.0F, 0.0F, null, null, true, true, false, false, true, null);
        }
    }

    /**
     * Chooses the input of a track in a modal SelectionDialog. A track with a side chain shows a
     * message; without input devices, or without the channel's pluginChain, another message is
     * shown.
     */
    private void editTrack(int i) {
        if (selectionHandler.getChannel(i).sidechain != null) {
            showOccupiedMessage();
            return;
        }
        if (selectionHandler.inputDevices.length <= 0) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 8597406594811339339L,
                    6780413135147663359L, -1646175479847929674L, 5805381547583329432L,
                    -4158675081039218104L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] {
                            -9110401924018145114L, 6873667554807211643L }).toString()),
                    0);
            return;
        }
        if (selectionHandler.getChannel(i).pluginChain == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 8597406594811339339L,
                    6780413135147663359L, -1646175479847929674L, 5805381547583329432L,
                    -4158675081039218104L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] {
                            -9110401924018145114L, 6873667554807211643L }).toString()),
                    0);
            return;
        }
        final SelectionDialog selectionDialog = new SelectionDialog(selectionHandler.inputDevices,
                selectionHandler.getChannel(i).pluginChain, selectionHandler.midiInputDevices,
                selectionHandler.getChannel(i).sendChain, selectionHandler.getChannel(i).pluginChain.mode,
                MidiManager.mainWindow, true);
        selectionDialog.setLocationRelativeTo(rowHeaders.getStrip(i));
        selectionDialog.setModal(true);
        selectionDialog.setVisible(true);

        // Nothing changes unless the dialog was confirmed. The EditHistory entry is added before the
        // channels are modified.
        if (selectionDialog.confirmed) {
            EditHistory.addEntry(new Object[] { selectionHandler, rowHeaders.getStrip(i) },
                    StringDecoder2.decode(new LongArrayString(new long[] { 4855480410686137375L, -6819654548695340440L,
                            414672383458349926L, 3060265039729357311L }).toString()),
                    (byte) 0, 0, null);
            // The check box applies the choice to every channel instead of only this one
            if (selectionDialog.secondTabActive && selectionDialog.checkBoxSelected) {
                // Four cases. On the second tab a MIDI input device becomes sendChain, on every
                // track with the check box or on this track without it; a negative index changes
                // nothing. On the first tab the chosen input device, its priority and its mode go
                // into pluginChain and sendChain is cleared, again on every track or on this one.
                if (selectionDialog.secondSelectedIndex >= 0) {
                    for (int j = 0; j < MidiManager.defaultVolume; j++) {
                        final AudioTrack channel = selectionHandler.getChannel(j);

                        channel.sendChain = selectionHandler.midiInputDevices[selectionDialog.secondSelectedIndex];
                    }
                }
            } else if (selectionDialog.secondTabActive && !selectionDialog.checkBoxSelected) {
                if (selectionDialog.secondSelectedIndex >= 0) {
                    final AudioTrack channel2 = selectionHandler.getChannel(i);

                    channel2.sendChain = selectionHandler.midiInputDevices[selectionDialog.secondSelectedIndex];

                }
            } else if (!selectionDialog.secondTabActive && selectionDialog.checkBoxSelected) {
                for (int k = 0; k < MidiManager.defaultVolume; k++) {
                    final AudioTrack channel3 = selectionHandler.getChannel(k);

                    selectionHandler.getChannel(k).pluginChain.copyFrom(selectionHandler.inputDevices[selectionDialog.selectedIndex]);
                    selectionHandler.getChannel(k).pluginChain.setPriority(selectionDialog.selectedIndex);
                    selectionHandler.getChannel(k).pluginChain.setMode(selectionDialog.selectedMode);

                    channel3.sendChain = null;
                }
            } else {
                final AudioTrack channel4 = selectionHandler.getChannel(i);

                selectionHandler.getChannel(i).pluginChain.copyFrom(selectionHandler.inputDevices[selectionDialog.selectedIndex]);
                selectionHandler.getChannel(i).pluginChain.setPriority(selectionDialog.selectedIndex);
                selectionHandler.getChannel(i).pluginChain.setMode(selectionDialog.selectedMode);

                channel4.sendChain = null;

            }
            // The edited track is selected, so menus and strip windows show it.
            selectTrack(i);
            MidiManager.mainWindow.refresh(false, null);
        }
    }

    /**
     * Brings everything in line with the strip's mute state. When toggled, an undo entry with the
     * strip, the menu item, a StripHandle and one ItemList per lane is recorded. Then the strip's
     * button, the row, the menu item and every open strip window show the state, and the track is
     * selected.
     */
    private void updateFirstToggle(int trackIndex, boolean toggled) {
        // The toggle is synced before it goes to EditHistory.addEntry along with the strip, and it is
        // set again after the strip refresh below.
        menus.muteToggle.setState(rowHeaders.getStrip(trackIndex).muted);

        if (toggled) {
            // The array holds 3 fixed entries plus one per lane; for example 2 lanes give 5
            // entries.
            final Object[] array = new Object[3 + getTrack(trackIndex).lanes.size()];
            array[0] = rowHeaders.getStrip(trackIndex);
            array[1] = menus.muteToggle;
            array[2] = new StripHandle(trackIndex, rowHeaders);
            for (int k = 0; k < getTrack(trackIndex).lanes.size(); k++) {
                final ItemList set = new ItemList();
                set.addItem(getTrack(trackIndex).laneAt(k));
                set.addHandler(selectionHandler.getChannel(trackIndex));
                array[k + 3] = set;
            }
            EditHistory.addEntry(array,
                    StringDecoder2.decode(new LongArrayString(new long[] { -967211779553708672L, 7821457061142743414L,
                            436079770730332244L }).toString()),
                    (byte) 0, 0, null);
        }
        rowHeaders.getStrip(trackIndex).refreshMuteButton();
        columnHeaders.setTrackMuted(trackIndex, rowHeaders.getStrip(trackIndex).muted);
        menus.muteToggle.setState(rowHeaders.getStrip(trackIndex).muted);
        selectTrack(trackIndex);
        // The new mute state is pushed to the primary button of each open StripDialog window
        // for this track.
        for (int l = 0; l < MidiManager.openWindows.size(); l++) {
            if (MidiManager.openWindows.get(l) instanceof StripDialog) {
                final StripDialog automationTrack = (StripDialog) MidiManager.openWindows.get(l);
                final ControlPanel2 strip = automationTrack.getStrip(trackIndex);
                strip.primaryButton.setActive(rowHeaders.getStrip(trackIndex).muted);
            }
        }
        MidiManager.mainWindow.refresh(false, null);
    }

    /**
     * Solo counterpart of updateFirstToggle; its undo entry holds only an IndexState for the
     * track.
     */
    private void updateSecondToggle(int trackIndex, boolean toggled) {
        menus.soloToggle.setState(rowHeaders.getStrip(trackIndex).soloed);
        if (toggled) {
            EditHistory.addEntry(new Object[] { new IndexState(this, trackIndex) },
                    StringDecoder2.decode(new LongArrayString(new long[] { 3648759235098286557L, 4392414758128415221L,
                            1949307229409764731L }).toString()),
                    (byte) 0, 0, null);
        }
        rowHeaders.getStrip(trackIndex).refreshSoloButton();
        columnHeaders.setTrackSoloed(trackIndex, rowHeaders.getStrip(trackIndex).soloed);
        menus.soloToggle.setState(rowHeaders.getStrip(trackIndex).soloed);
        selectTrack(trackIndex);
        // The solo state goes to the secondary button of each open StripDialog window for this
        // track.
        for (int l = 0; l < MidiManager.openWindows.size(); l++) {
            if (MidiManager.openWindows.get(l) instanceof StripDialog) {
                final StripDialog automationTrack = (StripDialog) MidiManager.openWindows.get(l);
                final ControlPanel2 strip = automationTrack.getStrip(trackIndex);
                strip.secondaryButton.setActive(rowHeaders.getStrip(trackIndex).soloed);
            }
        }
        MidiManager.mainWindow.refresh(false, null);
    }

    /**
     * Arm counterpart: 2 fixed entries plus one per lane; strip windows are not updated here.
     */
    private void updateThirdToggle(int trackIndex, boolean toggled) {
        menus.bypassToggle.setState(rowHeaders.getStrip(trackIndex).armed);
        if (toggled) {
            final Object[] array = new Object[2 + getTrack(trackIndex).lanes.size()];
            array[0] = rowHeaders.getStrip(trackIndex);
            array[1] = menus.bypassToggle;
            for (int k = 0; k < getTrack(trackIndex).lanes.size(); k++) {
                final ItemList set = new ItemList();
                set.addItem(getTrack(trackIndex).laneAt(k));
                set.addHandler(selectionHandler.getChannel(trackIndex));
                array[k + 2] = set;
            }
            EditHistory.addEntry(array,
                    StringDecoder2.decode(new LongArrayString(new long[] { 6616207108771127727L, 4448544937591432574L,
                            -2637477436641695826L, -8375690423201142218L }).toString()),
                    (byte) 0, 0, null);
        }
        rowHeaders.getStrip(trackIndex).refreshBypassButton();
        columnHeaders.setTrackBypassed(trackIndex, rowHeaders.getStrip(trackIndex).armed);
        menus.bypassToggle.setState(rowHeaders.getStrip(trackIndex).armed);
        selectTrack(trackIndex);
        MidiManager.mainWindow.refresh(false, null);
    }

    /**
     * Clears the row and then sets the strip's mute to the row's stripMuted.
     */
    private void refreshTrack(int index) {
        this.columnHeaders.clearTrack(index);
        this.rowHeaders.setStripMuted(index, this.columnHeaders.trackAt(index).stripMuted);
    }

    /**
     * Applies one arrangement to arrangement, strips and engine, in that order, then selects
     * arrangement[n], with n the active track before the change. Every row is then refreshed and a
     * repaint waiter starts. Example: arrangement {2, 0, 1} with track 0 active selects 2.
     */
    void reorderTracks(int[] arrangement) {
        int n = this.columnHeaders.activeTrack;
        this.columnHeaders.reorder(arrangement);
        this.rowHeaders.reorderStrips(arrangement);
        selectionHandler.reorderChannels(arrangement);
        selectTrack(arrangement[n]);
        MidiManager.mainWindow.refresh(false, null);
        rowHeaders.stripHolder.revalidate();
        rowHeaders.stripHolder.repaint();
        for (int j = 0; j < MidiManager.defaultVolume; j++) {
            columnHeaders.trackAt(j).refresh(true, true, false);
        }
        TaskRunner.busy = true;
        final Thread thread = new Thread(new RepaintWaiter(this.columnHeaders));
        thread.setName(new LongArrayString(new long[] { 8967234724563901505L, -8022312406308478877L,
                -8393402045431097378L }).toString());
        thread.start();
    }

    @Override
    public final void setMessage(String statusMessage) {
        this.currentName = statusMessage;
    }

    @Override
    public final String getMessage() {
        return this.currentName;
    }

    @Override
    public final void setProgress(int index) {
        this.defaultMode = index;
    }

    @Override
    public final int getProgress() {
        return this.defaultMode;
    }

    @Override
    public final int getSelectedTrack() {
        // The selection is read from columnHeaders.activeTrack, not from the selectedTrack field.
        return this.columnHeaders.activeTrack;
    }

    /**
     * Marks only track i selected: every row is deselected, and the lanes of every other row too.
     * Row i and activeTrack are then set; the menu toggles take the row channel's mute, solo and
     * bypass, and the offline item the engine channel's flag.
     */
    @Override
    public final void selectTrack(int i) {
        for (int j = 0; j < MidiManager.defaultVolume; j++) {
            getTrack(j).setSelected(false);
            if (j != i) {
                for (int k = 0; k < getTrack(j).lanes.size(); k++) {
                    getTrack(j).laneAt(k).setSelected(false);
                }
            }
        }
        getTrack(i).setSelected(true);

        columnHeaders.activeTrack = i;

        menus.muteToggle.setSelected(getTrack(i).channel.muted);
        menus.soloToggle.setSelected(getTrack(i).channel.soloed);
        menus.bypassToggle.setSelected(getTrack(i).channel.bypassed);
        menus.trackActiveItem().setState(selectionHandler.getChannel(getSelectedTrack()).renderOffline);

        if (selectionHandler.getChannel(i).getEffects().size() > 0) {
            final int selectedIndex = rowHeaders.getStrip(i).comboBox.getSelectedIndex();

            int size = selectionHandler.getChannel(i).getEffects().size();

            // A combo box selection at or beyond the track's effect count is only logged.
            if (selectedIndex >= 0 && selectedIndex >= size) {
                ErrorLog.log(new LongArrayString(new long[] { 6342509646991505496L, -4519072199210496099L,
                        7326204233708686818L, -4864970012176149530L, -2010810985234357635L, 5525482544276953235L,
                        6233112683413259512L, -168359364781243231L, 1789735452281281974L }).toString());
            }
        }

        // Every open StripDialog window follows the newly selected track.
        for (int l = 0; l < MidiManager.openWindows.size(); l++) {
            if (MidiManager.openWindows.get(l) instanceof StripDialog) {
                final StripDialog automationTrack = (StripDialog) MidiManager.openWindows.get(l);
                automationTrack.select(i);
            }
        }
    }

    public final DocumentModel getTrack(int trackIndex) {
        return this.columnHeaders.trackAt(trackIndex);
    }

    @Override
    public final void windowOpened(WindowEvent windowEvent) {
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
    }

    /**
     * An EffectWindow hands its VST directory and flag back to AppPaths and appends the current
     * plugin files to pluginPaths without clearing it first; it then leaves openWindows. A
     * StripDialog or PresetDialog leaves both lists, so later searches no longer find it.
     */
    @Override
    public final void windowClosed(WindowEvent windowEvent) {
        if (windowEvent.getSource() instanceof EffectWindow) {
            final EffectChainPanel chainPanel = ((EffectWindow) windowEvent.getSource()).chainPanel;
            AppPaths.vstDirectory = chainPanel.vstPath;
            for (int i = 0; i < VSTSystem.getPluginCount(); i++) {
                AppPaths.pluginPaths.add(VSTSystem.getPluginFile(i).getPath());
            }
            AppPaths.vstAppendMode = chainPanel.vstFlag;
            MidiManager.openWindows.remove(windowEvent.getSource());
        } else if (windowEvent.getSource() instanceof StripDialog
                || windowEvent.getSource() instanceof PresetDialog) {
            MidiManager.openWindows.remove(windowEvent.getSource());
            MidiManager.dialogs.remove(windowEvent.getSource());
        }
    }

    @Override
    public final void windowIconified(WindowEvent windowEvent) {
    }

    @Override
    public final void windowDeiconified(WindowEvent windowEvent) {
    }

    @Override
    public final void windowActivated(WindowEvent windowEvent) {
    }

    @Override
    public final void windowDeactivated(WindowEvent windowEvent) {
    }

    /**
     * Returns true at once when the editor is not locked. When locked and confirmation is on, it
     * asks with a check box; the box's state goes to AppPaths.skipConfirm whatever the answer, and
     * only answer 0 unlocks and returns true. With skipConfirm already set it returns true and the
     * lock stays.
     */
    public final boolean canClose() {
        if (!busy) {
            return true;
        }
        if (!AppPaths.skipConfirm) {
            final JCheckBox checkBox = new JCheckBox(StringDecoder2.decode(new LongArrayString(new long[] {
                    4044677760826010873L, -4735831591219758928L, -3243087220615561262L, 8919771839344493764L,
                    -9208676466159256950L }).toString()));
            final Object[] options = { StringDecoder2.decode(new LongArrayString(new long[] { -6973961826780481760L,
                    -7353604403595495909L, 1924229685617182491L, 4856619756251336692L, -2119973849062535442L,
                    -1994106361162302027L, -679891394304766232L }).toString()) + ". " + StringDecoder2
                            .decode(new LongArrayString(new long[] { 1785610238270516969L, -890501793142608241L,
                                    790140059601257136L, -1699031344300456548L }).toString()),
                    checkBox };
            final Object[] options2 = {
                    StringDecoder2.decode(
                            new LongArrayString(new long[] { -972924845913759717L, -6258372186853372170L }).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[] { 911022056432634413L, -2957946584167187280L })
                            .toString()) };
            final int showOption = Dialogs.showOption(options,
                    StringDecoder2.decode(
                            new LongArrayString(new long[] { -7525344184502062765L, -8637445110714145663L }).toString()),
                    0, 2, null, options2, options2[1]);
            AppPaths.skipConfirm = checkBox.isSelected();
            if (showOption == 1) {
                return false;
            }
            if (showOption != 0) {
                return false;
            }
            toggleLocked();
        }
        return true;
    }

    /**
     * Flips the lock and passes it to the menus, the connection and the arrangement, so all three
     * show the same state.
     */
    private void toggleLocked() {
        busy = !busy;
        menus.setBusy(busy);
        connection.setBusy(busy);
        columnHeaders.setBusy(busy);
    }

    /**
     * Colours the strips, the strip column's rows and the arrangement's header from Colors. Styles
     * 1 and 4 give the three strip buttons their ViewSettings colours and the others the
     * ColorButton2 defaults; only style 0 draws one-pixel matte borders on frames, buttons, meters
     * and LEDs.
     */
    public final void applyTheme() {
        rowHeaders.setBackground(Colors.background);
        rowHeaders.stripScroller.setBackground(Colors.background);

        for (int i = 0; i < rowHeaders.strips.length; i++) {
            final ViewSettings strip = rowHeaders.strips[i];
            strip.setBackground(Colors.background);

            strip.nameLabel.setBackground(Colors.surface);
            strip.nameLabel.setForeground(Colors.textColor);

            strip.gainRow.setBackground(Colors.background);
            strip.gainRow.titleLabel.setBackground(Colors.background);
            strip.gainRow.valueField.setBackground(Colors.surface);
            strip.gainRow.valueField.setForeground(Colors.textColor);

            strip.panRow.setBackground(Colors.background);
            strip.panRow.titleLabel.setBackground(Colors.background);
            strip.panRow.valueField.setBackground(Colors.surface);
            strip.panRow.valueField.setForeground(Colors.textColor);

            strip.frame.setBackground(Colors.controlColor);

            if (Colors.style == 1 || Colors.style == 4) {
                strip.buttonOne.fillColor = ViewSettings.ACTIVE_FILL;
                strip.buttonOne.lineColor = ViewSettings.ACTIVE_LINE;
                strip.buttonTwo.fillColor = ViewSettings.ARMED_FILL;
                strip.buttonTwo.lineColor = ViewSettings.ARMED_LINE;
                strip.buttonThree.fillColor = ViewSettings.MUTED_FILL;
                strip.buttonThree.lineColor = ViewSettings.MUTED_LINE;
            } else {
                strip.buttonOne.lineColor = ColorButton2.defaultLine;
                strip.buttonOne.fillColor = ColorButton2.defaultFill;
                strip.buttonTwo.lineColor = ColorButton2.defaultLine;
                strip.buttonTwo.fillColor = ColorButton2.defaultFill;
                strip.buttonThree.lineColor = ColorButton2.defaultLine;
                strip.buttonThree.fillColor = ColorButton2.defaultFill;
            }
            strip.buttonOne.setModel(strip.buttonOne.getModel());
            strip.buttonTwo.setModel(strip.buttonTwo.getModel());
            strip.buttonThree.setModel(strip.buttonThree.getModel());
            strip.footer.setBackground(Colors.background);

            if (Colors.style == 0) {
                strip.frame.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
                strip.buttonOne.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
                strip.buttonTwo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
                strip.buttonThree.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
                strip.meterFrame.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
                strip.meterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
                strip.waveform.leftLed.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
                strip.waveform.rightLed.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            } else {
                strip.frame.setBorder(null);
                strip.buttonOne.setBorder(null);
                strip.buttonTwo.setBorder(null);
                strip.buttonThree.setBorder(null);
                strip.meterFrame.setBorder(null);
                strip.meterPanel.setBorder(null);
                strip.waveform.leftLed.setBorder(null);
                strip.waveform.rightLed.setBorder(null);
            }

            strip.nameLabel.setForeground(Colors.textColor);
            strip.comboBox.setBackground(Colors.fieldColor);
            strip.comboBox.setForeground(Colors.textColor);
            strip.comboBox.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));

            strip.frame.setBackground(Colors.controlColor);
            strip.meterFrame.setBackground(Colors.controlColor);
            strip.nameLabel.setForeground(Colors.textColor);
            strip.meterPanel.setBackground(Colors.controlColor);
            strip.gainRow.field.setBackground(Colors.fieldColor);
            strip.gainRow.field.setForeground(Colors.textColor);
            strip.gainRow.field.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));

            strip.waveform.setBackground(Colors.background);
            strip.waveform.leftLed.setBackground(Waveform.darkPeakColor);
            ((ColorButton2) strip.waveform.leftLed).lineColor = Waveform.peakColor;
            strip.waveform.rightLed.setBackground(Waveform.darkPeakColor);
            ((ColorButton2) strip.waveform.rightLed).lineColor = Waveform.peakColor;
        }

        rowHeaders.rowOne.setBackground(Colors.background);
        Colors.applyBorder(rowHeaders.rowOne, 0, 0, 1, 0);
        rowHeaders.rowOneLabel.setForeground(Colors.textColor);
        rowHeaders.rowTwo.setBackground(Colors.background);
        Colors.applyBorder(rowHeaders.rowTwo, 0, 0, 1, 0);
        rowHeaders.rowTwoLabel.setForeground(Colors.textColor);
        rowHeaders.rowThree.setBackground(Colors.background);
        Colors.applyBorder(rowHeaders.rowThree, 0, 0, 1, 0);
        rowHeaders.rowThreeLabel.setForeground(Colors.textColor);
        rowHeaders.bottomSpacer.setBackground(Colors.background);

        columnHeaders.setBackground(Colors.background);
        columnHeaders.header.setBackground(Colors.background);
        columnHeaders.nameLabel.setBackground(Colors.background);
        columnHeaders.nameLabel.setForeground(Colors.textColor);
        columnHeaders.infoLabel.setBackground(Colors.background);
        columnHeaders.infoLabel.setForeground(Colors.textColor);
        columnHeaders.statusLabel.setBackground(Colors.background);
        columnHeaders.statusLabel.setForeground(Colors.textColor);
        connection.applyTheme();
    }

    /**
     * This returns the same DocumentModel as getTrack for the index.
     */
    @Override
    public final Object get(int trackIndex) {
        return getTrack(trackIndex);
    }

    /**
     * Starts recording from 0. Preset dialogs are disabled if the active track renders offline,
     * any render is waited for, and a cancelled progress dialog ends it quietly. With recent
     * entries in AppPaths, a modal ProjectChooser must be confirmed. Then the transport shows
     * loading, every bypassed track gets a new clip, input is enabled and the engine starts; a
     * failed start stops playback.
     */
    void startRender(ProgressDialog progress) {
        for (int dialogIndex = 0; dialogIndex < MidiManager.dialogs.size(); ++dialogIndex) {
            if (((JDialog) MidiManager.dialogs.get(dialogIndex)).getClass() == PresetDialog.class && this.selectionHandler.getChannel(this.columnHeaders.activeTrack).renderOffline) {
               ((PresetDialog) MidiManager.dialogs.get(dialogIndex)).setControlsEnabled(false);
            }
        }

        try {
            // join is repeated while isRendering() stays true, so a worker that is still running
            // after the join is waited for too. An interrupt shows a message and returns before
            // any render state is touched.
            while (this.columnHeaders.isRendering()) {
                this.columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException e) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
            return;
        }

        if (progress != null && progress.cancelled) {
        } else {
            if (progress != null) {
                progress.dispose();
            }

            if (AppPaths.recentCount() > 0) {
                ProjectChooser chooser = new ProjectChooser(AppPaths.recentCount(), MidiManager.mainWindow);
                chooser.setLocationRelativeTo(chooser.getOwner());
                chooser.setModal(true);
                chooser.setVisible(true);
                if (!chooser.confirmed) {
                    return;
                }
            }

            super.connection.playback.setLoadingState();
            super.connection.playback.setAnimating(true);
            super.connection.controls.disableAll();
            this.menus.resetLayout();
            ProjectModel panel = this.columnHeaders;
            this.rowHeaders.stopMeters();
            String directory;
            // New clips go next to the selected entry's file, or into the default directory when
            // it has none.
            if (ExportUtils.selectedEntry.getFile() != null) {
                directory = ExportUtils.selectedEntry.getFile().getParent();
            } else {
                directory = AppPaths.defaultDirectory;
            }

            for (int index = 0; index < MidiManager.defaultVolume; ++index) {
                DocumentModel track = this.getTrack(index);
                // bypassed on a row's channel marks a track for a new clip: a MIDI source when it
                // has a sendChain, otherwise an audio file.
                if (track.channel.bypassed) {
                    AudioTrack channel = this.selectionHandler.getChannel(index);
                    if (channel.sendChain != null) {
                        AudioEngine rack = this.selectionHandler;
                        MidiAudioFile midiFile = this.columnHeaders.createMidiSource(rack.format, index, this.rowHeaders.getStrip(index).nameField.getText(), directory, this.busy);
                        FileComponent component = midiFile;
                        midiFile.addMouseListener(this);
                        this.selectionHandler.setChannelFile(component.getFile(), component.getAudioFile(), index);
                    } else {
                        DeviceInfo device = this.selectionHandler.getChannel(index).pluginChain;
                        AudioFormat sourceFormat = this.selectionHandler.format;
                        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
                        // 8-bit samples are unsigned and 32-bit samples are float; the frame size
                        // is bytes per sample times the engine's channel count. Example: 16 bits
                        // with 2 engine channels give a frame size of 4.
                        int frameSize = sourceFormat.getChannels();
                        if (sourceFormat.getSampleSizeInBits() == 8) {
                            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
                        } else if (sourceFormat.getSampleSizeInBits() == 16) {
                            frameSize = 2 * sourceFormat.getChannels();
                        } else if (sourceFormat.getSampleSizeInBits() == 24) {
                            frameSize = 3 * sourceFormat.getChannels();
                        } else if (sourceFormat.getSampleSizeInBits() == 32) {
                            encoding = AudioFormat.Encoding.PCM_FLOAT;
                            frameSize = 4 * sourceFormat.getChannels();
                        }

                        AudioFormat format;
                        // A device mode above 0 makes a mono file, otherwise stereo; samples are
                        // little-endian and the frame rate equals the sample rate.
                        if (device.mode > 0) {
                            format = new AudioFormat(encoding, sourceFormat.getSampleRate(), sourceFormat.getSampleSizeInBits(), 1, frameSize, sourceFormat.getSampleRate(), false);
                        } else {
                            format = new AudioFormat(encoding, sourceFormat.getSampleRate(), sourceFormat.getSampleSizeInBits(), 2, frameSize, sourceFormat.getSampleRate(), false);
                        }

                        FileComponent component;
                        (component = this.columnHeaders.createFileComponent(format, device.mode, index, this.rowHeaders.getStrip(index).nameField.getText(), directory, this.busy)).addMouseListener(this);
                        AudioFile audioFile = component.getAudioFile();
                        this.selectionHandler.setChannelInputFile(audioFile, index);
                    }
                }
            }

            // Input is enabled before start2, and stopPlayback passes it on to applyLayout.
            this.selectionHandler.inputEnabled = true;
            AudioEngine rack = this.selectionHandler;
            TimelineSettings settings = this.columnHeaders.cursor;
            if (!rack.start2(0.0, false, false, false, Counters.zoom.factor)) {
                this.stopPlayback(true);
            } else {
                // The timer is created only when none runs; stopPlayback clears it. So it is scheduled
                // only on the first successful start, with ticks every 100 ms beginning
                // immediately.
                if (updateTimer == null) {
                    updateTimer = new Timer();
                    updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0L, 100L);
                }

            }
        }
    }

    /**
     * Waits for rendering; stops on an interrupt or a cancelled dialog. Otherwise it sets the
     * engine's duration to the arrangement's length and runs a SaveFileTask with the output
     * directory in a modal ProgressDialog2, which the task keeps as its settings.
     */
    public final void saveProject(ProgressDialog progress) {
        try {
            while (this.columnHeaders.isRendering()) {
                this.columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException e) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
            this.stopPlayback(true);
            return;
        }

        if (progress != null && progress.cancelled) {
            this.stopPlayback(false);
        } else {
            if (progress != null) {
                progress.dispose();
            }

            String directory = AppPaths.defaultDirectory;
            if (ExportUtils.selectedEntry.getFile() != null) {
                directory = ExportUtils.selectedEntry.getFile().getParent();
            }

            AudioEngine rack = this.selectionHandler;
            double length = this.columnHeaders.getLength();
            rack.duration = length;
            SaveFileTask task;
            (task = new SaveFileTask(this)).path = directory;
            ProgressDialog2 dialog = new ProgressDialog2(task, MidiManager.mainWindow);
            task.settings = dialog;
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setModal(true);
            dialog.setTitle(StringDecoder2.decode(new LongArrayString(new long[]{3575072164881774957L, 4898058666758647608L}).toString()) + new LongArrayString(new long[]{-233512007861820743L, -9097653815282410137L}).toString());
            dialog.setMessage(StringDecoder2.decode(new LongArrayString(new long[]{6258156569689174872L, -222363376729564335L}).toString()));
            dialog.setVisible(true);
        }
    }

    /**
     * The task always runs on the Swing event thread: at once when the caller is already there,
     * otherwise queued with invokeLater.
     */
    public static void openFile(File file) {
        Runnable task = new ExportFileTask(file);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }

    }

    /**
     * Inserts a track at index in engine, arrangement and strips, in that order, and then raises
     * MidiManager.defaultVolume. flag goes to the engine and the strip insert; addBusItem passes
     * true and addTrackItem false. The new row and its handle get this mouse listener, both lanes
     * and every effect automation get this automation listener, the track is selected and the
     * strip windows get the new names. Nothing happens while the editor stays locked.
     */
    public final void addChannel(int index, boolean flag, boolean undoable) {
        if (this.canClose()) {
            if (undoable) {
                Object[] entries;
                (entries = new Object[1])[0] = new IntValueSaver(this, index);
                EditHistory.addEntry(entries, StringDecoder2.decode(new LongArrayString(new long[]{-4453006902751448661L, 8566315717765824846L, 2948008736480582540L}).toString()), (byte) 0, 0, null);
            }

            this.selectionHandler.insertChannel(index, flag);
            this.columnHeaders.prepareSlot(index);
            this.rowHeaders.insertStrip(index, flag, this, this, this);
            // The count rises after the three parts have the new track and before selectTrack,
            // whose loops run to the new count.
            ++MidiManager.defaultVolume;
            this.columnHeaders.arrangementAt(index).addMouseListener(this);
            DocumentModel arrangement;
            (arrangement = this.columnHeaders.arrangementAt(index)).handle.addMouseListener(this);
            if (this.selectionHandler.getChannel(index).getAutomation(0) != null) {
                this.selectionHandler.getChannel(index).getAutomation(0).addAutomationListener(this);
            }

            if (this.selectionHandler.getChannel(index).getAutomation(1) != null) {
                this.selectionHandler.getChannel(index).getAutomation(1).addAutomationListener(this);
            }

            for (int effect = 0; effect < this.selectionHandler.getChannel(index).getEffects().size(); ++effect) {
                if (((EffectSlot) this.selectionHandler.getChannel(index).getEffects().get(effect)).getActiveEffect() instanceof AutomationOwnerInterface) {
                    AutomationOwnerInterface owner = (AutomationOwnerInterface) ((EffectSlot) this.selectionHandler.getChannel(index).getEffects().get(effect)).getActiveEffect();
                    for (int automation = 0; automation < owner.getNumAutomations(); ++automation) {
                        if (owner.getAutomation(automation) != null) {
                            owner.getAutomation(automation).addAutomationListener(this);
                        }
                    }
                }
            }

            this.selectTrack(index);

            for (int dialogIndex = 0; dialogIndex < MidiManager.dialogs.size(); ++dialogIndex) {
                if (MidiManager.dialogs.get(dialogIndex) instanceof StripDialog) {
                    StripDialog stripDialog = (StripDialog) MidiManager.dialogs.get(dialogIndex);
                    String[] names = new String[MidiManager.defaultVolume];
                    int strip = 0;

                    while (true) {
                        if (strip >= MidiManager.defaultVolume) {
                            FocusTarget[] targets;
                            (targets = new FocusTarget[1])[0] = this.rowHeaders;
                            FocusListener[] focusListeners;
                            (focusListeners = new FocusListener[2])[0] = this;
                            focusListeners[1] = this.rowHeaders;
                            ActionListener[] actionListeners;
                            (actionListeners = new ActionListener[1])[0] = this;
                            stripDialog.setStrips(names, targets, focusListeners, actionListeners);
                            break;
                        }

                        names[strip] = this.rowHeaders.getStrip(strip).name;
                        ++strip;
                    }
                }
            }

            MidiManager.mainWindow.refresh(false, null);
            this.columnHeaders.revalidate();
            this.columnHeaders.repaint();
            this.rowHeaders.revalidate();
            this.rowHeaders.repaint();
        }
    }

    /**
     * Removes a track unless it is the last one left or the editor stays locked. If an effect on
     * any track has getOrder() equal to index and allows side-chaining, the user must confirm
     * first; only the first such effect asks. With undoable a NamedStateSaver with the side-chain
     * flag and name is recorded. The track's preset dialogs close, the engine, arrangement and
     * strips drop it, the count falls, a track is selected and the strip windows get the new
     * names.
     */
    public final void removeChannel(int index, boolean undoable) {
        if (this.canClose()) {
            if (MidiManager.defaultVolume <= 1) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-255369114529232294L, 712496414199025150L, 6385672451777971624L, 2488568470664222684L, -4255046888130614915L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), 0);
            } else {
                boolean found = false;

                // Ask before removing a channel that feeds a side-chained effect
                for (int channel = 0; channel < MidiManager.defaultVolume && !found; ++channel) {
                    for (int effect = 0; effect < this.selectionHandler.getChannel(channel).getEffects().size() && !found; ++effect) {
                        if (((EffectSlot) this.selectionHandler.getChannel(channel).getEffects().get(effect)).getOrder() == index && ((EffectSlot) this.selectionHandler.getChannel(channel).getEffects().get(effect)).getActiveEffect().allowsSideChaining()) {
                            found = true;
                            Object[] options = {StringDecoder2.decode(new LongArrayString(new long[]{6532372001199128515L, -8631888292037574554L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-418758752139280263L, 1356599392383557378L}).toString())};
                            int answer = Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[]{1951246847911123567L, -4080926631437953595L, 7147989171898147379L, -4765798160841173543L, 692995868218962367L, -4732745482515098926L, 8864104921794379023L}).toString()) + " (" + this.rowHeaders.getStrip(channel).name + "). " + StringDecoder2.decode(new LongArrayString(new long[]{4270632488685329880L, -7946573372373524809L, 2974167050891940389L, 3937051009096424261L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-7781899844021074966L, -3232764727880621572L}).toString()), 0, 3, null, options, options[0]);
                            if (answer == 1) {
                                return;
                            }

                            if (answer != 0) {
                                return;
                            }
                        }
                    }
                }

                if (undoable) {
                    boolean hasSidechain = this.selectionHandler.getChannel(index).sidechain != null;
                    NamedStateSaver saver;
                    (saver = new NamedStateSaver(this, hasSidechain, this.rowHeaders.getStrip(index).name)).select(index);
                    Object[] entries;
                    (entries = new Object[1])[0] = saver;
                    EditHistory.addEntry(entries, StringDecoder2.decode(new LongArrayString(new long[]{6958758722208218753L, -422570189967848898L, 885430214309808938L, 8445985721373962703L}).toString()), (byte) 0, 0, null);
                }

                this.detachChannel(index);
                this.selectionHandler.removeChannel(index);
                this.columnHeaders.removeSlot(index);
                this.rowHeaders.removeStrip(index);
                --MidiManager.defaultVolume;
                // When activeTrack is still below the new count, index is selected, which is now
                // the track that followed the removed one; otherwise the new last track.
                if (this.columnHeaders.activeTrack < MidiManager.defaultVolume) {
                    this.selectTrack(index);
                } else {
                    this.selectTrack(MidiManager.defaultVolume - 1);
                }

                for (int dialogIndex = 0; dialogIndex < MidiManager.dialogs.size(); ++dialogIndex) {
                    if (MidiManager.dialogs.get(dialogIndex) instanceof StripDialog) {
                        StripDialog stripDialog = (StripDialog) MidiManager.dialogs.get(dialogIndex);
                        String[] names = new String[MidiManager.defaultVolume];
                        int strip = 0;

                        while (true) {
                            if (strip >= MidiManager.defaultVolume) {
                                FocusTarget[] targets;
                                (targets = new FocusTarget[1])[0] = this.rowHeaders;
                                FocusListener[] focusListeners;
                                (focusListeners = new FocusListener[2])[0] = this;
                                focusListeners[1] = this.rowHeaders;
                                ActionListener[] actionListeners;
                                (actionListeners = new ActionListener[1])[0] = this;
                                stripDialog.setStrips(names, targets, focusListeners, actionListeners);
                                break;
                            }

                            names[strip] = this.rowHeaders.getStrip(strip).name;
                            ++strip;
                        }
                    }
                }

                MidiManager.mainWindow.refresh(false, null);
                // The track area is laid out at once, so the row bounds read below are current.
                this.columnHeaders.trackArea.getLayout().layoutContainer(this.columnHeaders.trackArea);
                this.columnHeaders.revalidate();
                this.columnHeaders.repaint();
                this.rowHeaders.revalidate();
                this.rowHeaders.repaint();
                Rectangle visibleRect = this.columnHeaders.trackArea.getVisibleRect();

                // From the second-to-last row upward, the last row that starts above the visible
                // height while its next row starts at or below it gets setSelected(true, true,
                // true), and the method returns.
                for (int track = MidiManager.defaultVolume - 2; track >= 0; --track) {
                    if (this.columnHeaders.arrangementAt(track).getBounds().getY() < visibleRect.getHeight() && this.columnHeaders.arrangementAt(track + 1).getBounds().getY() >= visibleRect.getHeight()) {
                        this.columnHeaders.arrangementAt(track).setSelected(true, true, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Edits which tracks feed the active track's side chain. Only tracks without a side chain of
     * their own can be sources, so the dialog numbers them from 0 and skips the others; on confirm
     * its entries are mapped back to track indexes.
     */
    private void configureRouting() {
        AudioTrack current = this.selectionHandler.getChannel(this.columnHeaders.activeTrack);
        if (current.sidechain == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{6868402713873548729L, -6448399695888511380L, 1081508967173340045L, -5075887694802787996L, -4449118167398125950L, -1138218742344152655L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), 0);
        } else {
            Routing routing = new Routing();
            Vector names = new Vector<>(0);
            // Example: tracks 0 to 3 where track 1 has a side chain; the dialog shows tracks 0, 2
            // and 3 at positions 0, 1 and 2.
            int position = 0;

            int channel;
            for (channel = 0; channel < MidiManager.defaultVolume; ++channel) {
                if (this.selectionHandler.getChannel(channel).sidechain == null) {
                    names.add(this.rowHeaders.getStrip(channel).name);

                    for (int entry = 0; entry < current.sidechain.targets.size(); ++entry) {
                        if (current.sidechain.getTarget(entry) == channel) {
                            routing.addEntry(position, current.sidechain.isPassThrough(entry), routing.entries.size());
                            break;
                        }
                    }

                    ++position;
                }
            }

            RoutingDialog dialog;
            (dialog = new RoutingDialog(routing, names, MidiManager.mainWindow)).setLocationRelativeTo(dialog.getOwner());
            dialog.setModal(true);
            dialog.setVisible(true);
            if (dialog.confirmed) {
                Object[] entries;
                (entries = new Object[1])[0] = current.sidechain;
                EditHistory.addEntry(entries, StringDecoder2.decode(new LongArrayString(new long[]{-7610428667234993872L, 9031415166227002004L, 4270045462628821409L, 4941729665147150554L}).toString()), (byte) 0, 0, null);
                // The side chain is recorded, emptied and rebuilt from the dialog's entries in
                // track order.
                current.sidechain.reset();
                // Dialog positions skip channels that have their own side chain
                int skipped = 0;

                nextChannel:
                for (channel = 0; channel < MidiManager.defaultVolume; ++channel) {
                    if (this.selectionHandler.getChannel(channel).sidechain == null) {
                        for (int entry = 0; entry < dialog.routing.entries.size(); ++entry) {
                            // channel - skipped turns a track index into its dialog position.
                            // Example: track 3 with one skipped track before it matches position
                            // 2.
                            if (dialog.routing.targetAt(entry) == channel - skipped) {
                                current.sidechain.insertTarget(channel, dialog.routing.isEntryEnabled(entry), current.sidechain.targets.size());
                                continue nextChannel;
                            }
                        }
                    } else {
                        ++skipped;
                    }
                }

                current.setDuration(this.selectionHandler.getMaxChannelLength());
                this.columnHeaders.arrangementAt(this.columnHeaders.activeTrack).revalidate();
                this.columnHeaders.arrangementAt(this.columnHeaders.activeTrack).repaint();
                MidiManager.mainWindow.refresh(false, null);
            }

        }
    }

    /**
     * Zooms in by 1.5 in zoom mode 0, clamped at 500000, with the same control updates as
     * startPlaying. Example: 200 × 1.5 = 300.
     */
    private void zoomIn() {
        if (Counters.zoom.factor < 500000.0) {
            double zoom = Counters.zoom.factor;
            Scale project = Counters.zoom;
            project.factor = 1.5 * zoom;
            if (Counters.zoom.factor >= 500000.0) {
                project = Counters.zoom;
                project.factor = 500000.0;
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                this.menus.zoomIn.setEnabled(false);
                this.menus.zoomLarge.setEnabled(false);
                this.menus.zoomFit.setEnabled(false);
                this.menus.zoomSmall.setEnabled(false);
            }

            if (!super.connection.controls.playButton.isEnabled()) {
                super.connection.controls.playButton.setEnabled(true);
                this.menus.zoomOut.setEnabled(true);
            }

            this.columnHeaders.setZoomMode(0, true);
            this.refreshView();
            MidiManager.mainWindow.refresh(false, null);
            ProjectModel panel = this.columnHeaders;
            Thread repaintThread = new Thread(new RepaintWaiter(panel));
            repaintThread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            repaintThread.start();
        }

    }

    /**
     * Zooms out by 1.5, clamped at 1. At 1, playButton and the zoomOut item are disabled. If
     * skipEndButton was disabled, it and zoomIn come back, and the other controls only when
     * firstIndex differs from lastIndex. Example: 1.2 / 1.5 = 0.8 becomes 1.0.
     */
    private void zoomOut() {
        if (Counters.zoom.factor > 1.0) {
            double zoom = Counters.zoom.factor;
            Scale project = Counters.zoom;
            project.factor = zoom / 1.5;
            if (Counters.zoom.factor <= 1.0) {
                project = Counters.zoom;
                project.factor = 1.0;
                super.connection.controls.playButton.setEnabled(false);
                this.menus.zoomOut.setEnabled(false);
            }

            if (!super.connection.controls.skipEndButton.isEnabled()) {
                super.connection.controls.skipEndButton.setEnabled(true);
                this.menus.zoomIn.setEnabled(true);
                if (this.columnHeaders.firstIndex != this.columnHeaders.lastIndex) {
                    super.connection.controls.skipStartButton.setEnabled(true);
                    super.connection.controls.stepBackButton.setEnabled(true);
                    super.connection.controls.stepForwardButton.setEnabled(true);
                    this.menus.zoomLarge.setEnabled(true);
                    this.menus.zoomFit.setEnabled(true);
                    this.menus.zoomSmall.setEnabled(true);
                }
            }

            this.columnHeaders.setZoomMode(0, false);
            this.refreshView();
            MidiManager.mainWindow.refresh(false, null);
            ProjectModel panel = this.columnHeaders;
            Thread repaintThread = new Thread(new RepaintWaiter(panel));
            repaintThread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            repaintThread.start();
        }

    }

    /**
     * Same as zoomIn except for zoom mode 2.
     */
    private void zoomInLarge() {
        if (Counters.zoom.factor < 500000.0) {
            double zoom = Counters.zoom.factor;
            Scale project = Counters.zoom;
            project.factor = 1.5 * zoom;
            if (Counters.zoom.factor >= 500000.0) {
                project = Counters.zoom;
                project.factor = 500000.0;
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                this.menus.zoomIn.setEnabled(false);
                this.menus.zoomLarge.setEnabled(false);
                this.menus.zoomFit.setEnabled(false);
                this.menus.zoomSmall.setEnabled(false);
            }

            if (!super.connection.controls.playButton.isEnabled()) {
                super.connection.controls.playButton.setEnabled(true);
                this.menus.zoomOut.setEnabled(true);
            }

            this.columnHeaders.setZoomMode(2, true);
            this.refreshView();
            MidiManager.mainWindow.refresh(false, null);
            ProjectModel panel = this.columnHeaders;
            Thread repaintThread = new Thread(new RepaintWaiter(panel));
            repaintThread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            repaintThread.start();
        }

    }

    /** The project file being edited; null for a project not saved yet. */
    private File projectFile;

    // ---- project files ----

    /**
     * Starts a new, empty project with the same number of tracks: playback stops, every track is
     * emptied, the views start over and the multitrack editor's undo history is dropped.
     */
    public final void newProject() {
        if (!canClose()) {
            return;
        }
        stopPlayback(true);
        // Every tracked dialog is closed before the channels change under them.
        MidiManager.disposeDialogs();
        // The tracks start with the neutral gain and pan of a new track; the listeners stay.
        AudioTrack neutral = new AudioTrack(false, null);
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            selectionHandler.getChannel(i).reset();
            // setEqual gives each lane the points of a fresh AudioTrack's lane; the automation
            // objects, and the listeners on them, stay.
            selectionHandler.getChannel(i).getAutomation(0).setEqual(neutral.getAutomation(0));
            selectionHandler.getChannel(i).getAutomation(1).setEqual(neutral.getAutomation(1));
        }
        columnHeaders.links.removeAllElements();
        columnHeaders.routings().removeAllElements();
        reset2();
        // The reset strips take their gain and pan again, as after reading a project.
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            rowHeaders.getStrip(i).showAutomation(selectionHandler.getChannel(i), null);
        }
        if (EditHistory.entries != null) {
            // Entries of kind 0, the kind every edit here records, are dropped.
            EditHistory.removeByKind(0);
        }
        menus.undoItem().setText(StringDecoder2.decode("Undo"));
        menus.undoItem().setEnabled(false);
        projectFile = null;
        stateChanged = false;
        connection.setTitle("");
    }

    /** Asks for a project file and opens it. */
    public final void openProject() {
        // The chooser starts in AppPaths.defaultDirectory; the chosen file's folder becomes the
        // new default.
        JFileChooser chooser = new JFileChooser(AppPaths.defaultDirectory);
        if (chooser.showOpenDialog(MidiManager.mainWindow) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        AppPaths.defaultDirectory = chooser.getSelectedFile().getParent();
        openProject(chooser.getSelectedFile());
    }

    /**
     * Opens a project file: its format version first, then everything writeSettings wrote. The
     * version gates what the parts read; afterwards it is back at the current one, which every
     * part writes.
     */
    public final boolean openProject(File file) {
        // Playback stops and dialogs close before anything is read.
        stopPlayback(true);
        MidiManager.disposeDialogs();
        boolean loaded = false;
        // try-with-resources closes the reader whether or not load succeeds.
        try (DataReader reader = new DataReader(new FileInputStream(file))) {
            FormatVersion.version = reader.readDouble();
            loaded = load(reader, file, null);
        } catch (IOException e) {
            ErrorLog.log(file.getPath() + " " + e);
        } finally {
            // The version is set back in finally, so a failed read does not leave the file's
            // version for the next save or open.
            FormatVersion.version = CURRENT_VERSION;
        }
        if (!loaded) {
            ErrorLog.log(file.getPath());
            // The message of a file that cannot be loaded, with the file's name.
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{2323883672986328984L, 8505814932268366602L, 4840825261827581029L, -4221884512789085409L}).toString()) + " " + file.getName(),
                    StringDecoder2.decode(new LongArrayString(new long[]{-8172078191045544685L, -4512495919203410127L}).toString()), 0);
            return false;
        }
        if (EditHistory.entries != null) {
            EditHistory.removeByKind(0);
        }
        menus.undoItem().setText(StringDecoder2.decode("Undo"));
        menus.undoItem().setEnabled(false);
        projectFile = file;
        AppPaths.addRecentFile(file);
        stateChanged = false;
        connection.setTitle(file.getName());
        MidiManager.mainWindow.onChange(true, null);
        return true;
    }

    /** Saves the project into its file; a project without one is saved as a new file. */
    public final void saveProject() {
        // A project without a file goes through the save dialog first.
        if (projectFile == null) {
            saveProjectAs();
        } else {
            saveProject(projectFile);
        }
    }

    /** Asks for a file and saves the project into it. */
    public final void saveProjectAs() {
        // The chooser starts at the current project file, if there is one.
        JFileChooser chooser = new JFileChooser(AppPaths.defaultDirectory);
        if (projectFile != null) {
            chooser.setSelectedFile(projectFile);
        }
        if (chooser.showSaveDialog(MidiManager.mainWindow) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        AppPaths.defaultDirectory = chooser.getSelectedFile().getParent();
        saveProject(chooser.getSelectedFile());
    }

    /** Writes the format version and the project (writeSettings) into a file. */
    public final boolean saveProject(File file) {
        boolean saved = false;
        try (DataWriter writer = new DataWriter(new FileOutputStream(file))) {
            // The version comes first so openProject can set FormatVersion.version before load
            // reads the parts. CURRENT_VERSION was taken from FormatVersion.version when the class
            // was initialised, before any open could change it.
            writer.writeDouble(CURRENT_VERSION);
            saved = writeSettings(writer, file);
        } catch (IOException e) {
            ErrorLog.log(file.getPath() + " " + e);
        }
        if (!saved) {
            ErrorLog.log(file.getPath());
            return false;
        }
        projectFile = file;
        AppPaths.addRecentFile(file);
        stateChanged = false;
        connection.setTitle(file.getName());
        return true;
    }

    /** The project format version this editor writes. */
    private static final double CURRENT_VERSION = FormatVersion.version;

    /** Mixes the project down into a file (the render of saveProject(ProgressDialog)). */
    public final void exportProject() {
        // The progress dialog argument is null, so saveProject(ProgressDialog) skips the cancel
        // check.
        saveProject((ProgressDialog) null);
    }

    /**
     * Asks for sound files and puts each on the selected track at the play position, one after
     * the other.
     */
    public final void importAudio() {
        // The first chosen file's folder becomes AppPaths.lastDirectory for the next choice.
        if (!canClose()) {
            return;
        }
        JFileChooser chooser = new JFileChooser(AppPaths.lastDirectory);
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(MidiManager.mainWindow) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File[] files = chooser.getSelectedFiles();
        if (files.length > 0) {
            AppPaths.lastDirectory = files[0].getParent();
        }
        importFiles(files);
    }

    /**
     * Puts sound files on the selected track at the play position, one after the other (the
     * import and the file browser, which ask canClose first).
     */
    public final void importFiles(File[] files) {
        // Example: cursor at 10 with two files 4 and 6 seconds long gives clips at 10 and 14. A
        // file addFile rejects (null) leaves the position where it was.
        int track = getSelectedTrack();
        double position = columnHeaders.cursor.position;
        boolean added = false;
        for (int i = 0; i < files.length; i++) {
            Clip clip = columnHeaders.addFile(files[i], track, position);
            if (clip != null) {
                position = clip.getEnd();
                added = true;
            }
        }
        if (added) {
            MidiManager.mainWindow.onChange(false, new int[] {track});
        }
    }

    /** Exports the selected clip's sound (exportSelectedTrack). */
    public final void exportAudio() {
        exportSelectedTrack();
    }

    /**
     * Writes the MIDI file of the selected clip, a MIDI clip, to a file the user chooses; the
     * clip then names that file (ProjectModel.exportMidi). A clip of a sound file has none.
     */
    public final void exportMidiClip() {
        // Only a clip of type MidiAudioFile can be exported; any other selection returns at once.
        if (!(columnHeaders.getSelectedClip() instanceof MidiAudioFile)) {
            return;
        }
        JFileChooser chooser = new JFileChooser(AppPaths.lastDirectory);
        chooser.setFileFilter(new MidiFileFilter());
        if (chooser.showSaveDialog(MidiManager.mainWindow) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        AppPaths.lastDirectory = chooser.getSelectedFile().getParent();
        if (columnHeaders.exportMidi(chooser.getSelectedFile())) {
            MidiManager.mainWindow.onChange(false, new int[] {getSelectedTrack()});
        }
    }

    /**
     * Empties every track: clips, effects, gain, pan, switches and automation. The tracks as they
     * were are recorded for undo first.
     */
    public final void clearAll() {
        // One DocumentStateSaver per track goes into a single entry, so one undo restores every
        // track.
        if (!canClose()) {
            return;
        }
        Object[] savers = new Object[MidiManager.defaultVolume];
        for (int i = 0; i < savers.length; i++) {
            DocumentStateSaver saver = new DocumentStateSaver(this);
            saver.select(i);
            savers[i] = saver;
        }
        EditHistory.addEntry(savers, StringDecoder2.decode("Undo Clear All Tracks"), (byte) 0, 0, null);
        // The automations switched off on the way record nothing of their own (as while loading).
        dirty = false;
        // The selection is restored afterwards, because the toggles in clearTrack select the
        // tracks they change.
        int selected = getSelectedTrack();
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            clearTrack(i);
        }
        selectTrack(selected);
        dirty = true;
        MidiManager.mainWindow.onChange(false, null);
    }

    /** Copies the selected clips for insertAtCursor. */
    public final void copySelected() {
        columnHeaders.copy();
    }

    /** Removes the selected effect of the selected track. */
    public final void removeSelected() {
        removeSelectedEffect();
    }

    /** Moves the selected track one place up. */
    public final void moveUp() {
        // The selection follows the moved track to track - 1; moveDown selects track + 1.
        int track = getSelectedTrack();
        if (track > 0) {
            moveTrackUp(track);
            selectTrack(track - 1);
        }
    }

    /** Moves the selected track one place down. */
    public final void moveDown() {
        int track = getSelectedTrack();
        if (track < MidiManager.defaultVolume - 1) {
            moveTrackDown(track);
            selectTrack(track + 1);
        }
    }

    /** Shows the project's format, its number of tracks and its length. */
    public final void showInfo() {
        // Shows sample rate, sample size and channels, then the track count and the arrangement's
        // length; the title is the project file's name, or empty.
        AudioFormat format = selectionHandler.getFormat();
        Dialogs.showMessage((int) format.getSampleRate() + " / " + format.getSampleSizeInBits() + " / " + format.getChannels() + "\n" + MidiManager.defaultVolume
                + "\n" + (float) columnHeaders.getLength(), projectFile == null ? "" : projectFile.getName(), 1);
    }

    /** Opens the floating mixer (the strip window). */
    public final void openMixer() {
        // doClick runs the stripWindowItem branch, so the one-window rule applies here too.
        menus.stripWindowItem.doClick();
    }

    // The four edit tools: 0 selects and moves clips, 1 selects a time range, 2 sets the play
    // position, 3 scrolls the view. The arrangement's pointer shows the tool.

    public final void runActionOne() {
        // Each action button sets a tool number and the pointer shown over the arrangement.
        setTool(0, CursorSettings.defaultCursor);
    }

    public final void runActionTwo() {
        setTool(1, CursorSettings.crosshairCursor);
    }

    public final void runActionThree() {
        setTool(2, CursorSettings.textCursor);
    }

    public final void runActionFour() {
        setTool(3, CursorSettings.handCursor);
    }

    /**
     * The tool goes into the arrangement's edit mode, which load switches on after reading the
     * arrangement. The pointer is set on the layers and the matching tool bar button is selected;
     * any tool above 2 selects the fourth button.
     */
    private void setTool(int tool, Cursor pointer) {
        columnHeaders.editMode.state = (byte) tool;
        columnHeaders.layers.setCursor(pointer);
        if (tool == 0) {
            connection.actionOneButton().setSelected(true);
        } else if (tool == 1) {
            connection.actionTwoButton().setSelected(true);
        } else if (tool == 2) {
            connection.actionThreeButton().setSelected(true);
        } else {
            connection.actionFourButton().setSelected(true);
        }
    }

    /**
     * Raises or lowers the gain of a track by 1 dB (within -40 and 40), on the track, its strip and
     * the strip windows; undoable records the old gain first.
     */
    public final void adjustLevel(int track, boolean up, boolean undoable) {
        ViewSettings strip = rowHeaders.getStrip(track);
        // Example: 39.5 up gives 40.5, clamped to 40; 40 up stays 40, equals the old gain, and
        // returns without an entry.
        float gain = Math.max(-40.0f, Math.min(40.0f, strip.gainValue + (up ? 1.0f : -1.0f)));
        if (gain == strip.gainValue) {
            return;
        }
        if (undoable) {
            EditHistory.addEntry(new Object[] {selectionHandler.getChannel(track), strip}, StringDecoder2.decode(new LongArrayString(new long[]{5379114030816562494L, 2304829656110986162L, 3233542379189696983L, 8077040756705044838L}).toString()), (byte) 0, 0, new int[] {track});
        }
        strip.setGain(gain, false);
        strip.savedGain = gain;
        selectionHandler.getChannel(track).onGainChanged(gain, false);
        // Every open strip window shows the new level.
        for (int m = 0; m < MidiManager.openWindows.size(); m++) {
            if (MidiManager.openWindows.get(m) instanceof StripDialog) {
                ((StripDialog) MidiManager.openWindows.get(m)).setStripLevel(track, gain);
            }
        }
        MidiManager.mainWindow.onChange(false, new int[] {track});
    }

    /** Switches the mute of a track over; undoable records it first. */
    public final void setTrackMute(int track, boolean undoable) {
        // The undo flag goes straight to updateFirstToggle.
        updateFirstToggle(track, undoable);
    }

    /** Puts the tracks into the order auto-route worked out (see reorderTracks). */
    public final void autoRoute(int[] order) {
        reorderTracks(order);
    }

    /** Deletes a track; the undo entry was recorded by the caller. */
    public final void deleteTrack(int track) {
        removeChannel(track, false);
    }

    /**
     * Puts a copy of a track below it: its name, gain, pan and switches, and copies of its clips.
     */
    public final void duplicateTrack(int track) {
        // addChannel checks canClose again; an unchanged count shows that no track was added.
        if (!canClose()) {
            return;
        }
        int count = MidiManager.defaultVolume;
        addChannel(track + 1, false, true);
        if (MidiManager.defaultVolume == count) {
            return;
        }
        ViewSettings from = rowHeaders.getStrip(track);
        ViewSettings to = rowHeaders.getStrip(track + 1);
        to.setName(from.name);
        to.setGain(from.gainValue, true);
        to.savedGain = from.gainValue;
        selectionHandler.getChannel(track + 1).onGainChanged(from.gainValue, false);
        to.setPan(from.panValue, true);
        to.savedPan = from.panValue;
        selectionHandler.getChannel(track + 1).setPan(from.panValue, false);
        if (from.muted) {
            setTrackMuted(track + 1, true);
        }
        if (from.soloed) {
            setTrackSoloed(track + 1, true);
        }
        columnHeaders.copyClips(track, track + 1);
        MidiManager.mainWindow.onChange(true, new int[] {track + 1});
    }

    /**
     * Takes every effect off a track. One undo entry puts them all back, each at its place.
     */
    public final void clearTrackEffects(int track) {
        // Nothing happens on a track without effects, or while playback runs on an offline track.
        AudioTrack channel = selectionHandler.getChannel(track);
        if (channel.getEffects().size() == 0) {
            return;
        }
        if (selectionHandler.playing && channel.renderOffline) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
                    -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
            return;
        }
        // The channel's lock is held while its effect list changes.
        synchronized (channel) {
            Object[] slots = new Object[channel.getEffects().size()];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = new InsertItemAction(this, track, i, (EffectSlot) channel.getEffects().get(i));
            }
            EditHistory.addEntry(slots, StringDecoder2.decode(new LongArrayString(new long[]{-4019704414643974185L, -1765644061111256188L, -7627689994861547135L,
                    1363871324760871099L}).toString()), (byte) 0, 0, new int[] {track});
            // Effects go from the last down, so each remaining index stays valid. Panels in a
            // JDialog are disposed, automations switched off, and VST editors closed and plugins
            // unloaded after removal.
            for (int i = channel.getEffects().size() - 1; i >= 0; i--) {
                EffectSlot slot = (EffectSlot) channel.getEffects().get(i);
                if (slot.getPanel() != null && ((JComponent) slot.getPanel()).getRootPane() != null && ((JComponent) slot.getPanel()).getRootPane().getParent() instanceof JDialog) {
                    ((JDialog) ((JComponent) slot.getPanel()).getRootPane().getParent()).dispose();
                }
                if (slot.getActiveEffect() instanceof AutomationOwnerInterface) {
                    AutomationOwnerInterface owner = (AutomationOwnerInterface) slot.getActiveEffect();
                    for (int a = 0; a < owner.getNumAutomations(); a++) {
                        if (owner.getAutomation(a) != null) {
                            owner.getAutomation(a).setIsActive(false);
                        }
                    }
                }
                channel.getEffects().remove(i);
                if (slot.getActiveEffect() instanceof VSTEffect) {
                    ((VSTEffect) slot.getActiveEffect()).closeEditor();
                    ((VSTEffect) slot.getActiveEffect()).unloadPlugin();
                }
            }
            rowHeaders.getStrip(track).setEffects(channel.getEffects(), -1);
        }
        MidiManager.mainWindow.onChange(false, new int[] {track});
    }

    /** Adds the effect of a registry entry (its menu item was chosen) to the selected track. */
    public final void addRegisteredEffect(int index) {
        // index is the registry entry whose menu item was chosen.
        createEffect(index);
    }

    /** The remove button of a strip: removes the strip's selected effect. */
    public final void removeStrip(int track) {
        // The strip's track is selected first, since removeSelectedEffect works on the active
        // track.
        if (track != getSelectedTrack()) {
            selectTrack(track);
        }
        removeSelectedEffect();
    }

    /** An effect was picked in a strip's effect list. */
    public final void chooseEffect(int track) {
        // The strip's new pick is shown and the edit button enabled or disabled.
        updateEffectSelection(track);
    }

    /** Shows or hides the automation lane of a track (the strip's automation button). */
    public final void toggleAutomationLane(int track) {
        toggleAutomationVisibility(track);
    }

    /**
     * The bus of a track. With -1 (the menu, the strip's bus button) the track's side chain is
     * routed in the routing dialog; with an index (the effect pop-up of a strip window) the
     * track's effect at that index is edited.
     */
    public final void setTrackBus(int track, int index) {
        // The track is selected first, because configureRouting works on the active track.
        if (track != getSelectedTrack()) {
            selectTrack(track);
        }
        if (index < 0) {
            configureRouting();
        } else {
            openEffectEditor(track, index);
        }
    }

    /** Sets a track's mute, if it is not set that way yet; nothing is recorded for undo. */
    public final void setTrackMuted(int track, boolean mute) {
        // Changes only when the current state differs, and records nothing for undo; clearTrack
        // and duplicateTrack use these three methods.
        if (rowHeaders.getStrip(track).muted != mute) {
            updateFirstToggle(track, false);
        }
    }

    /**
     * Solo counterpart of setTrackMuted.
     */
    public final void setTrackSoloed(int track, boolean solo) {
        if (rowHeaders.getStrip(track).soloed != solo) {
            updateSecondToggle(track, false);
        }
    }

    /**
     * Arm counterpart of setTrackMuted.
     */
    public final void setTrackArmed(int track, boolean armed) {
        if (rowHeaders.getStrip(track).armed != armed) {
            updateThirdToggle(track, false);
        }
    }

    /** Shown when a track that feeds a side chain cannot be changed that way. */
    public final void showOccupiedMessage() {
        // Same message as the offline toggle shows for a channel with a side chain.
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{3216966494966035701L, -7001120893132692978L, 1596098704768918406L,
                -3613798417135487091L, -7906018562057216031L}).toString()),
                StringDecoder2.decode(new LongArrayString(new long[]{9198925287572774877L, 3877931064500946326L}).toString()), 0);
    }

    // ---- selection and view ----

    /** No time range is selected any more; the play position stays. */
    public final void clearSelection() {
        // The selection collapses to the cursor; firstIndex and lastIndex go to 0, which zoomOut
        // reads.
        columnHeaders.selectionStart = columnHeaders.cursor.position;
        columnHeaders.selectionEnd = columnHeaders.cursor.position;
        columnHeaders.firstIndex = 0;
        columnHeaders.lastIndex = 0;
        super.connection.controls.setTransportEnabled(false);
        menus.setEditEnabled(false);
        updateSelectionRange();
        updateActions();
    }

    /** The view was scrolled or zoomed: the read-outs and the lanes follow. */
    public final void updateView() {
        // The read-outs follow first, then the arrangement's overlays.
        updateVisibleRange();
        columnHeaders.refreshOverlays();
    }

    /** Lays the arrangement out again and shows the new visible range. */
    public final void refreshView() {
        // The arrangement is laid out first, then the visible range is sent to the read-outs.
        columnHeaders.refreshView();
        updateVisibleRange();
    }

    /**
     * Brings the menus in step with the selected track and the selected clip: mute, solo, arm,
     * offline rendering, the fades and switches of the clip, and the effect items, which need an
     * effect on the track.
     */
    public final void updateActions() {
        // Returns when the active track is out of range; the effect items need at least one effect
        // on the track.
        int track = getSelectedTrack();
        if (track < 0 || track >= MidiManager.defaultVolume) {
            return;
        }
        ViewSettings strip = rowHeaders.getStrip(track);
        menus.muteToggle.setState(strip.muted);
        menus.soloToggle.setState(strip.soloed);
        menus.bypassToggle.setState(strip.armed);
        menus.trackActiveItem().setState(selectionHandler.getChannel(track).renderOffline);
        boolean effects = selectionHandler.getChannel(track).getEffects().size() > 0;
        menus.effectPropertiesItem.setEnabled(effects);
        menus.effectParamsItem.setEnabled(effects);
        menus.clearEffectsItem.setEnabled(effects);
        Clip clip = columnHeaders.getSelectedClip();
        if (clip != null) {
            menus.fadeInItem().setState(clip.hasFadeIn());
            menus.fadeOutItem().setState(clip.hasFadeOut());
            menus.clipMuteItem.setState(clip.isMuted());
            menus.clipLockItem.setState(clip.isLocked());
        }
    }

    /** The mouse was released: the read-outs show the selection and the play range. */
    public final void refreshDisplay() {
        // Sends the selection and loop ranges to the read-outs.
        updateSelectionRange();
        updateLoopRange();
    }

    /** After a jump to the start: the read-outs and the play position line follow. */
    public final void refreshState() {
        // The loop start follows the cursor after the jump.
        columnHeaders.cursor.setPosition(selectionHandler.position);
        columnHeaders.loopStart = columnHeaders.cursor.position;
        updateVisibleRange();
        updateSelectionRange();
        updateLoopRange();
    }

    /** Part of a reset: no selection, the play position at the start. */
    public final void clearView() {
        // The cursor is reset before the ranges go to 0, and clearSelection then collapses the
        // selection to it.
        columnHeaders.cursor.reset();
        columnHeaders.selectionStart = 0.0;
        columnHeaders.selectionEnd = 0.0;
        columnHeaders.loopStart = 0.0;
        columnHeaders.loopEnd = 0.0;
        seekTo(0.0);
        clearSelection();
    }

    /** Part of a reset: the rows and rulers are laid out and drawn again. */
    public final void reloadView() {
        // Called after clearView in reset2, so the layout uses the empty selection.
        refreshView();
        rowHeaders.revalidate();
        rowHeaders.repaint();
    }

    /** Part of a reset: the menus, the strip windows and the read-outs show the new project. */
    public final void rebuildView() {
        // Only StripDialog windows are refreshed; their names come from the strips in track order.
        for (int i = 0; i < MidiManager.dialogs.size(); i++) {
            if (MidiManager.dialogs.get(i) instanceof StripDialog) {
                String[] names = new String[MidiManager.defaultVolume];
                for (int j = 0; j < MidiManager.defaultVolume; j++) {
                    names[j] = rowHeaders.getStrip(j).name;
                }
                ((StripDialog) MidiManager.dialogs.get(i)).setStrips(names, new FocusTarget[] {rowHeaders}, new FocusListener[] {this, rowHeaders}, new ActionListener[] {this});
            }
        }
        updateActions();
        updateVisibleRange();
        updateLoopRange();
        runActionOne();
    }

    /** The view of another editor was scrolled (RefreshHook): the read-outs follow. */
    @Override
    public final void changed() {
        // Only the visible range is sent again.
        updateVisibleRange();
    }

    // ---- playback ----

    /** Plays the whole project over and over, from the play position. */
    void startPlaybackLooped(ProgressDialog pDialog) {
        // Passes the longest channel length to start2 with both flags set. An interrupt stops
        // playback without a message.
        try {
            while (columnHeaders.isRendering()) {
                columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException ex) {
            stopPlayback(true);
            return;
        }
        if (pDialog != null) {
            if (pDialog.cancelled) {
                stopPlayback(false);
                return;
            }
            pDialog.dispose();
        }
        super.connection.playback.setPlaybackState(false, false);
        rowHeaders.stopMeters();
        menus.setModes(false, false);
        if (!selectionHandler.start2(selectionHandler.getMaxChannelLength(), true, true, false, Counters.zoom.factor)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                    -5907903641774625748L, -3264891481193160674L, 7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{
                            -3804873782370583765L, 801445880248821979L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        super.connection.playback.setAnimating(true);
        if (updateTimer == null) {
            updateTimer = new Timer();
            updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }

    /** Records onto the armed tracks from the start (startRender). */
    void startPlaybackFromStart(ProgressDialog pDialog) {
        // The progress dialog goes on to startRender.
        startRender(pDialog);
    }

    /** Playback has ended on its own: the transport is set back. */
    final void updatePlayState(boolean playing) {
        // Acts only when playback ended and a timer still runs, so a stop that stopPlayback
        // already made, which clears the timer, is not repeated.
        if (!playing && updateTimer != null) {
            stopPlayback(false);
        }
    }

    // ---- track changes without undo (the undo of moves and inserts) ----

    /**
     * Lets a track go before it is removed: its effect windows close. Its clips keep their files
     * open, for the undo of the removal puts the same clips back.
     */
    private void detachChannel(int index) {
        // Goes from the end so removals keep the remaining indexes valid.
        for (int i = MidiManager.dialogs.size() - 1; i >= 0; i--) {
            if (MidiManager.dialogs.get(i) instanceof PresetDialog && ((PresetDialog) MidiManager.dialogs.get(i)).trackIndex == index) {
                ((PresetDialog) MidiManager.dialogs.get(i)).dispose();
                MidiManager.dialogs.remove(i);
            }
        }
    }

    /** Undo of moving a track down: the track now at index moves up again. */
    final void applyIndex(int index) {
        // moveTrack with up set.
        moveTrack(index, true);
    }

    /** Undo of moving a track up: the track now at index moves down again. */
    final void applyOffset(int index) {
        // moveTrack with up cleared.
        moveTrack(index, false);
    }

    /**
     * Same steps as moveTrackUp and moveTrackDown but without an undo entry. It returns when the
     * arrangement refuses the move.
     */
    private void moveTrack(int index, boolean up) {
        boolean moved = up ? columnHeaders.moveTrackUp(index) : columnHeaders.moveTrackDown(index);
        if (!moved) {
            return;
        }
        if (up) {
            rowHeaders.moveStripUp(index);
            selectionHandler.moveChannelUp(index);
        } else {
            rowHeaders.moveStripDown(index);
            selectionHandler.moveChannelDown(index);
        }
        for (int i = 0; i < columnHeaders.links.size(); i++) {
            if (up) {
                ((SidechainLink) columnHeaders.links.get(i)).trackMovedUp(index);
            } else {
                ((SidechainLink) columnHeaders.links.get(i)).trackMovedDown(index);
            }
        }
        // rebuildView refreshes the strip windows with the names in their new order.
        rebuildView();
        MidiManager.mainWindow.onChange(false, null);
    }
}   // end edit context

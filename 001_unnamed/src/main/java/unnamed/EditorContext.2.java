package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationPoint;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Editor panel that handles actions from the menus, tool bars, track strips, strip dialogs and
 * popups through one listener. The track loops run over AppState2.channelCount, so there must be
 * at least that many strips, tracks and channels.
 */
public final class EditorContext extends BaseMixerPanel
        implements Controller,
        AutomationListener, AutomationHost, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, RefreshHook {

    private static int defaultLimit = 10;
    StripPanel rowHeaders;
    ProjectModel columnHeaders;
    MenuHolder menus;
    ScrollBarModel columnMenuBar;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem, disableItem;
    private Automation automation;
    /**
     * The engine is sized from AppState2.channelCount when this object is built, so that value
     * must be set before construction.
     */
    AudioEngine selectionHandler = new AudioEngine(AppState2.channelCount, this, false);
    private int defaultMode;
    transient String currentName;
    transient int stateVersion;
    transient boolean stateChanged;
    private transient boolean busy;
    private transient boolean closing;
    private EditorPopupMenu busPopup;

    /**
     * Sources are compared by reference, and the first matching branch handles the event. A
     * component that appears in two branches is only ever handled by the earlier one.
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
            // undo returns the indices of the tracks it changed, which are passed on to onChange
            // below.
            int[] affectedTracks = EditHistory.undo(0);
            for (int i = 0; i < AppState2.channelCount; i++) {
                // The fade check states follow the selected clips. When several clips are
                // selected, the last one in track and clip order decides. columnHeaders must hold
                // at least channelCount tracks.
                for (int y = 0; y < this.columnHeaders.trackAt(i).clipCount(); y++) {
                    if (this.columnHeaders.trackAt(i).clipAt(y).isSelected()) {

                        this.menus.fadeInItem().setState(this.columnHeaders.trackAt(i).clipAt(y).hasFadeIn());
                        this.menus.fadeOutItem().setState(this.columnHeaders.trackAt(i).clipAt(y).hasFadeOut());
                    }
                }
            }
            // Open preset dialogs are refreshed because undo may have changed the values they
            // show.
            for (int i = 0; i < AppState2.openWindows.size(); i++) {

                if (AppState2.openWindows.get(i) instanceof PresetDialog) {
                    ((PresetDialog) AppState2.openWindows.get(i)).refreshControls();
                }
            }
            AppState2.controller.onChange(false, affectedTracks);
        } else if (event.getSource() == this.menus.resetZoomItem) {
            // The zoom calls return whether the view changed, and a change is reported only then.
            if (this.columnHeaders.toolbar().resetZoom()) {
                AppState2.controller.onChange(false, null);
            }
        } else if (event.getSource() == this.menus.stripWindowItem) {
            // Only one strip dialog is opened at a time. If one is already in openWindows, nothing
            // happens.
            boolean strip_opened = false;
            for (int i = 0; i < AppState2.openWindows.size(); i++) {
                if (AppState2.openWindows.get(i) instanceof StripDialog) {
                    strip_opened = true;
                }
            }
            if (!strip_opened) {
                StripDialog stripDialog = new StripDialog(AppState2.owner, this.selectionHandler);
                stripDialog.setLocationRelativeTo(stripDialog.getOwner());
                String[] stripNames = new String[AppState2.channelCount];
                for (int j = 0; j < AppState2.channelCount; j++) {
                    stripNames[j] = this.rowHeaders.getStrip(j).getLabel();
                }

                // Strip names come from the row-header labels, in track order.
                stripDialog.setStrips(stripNames, new ParamControl[] {this.rowHeaders}, new FocusListener[] {this, this.rowHeaders}, new ActionListener[] {this});
                stripDialog.addWindowListener(this);
                stripDialog.setVisible(true);
                stripDialog.select(selectedTrack());
                // Registering the dialog in openWindows lets the fallback search below match the
                // buttons on its strips.
                AppState2.openWindows.add(stripDialog);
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
            // The dialog for mode 4 is shown only when canClose() allows it.
            if (canClose()) {
                showDialog((byte) 4);
            }
        } else if (event.getSource() == this.menus.fastForwardOnItem()) {
            // The on and off items are kept mutually exclusive here, alongside the engine's flag.
            this.menus.fastForwardOnItem().setSelected(true);
            this.menus.fastForwardOffItem().setSelected(false);
            this.selectionHandler.setFastForward(true);
        } else if (event.getSource() == this.menus.fastForwardOffItem()) {
            this.menus.fastForwardOnItem().setSelected(false);
            this.menus.fastForwardOffItem().setSelected(true);
            this.selectionHandler.setFastForward(false);
        } else if (event.getSource() == this.menus.lowerLevelItem) {
            adjustLevel(selectedTrack(), false, true);
        } else if (event.getSource() == this.menus.raiseLevelItem) {
            adjustLevel(selectedTrack(), true, true);
        } else if (event.getSource() == this.menus.muteItem) {
            setTrackMute(selectedTrack(), true);
        } else if (event.getSource() == this.menus.clearAllItem) {
            clearAll();
        } else if (event.getSource() == this.menus.routingItem) {
            // Labels are added in track order, so each position in the vector matches a track
            // index.
            Vector trackNames = new Vector(0);
            for (int j = 0; j < AppState2.channelCount; j++) {
                trackNames.add(this.rowHeaders.getStrip(j).getLabel());
            }
            RoutingDialog routingDialog = new RoutingDialog(this.columnHeaders.routings(), trackNames, AppState2.owner);
            routingDialog.setLocationRelativeTo(routingDialog.getOwner());
            // The dialog is modal, so confirmed and routings are read only after it closes.
            routingDialog.setModal(true);
            routingDialog.setVisible(true);
            if (routingDialog.confirmed) {
                this.columnHeaders.routings().setAll(routingDialog.routings);
                // For each track, the labels list the name of every routing that targets it, once
                // per matching target entry. With routing A targeting {0,2} and B targeting {2},
                // track 0 shows [A], track 1 shows nothing and track 2 shows [A, B].
                for (int j = 0; j < AppState2.channelCount; j++) {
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
                AppState2.controller.onChange(false, null);
            }
        } else if (event.getSource() == this.menus.autoRouteItem) {

            if (this.columnHeaders.routings().size() > 0) {
                // events is filled as a permutation of the track indices and gives the new track
                // order. busEvents marks the tracks already placed, so each track appears exactly
                // once.
                int[] events = new int[AppState2.channelCount];
                boolean[] busEvents = new boolean[AppState2.channelCount];
                int eventsIndex = 0;
                for (int j = 0; j < AppState2.channelCount; j++) {
                    events[j] = 0;
                    busEvents[j] = false;
                }
                // tracks used as routing targets come first, in routing order; the others follow
                for (int y = 0; y < this.columnHeaders.routings().size(); y++) {

                    for (int k = 0; k < ((Routing) this.columnHeaders.routings().get(y)).targetCount(); k++) {
                        // Every routing target must be a track index from 0 to channelCount - 1,
                        // because it indexes busEvents directly.
                        if (!busEvents[((Routing) this.columnHeaders.routings().get(y)).targetAt(k)]) {
                            events[eventsIndex] = ((Routing) this.columnHeaders.routings().get(y)).targetAt(k);
                            busEvents[((Routing) this.columnHeaders.routings().get(y)).targetAt(k)] = true;
                            eventsIndex++;
                        }
                    }
                }

                // Tracks that no routing targets are appended in ascending index order. With four
                // tracks and routings targeting {2} and {0,2}, events becomes [2,0,1,3].
                for (int j = 0; j < AppState2.channelCount; j++) {
                    if (!busEvents[j]) {
                        // Each track is placed at most once, so with valid targets the array fills
                        // exactly. If it is already full, a message is logged and filling stops.
                        if (eventsIndex < AppState2.channelCount) {
                            events[eventsIndex] = j;
                            busEvents[j] = true;
                            eventsIndex++;
                        } else {
                            Log.log(new LongArrayString(new long[]{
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

                // The history entry stores the inverse of the new order: values[track] is the
                // position that track moves to. With events = [2,0,1,3], values becomes [1,2,0,3].
                // The entry is added before autoRoute applies the order, as every undoable edit in
                // this method records its entry before changing anything.
                IntArraySaver intArray = new IntArraySaver(this);
                intArray.values = new int[events.length];
                for (int i = 0; i < events.length; i++) {
                    intArray.values[events[i]] = i;
                }
                EditHistory.addEntry(new Object[] {intArray}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                 -4046656110650282962L,
                                                                                                 9146136416415056793L,
                                                                                                 -1132399548509600637L,
                                                                                                 3801263335340143396L
                                                                                                 }).toString()), (byte) 0, 0, null);
                autoRoute(events);
            }
        } else if (event.getSource() == this.menus.formatItem) {
            ValueDialog channelCountDialog = new ValueDialog(this.selectionHandler.getFormat(), false, AppState2.owner);
            channelCountDialog.setModal(true);
            channelCountDialog.setLocationRelativeTo(channelCountDialog.getOwner());
            channelCountDialog.setVisible(true);
            if (channelCountDialog.isConfirmed()) {
                this.selectionHandler.setChannelCount(channelCountDialog.getValue());

            }
        } else if (event.getSource() == this.menus.outputDeviceItem) {
            // Choosing an output device needs at least one device and a default output. Either
            // failure shows the same message.
            int count = this.selectionHandler.getOutputDeviceCount();
            if (count > 0) {
                if (this.selectionHandler.getDefaultOutput() != null) {
                    ButtonBar buttonDialog = new ButtonBar(this.selectionHandler.getOutputDevices(), this.selectionHandler.getDefaultOutput(),
                                                           false, AppState2.owner);
                    buttonDialog.setLocationRelativeTo(buttonDialog.getOwner());
                    buttonDialog.setModal(true);
                    buttonDialog.setVisible(true);
                    if (buttonDialog.isConfirmed()) {
                        EditHistory.addEntry(new Object[] {this.selectionHandler}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                                          1389089543172578105L,
                                                                                                                          -6123612530934420065L,
                                                                                                                          5323353439049762745L,
                                                                                                                          -7072691952974947980L
                                                                                                                          }).toString()), (byte) 0, 0, null);
                        // The device and the device index are both taken from the same selection.
                        this.selectionHandler.getDefaultOutput().setDevice(this.selectionHandler.getOutputDevice(buttonDialog.getSelection()));
                        this.selectionHandler.getDefaultOutput().setDeviceIndex(buttonDialog.getSelection());
                        AppState2.controller.onChange(false, null);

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

        } else if (event.getSource() == this.menus.zoomInItem || event.getSource() == this.columnHeaders.toolbar().zoomButtons().zoomInButton()) {
            if (this.columnHeaders.toolbar().zoomIn()) {
                AppState2.controller.onChange(false, null);
            }

        } else if (event.getSource() == this.menus.zoomToFitItem) {
            if (this.columnHeaders.toolbar().zoomToFit()) {
                AppState2.controller.onChange(false, null);
            }

        } else if (event.getSource() == this.menus.scaleItem) {
            ProjectModel model = this.columnHeaders;
            ScaleDialog scaleDialog = new ScaleDialog(model.ruler.scale(), false, true, AppState2.owner);
            scaleDialog.setModal(true);
            scaleDialog.setLocationRelativeTo(model);
            scaleDialog.setVisible(true);
            if (scaleDialog.isConfirmed()) {
                // A history entry is added only when the scale actually changes. The scale is
                // still set, the ruler redrawn and a change reported on every confirm.
                if (model.ruler.scale().differsFrom(scaleDialog.getScale())) {
                    EditHistory.addEntry(new Object[] {model.ruler}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                              8305040872008432182L,
                                                                                                              -2389830553338942071L,
                                                                                                              5955271893058667193L,
                                                                                                              -7789863840564941068L,
                                                                                                              1928734005222978042L
                                                                                                              }).toString()), (byte) 0, 0, null);
                }
                model.ruler.scale().set(scaleDialog.getScale());
                model.ruler.revalidate();
                model.ruler.repaint();
                AppState2.controller.onChange(false, null);
            }

        } else if (event.getSource() == this.menus.zoomOutItem || event.getSource() == this.columnHeaders.toolbar().zoomButtons().zoomOutButton()) {
            if (this.columnHeaders.toolbar().zoomOut()) {
                AppState2.controller.onChange(false, null);
            }

        } else if (event.getSource() == this.menus.stripLevelItem) {
            this.rowHeaders.editStripLevel(selectedTrack());
        } else if (event.getSource() == this.menus.stripPanItem) {
            this.rowHeaders.editStripPan(selectedTrack());

        } else if (event.getSource() == this.menus.firstToggleItem()) {
            updateFirstToggle(selectedTrack(), true);
        } else if (event.getSource() == this.menus.secondToggleItem()) {
            updateSecondToggle(selectedTrack(), true);
        } else if (event.getSource() == this.menus.thirdToggleItem()) {
            updateThirdToggle(selectedTrack(), true);

        } else if (event.getSource() == this.menus.clearAutomationRangeItem) {
            // An empty selection, where start equals end, does nothing.
            if (this.columnHeaders.selectionStart != this.columnHeaders.selectionEnd) {
                DocumentModel arr = this.columnHeaders.arrangements[this.columnHeaders.activeIndex];
                double start = this.columnHeaders.selectionStart;
                double end = this.columnHeaders.selectionEnd;
                // Only a visible automation lane that has automation is cleared.
                if (arr.automationTrack.automation() != null && arr.automationTrack.isVisible()) {
                    // The history entry and the change notice name the arrangement by the index
                    // that findIndex returns.
                    int[] events = new int[] {AppState2.controller.findIndex(arr)};
                    double tempStart;
                    // selectionStart may be greater than selectionEnd. The bounds are swapped so
                    // that start is never greater than end.
                    if (start > end) {
                        tempStart = start;
                        start = end;
                        end = tempStart;
                    }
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
                    // Removal runs from the last point down, so removing index j leaves the
                    // indices still to visit unchanged. Stopping at j > 0 keeps the first point.
                    for (int j = arr.automationTrack.automation().size() - 1; j > 0; j--) {

                        AutomationPoint ap = arr.automationTrack.automation().get(j);

                        if (ap.getX() > start && ap.getX() < end) {
                            arr.automationTrack.automation().remove(j);

                        }
                    }
                    // Revalidating, repainting and the change notice happen only when a point was
                    // removed.
                    if (process) {
                        arr.automationTrack.revalidate();
                        arr.automationTrack.repaint();
                        AppState2.controller.onChange(false, events);
                    }
                }
            }
        } else if (event.getSource() == this.menus.deleteTrackItem) {
            if (!canClose()) {
                return;
            }
            if (canClose()) {
                // The removal state is built with the selected track before deleteTrack removes
                // it.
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
            // The change notice reports the track that is selected after the deletion.
            AppState2.controller.onChange(false, new int[] {selectedTrack()});
        } else if (event.getSource() == this.menus.editTrackItem) {
            editTrack(selectedTrack());
        } else if (event.getSource() == this.menus.effectWindowItem) {

            // Only one effect window is kept open. An existing one, matched by exact class, gets
            // the focus instead. Every entry in openWindows must be a JDialog for this cast.
            for (int i = 0; i < AppState2.openWindows.size(); i++) {
                if (((JDialog) AppState2.openWindows.get(i)).getClass() == EffectWindow.class) {
                    ((JDialog) AppState2.openWindows.get(i)).requestFocus();
                    return;
                }
            }
            EffectWindow effectDialog;
            effectDialog = new EffectWindow(this.selectionHandler.getMainBus(), StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                                    2550184030886135919L,
                                                                                                                    -4745734490586612521L,
                                                                                                                    4341169851427397769L
                                                                                                                    }).toString()), this.selectionHandler
                                            .getFormat(), this.columnHeaders.mainBus(), (SlotChangeListener) AppState2.controller, AppPaths.presetPath,
                                            AppPaths.userPath, AppPaths.scratchPath, AppPaths.exportPath, AppState2.owner);
            effectDialog.setLocationRelativeTo(effectDialog.getOwner());
            // The window is non-modal, so editing continues while it is open. Like the strip
            // dialog, it is listened to and registered in openWindows.
            effectDialog.setModal(false);
            effectDialog.setVisible(true);
            effectDialog.addWindowListener(this);
            AppState2.openWindows.add(effectDialog);

        } else if (event.getSource() == this.menus.duplicateTrackItem) {
            duplicateTrack(selectedTrack());
        } else if (event.getSource() == this.menus.clearEffectsItem) {
            clearTrackEffects(selectedTrack());
        } else if (event.getSource() == this.menus.trackActiveItem()) {
            int track = selectedTrack();
            // The active state can only be toggled on a channel with no side-chain; otherwise a
            // message is shown.
            if (this.selectionHandler.getChannel(track).sideChain() == null) {
                boolean sidechain = false;
                // If any effect on the channel allows side-chaining, the user is asked first. Only
                // option 0 continues; option 1 and any other result return without a change.
                for (int j = 0; j < this.selectionHandler.getChannel(track).effects().size(); j++) {
                    if (!sidechain && ((EffectSlot) this.selectionHandler.getChannel(track).effects().get(j)).getActiveEffect().allowsSideChaining()) {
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

                    if (option == 1) {
                        return;
                    }
                    if (option != 0) {
                        return;
                    }
                }
                int[] events = new int[] {track};
                // The entry is given both the channel and the menu item, and it is added before
                // the active flag is inverted.
                EditHistory.addEntry(new Object[] {this.selectionHandler.getChannel(track), this.menus.trackActiveItem()}, StringDecoder2.decode(new LongArrayString(new long[]{
                                                                                                                                               828383985182265125L,
                                                                                                                                               -7978406571291809592L,
                                                                                                                                               4986874881533257141L,
                                                                                                                                               -5246552262219838937L
                                                                                                                                               }).toString()), (byte) 0, 0, events);
                this.selectionHandler.getChannel(track).setActive(!this.selectionHandler.getChannel(track).isActive());
                AppState2.controller.onChange(false, events);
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
            int track = selectedTrack();
            // Effect properties cannot be opened while playback runs on an active channel.
            if (this.selectionHandler.isPlaying() && this.selectionHandler.getChannel(selectedTrack()).isActive()) {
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
            // getSelectedIndex() gives -1 when nothing is selected. That case, and any index
            // beyond the channel's effects, shows a message instead of a dialog.
            if (item < this.selectionHandler.getChannel(track).effects().size() && item >= 0) {
                EffectPropertiesDialog effectDialog;
                EffectSlot effect = (EffectSlot) this.selectionHandler.getChannel(track).effects().get(item);
                effectDialog = new EffectPropertiesDialog(effect, this.columnHeaders.mainBus(), 0, this.columnHeaders.selectedIndex(),
                                                          (byte) 0, AppState2.owner);
                effectDialog.setLocationRelativeTo(effectDialog.getOwner());
                effectDialog.setVisible(true);
                if (effectDialog.isAccepted()) {
                    AppState2.controller.onChange(false, new int[] {track});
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
            int track = selectedTrack();
            // Effect parameters are refused under the same condition as effect properties.
            if (this.selectionHandler.isPlaying() && this.selectionHandler.getChannel(selectedTrack()).isActive()) {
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
            if (item < this.selectionHandler.getChannel(track).effects().size() && item >= 0) {
                EffectParamDialog effectDialog;
                EffectSlot effect = (EffectSlot) this.selectionHandler.getChannel(track).effects().get(item);
                effectDialog = new EffectParamDialog(effect, 0, (byte) 1, AppState2.owner);
                effectDialog.setLocationRelativeTo(effectDialog.getOwner());
                effectDialog.setVisible(true);
                if (effectDialog.confirmed) {
                    AppState2.controller.onChange(false, new int[] {track});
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
        } else if (event.getSource() == this.menus.busItem) {
            // The menu and each strip's bus button pass -1, while the bus popup passes the index
            // of the chosen item.
            setTrackBus(selectedTrack(), -1);
        } else if (event.getSource() == this.menus.mixerItem) {
            openMixer();

        } else if (event.getSource() == this.menus.deleteItem) {
            // Clip edits are gated by canClose(). events is taken before clearSelection(), so the
            // notice names the track that was selected when the edit ran.
            if (canClose()) {
                if (this.columnHeaders.deleteSelected()) {
                    int[] events = new int[] {selectedTrack()};
                    clearSelection();
                    AppState2.controller.onChange(false, events);
                }
            }
        } else if (event.getSource() == this.menus.cutItem) {
            if (canClose() && this.columnHeaders.cutSelected(this)) {
                int[] events = new int[] {selectedTrack()};
                clearSelection();
                AppState2.controller.onChange(false, events);
            }

        } else if (event.getSource() == this.menus.duplicateItem) {

            if (canClose() && this.columnHeaders.duplicateSelected()) {
                int[] events = new int[] {selectedTrack()};
                clearSelection();
                AppState2.controller.onChange(false, events);
            }
        } else if (event.getSource() == this.menus.shiftLeftItem) {
            this.columnHeaders.shiftLeft();
        } else if (event.getSource() == this.menus.shiftRightItem) {
            this.columnHeaders.shiftRight();
        } else if (event.getSource() == this.menus.insertItem) {
            if (this.columnHeaders.insertAtCursor()) {
                int[] events = new int[] {selectedTrack()};
                clearSelection();
                AppState2.controller.onChange(false, events);
            }
        } else if (event.getSource() == this.menus.reverseItem) {
            if (this.canClose()) {
                this.columnHeaders.reverseSelected();
            }
        } else if (event.getSource() == this.menus.fadeInItem()) {
            if (this.columnHeaders.fadeInSelected()) {
                AppState2.controller.onChange(false, new int[] {selectedTrack()});
            }
        } else if (event.getSource() == this.menus.fadeOutItem()) {
            if (this.columnHeaders.fadeOutSelected()) {
                AppState2.controller.onChange(false, new int[] {selectedTrack()});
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
        } else if (event.getSource() == this.columnMenuBar.stripLevelItem()) {
            int track = selectedTrack();
            Point mousePosition = new Point(this.columnMenuBar.popupX() - this.columnHeaders.scrollPane().getViewport().getViewPosition().x,
                                            this.columnMenuBar.popupY() - this.columnHeaders.scrollPane().getViewport().getViewPosition().y);
            this.rowHeaders.editStripLevel(track);
        } else if (event.getSource() == this.columnMenuBar.stripPanItem()) {
            int track = selectedTrack();
            Point mousePosition = new Point(this.columnMenuBar.popupX() - this.columnHeaders.scrollPane().getViewport().getViewPosition().x,
                                            this.columnMenuBar.popupY() - this.columnHeaders.scrollPane().getViewport().getViewPosition().y);
            this.rowHeaders.editStripPan(track);
        } else if (event.getSource() == this.columnMenuBar.firstToggleItem()) {
            updateFirstToggle(selectedTrack(), true);
        } else if (event.getSource() == this.columnMenuBar.secondToggleItem()) {
            updateSecondToggle(selectedTrack(), true);
        } else if (event.getSource() == this.columnMenuBar.thirdToggleItem()) {
            updateThirdToggle(selectedTrack(), true);

        } else if (event.getSource() == this.columnMenuBar.editTrackItem()) {
            int track = selectedTrack();
            Point mousePosition = new Point(this.columnMenuBar.popupX(), this.columnMenuBar.popupY());
            editTrack(track);
        } else if (event.getSource() == this.columnMenuBar.duplicateTrackItem()) {
            duplicateTrack(selectedTrack());
        } else if (event.getSource() == this.columnMenuBar.clearEffectsItem()) {
            clearTrackEffects(selectedTrack());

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
                AppState2.controller.onChange(false, new int[] {selectedTrack()});

            }

        } else if (event.getSource() == this.columnMenuBar.reverseItem()) {
            if (this.canClose()) {
                Point mousePosition = new Point(this.columnMenuBar.popupX(), this.columnMenuBar.popupY());
                this.columnHeaders.reverseSelected();
            }
        } else if (event.getSource() == this.columnMenuBar.fadeInItem()) {
            if (this.columnHeaders.fadeInSelected()) {
                AppState2.controller.onChange(false, new int[] {selectedTrack()});
            }
        } else if (event.getSource() == this.columnMenuBar.fadeOutItem()) {
            if (this.columnHeaders.fadeOutSelected()) {
                AppState2.controller.onChange(false, new int[] {selectedTrack()});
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
                int[] events = new int[] {selectedTrack()};
                clearSelection();
                AppState2.controller.onChange(false, events);

            }
        } else if (event.getSource() == this.columnMenuBar.removeItem()) {
            if (this.canClose()) {
                removeSelected();
            }

        } else if (event.getSource() == this.columnMenuBar.automationValueItem()) {
            // Editing an automation value is refused while the selected channel is armed during
            // playback. It also needs automation on the lane and an active marker, and returns
            // silently if either is missing.
            if (this.selectionHandler.getChannel(this.columnHeaders.selectedIndex()).isArmed() && this.selectionHandler.isPlaying()) {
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
            if (this.columnHeaders.trackAt(this.columnHeaders.selectedIndex()).automationLane().automation() == null) {
                return;
            }
            float oldValue = 0.0f;
            if (ProjectModel.activeMarker == null) {
                return;
            }
            oldValue = ProjectModel.activeMarker.getY();
            Automation automation = this.columnHeaders.trackAt(this.columnHeaders.selectedIndex()).automationLane().automation();
            AutomationValueDialog dialog = new AutomationValueDialog(automation, ProjectModel.activeMarker, AppState2.owner);
            dialog.setLocationRelativeTo(AppState2.owner);
            dialog.setModal(true);
            // The dialog is modal, so its input value is read only after it closes.
            dialog.setVisible(true);
            // the entered value is mapped from the automation's range onto -1..1
            float newValue = -1.0F + ((float) MathUtil.round(dialog.getInputValue(), automation.getDisplayDecimals()) - automation.getMinimum())
                    * 2.0F / (automation.getMaximum() - automation.getMinimum());

            // The marker is put back to its old value before the history entry is added, and only
            // then set to the new one. This way the entry is taken while the lane still holds the
            // pre-edit value. Nothing is recorded when the value is unchanged. The input is first
            // rounded to the automation's display decimals. With a minimum of 0, a maximum of 100
            // and an input of 75, newValue is -1 + 75 * 2 / 100 = 0.5.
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
                AppState2.controller.onChange(false, events);

            }

        } else if (event.getSource() == super.connection.fileBar().newButton()) {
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
            runActionOne();
        } else if (event.getSource() == super.connection.actionBar().actionTwoButton()) {
            runActionTwo();
        } else if (event.getSource() == super.connection.actionBar().actionThreeButton()) {
            runActionThree();
        } else if (event.getSource() == super.connection.actionBar().actionFourButton()) {
            runActionFour();
        } else if (event.getSource() == this.enableItem) {
            // Enable and disable act on whatever automation the automation field holds.
            this.automation.setIsActive(true);
        } else if (event.getSource() == this.disableItem) {
            this.automation.setIsActive(false);
        } else {

            // Sources not matched above are searched in this order: registered effect menu items,
            // the controls on each track strip, the strips of open strip dialogs, then the bus
            // popup. The first match handles the event and returns.
            for (int i = 0; i < EffectRegistry.descriptors.size(); i++) {

                if (event.getSource() == ((EffectDescriptor) EffectRegistry.descriptors.get(i)).menuItem()) {
                    addRegisteredEffect(i);
                    return;
                }
            }

            for (int i = 0; i < AppState2.channelCount; i++) {
                if (event.getSource() == this.rowHeaders.getStrip(i).firstToggle()) {
                    updateFirstToggle(i, true);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).secondToggle()) {
                    updateSecondToggle(i, true);
                    return;
                }
                if (event.getSource() == this.rowHeaders.getStrip(i).thirdToggle()) {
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
            }
            for (int i = 0; i < AppState2.openWindows.size(); i++) {

                if (AppState2.openWindows.get(i) instanceof StripDialog) {
                    StripDialog stripDialog = (StripDialog) AppState2.openWindows.get(i);
                    for (int y = 0; y < AppState2.channelCount; y++) {

                        if (event.getSource() == stripDialog.getStrip(y).effectsButton()) {
                            if (this.selectionHandler.getChannel(y).effects().size() > 0) {
                                String[] labels = new String[this.selectionHandler.getChannel(y).effects().size()];
                                for (int j = 0; j < this.selectionHandler.getChannel(y).effects().size(); j++) {

                                    labels[j] = ((EffectSlot) this.selectionHandler.getChannel(y).effects().get(j)).getName();
                                }
                                // The popup lists the channel's effect names in order. It is kept
                                // in busPopup so its items can be matched on a later event. With
                                // no effects no popup is shown, but the event is still consumed.
                                this.busPopup = new EditorPopupMenu(labels, y, this);
                                // The popup opens at an offset of 16, 16 from the button that was
                                // pressed.
                                this.busPopup.show((Component) event.getSource(), 16, 16);

                            }
                            return;
                        } else if (event.getSource() == stripDialog.getStrip(y).firstToggle()) {
                            updateFirstToggle(y, true);
                            return;
                        } else if (event.getSource() == stripDialog.getStrip(y).secondToggle()) {
                            updateSecondToggle(y, true);
                            return;
                        }
                    }
                }
            }

            // Each popup item's index is passed as the bus index for the track the popup was built
            // for. Only the most recently built popup is checked.
            if (this.busPopup != null) {
                for (int y = 0; y < this.busPopup.items().length; y++) {

                    if (event.getSource() == this.busPopup.items()[y]) {
                        setTrackBus(this.busPopup.trackIndex(), y);

                    }
                }
            }
        }

    }
}

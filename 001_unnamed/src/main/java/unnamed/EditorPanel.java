/*
 * Drives a single-document audio editor: one panel receives the action, mouse, component, window,
 * list-selection and automation events of every widget it builds, and picks the handler by
 * comparing the event source with each known component. All audio work goes through the
 * AudioEngine in project, and only through its channel 0; that channel's effect chain is kept in
 * step with the side panel's effect list, and its gain and balance automations feed the timeline's
 * automation lane. Zoom is the shared pixels-per-time factor Counters.medium.factor, and every
 * conversion between pixels and time, and every read-out sent to the window as a time ×1000,
 * divides by it. Edits record an EditHistory entry keyed by the history id of the open document's
 * ExportUtils entry. Playback is ticked by one static Timer shared by all instances, created when
 * playback starts and cancelled by stopPlayback, while writeState and readState persist the
 * engine, TrackState, gain editor and timeline in a fixed order.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationEvent;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.orgenerator.GeneratorInterface;
import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Dictionary;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import javazoom.jl.converter.WaveFileObuffer;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.Obuffer;
import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

/**
 * Acts as its own listener for the toolbar, the popup items, the side panel, the timeline and the
 * window's transport, so every handler below starts by asking which component fired. TrackState
 * supplies connection (the window) and position, and the ProgressTarget pair stores its values in
 * filePath and outputChannel.
 */
public final class EditorPanel extends TrackState implements AutomationListener, ProgressTarget, ActionListener, ComponentListener, MouseListener, WindowListener, ListSelectionListener, RefreshHook {
    /**
     * Holds the gain editor (gainEditor) with its gain and balance widgets, the effect list
     * automationChooser, the automation list and the browse button; the handlers below read the
     * selected effect and the selected automation from it.
     */
    SidePanel sidePanel;
    /**
     * The editing area; its documentState is the open document, or null when nothing is open, and
     * several handlers test that before working.
     */
    AppFrame timeline;
    /**
     * Toolbar whose buttons are matched one by one in actionPerformed; addListener(this) is called
     * on it again each time a file is added to the recent list.
     */
    Document2 toolbar;
    /**
     * Source of the popup-menu items (open, close, reload, save as, remove, move, edit point),
     * which actionPerformed routes to the same handlers as the matching toolbar buttons; the
     * timeline gets the same instance.
     */
    private PopupItems popupHandler;
    /**
     * Right-click menu over the gain and balance widgets with two items; mousePressed shows only
     * the item that would change selectedAutomation's state.
     */
    private JPopupMenu popupMenu;
    private JMenuItem enableAutomationItem;
    private JMenuItem disableAutomationItem;
    /**
     * Automation the popup menu acts on: channel 0's automation 0 for the gain widgets or
     * automation 1 for the balance widgets, set by mousePressed just before the menu shows.
     */
    private Automation selectedAutomation;
    /**
     * The audio engine; everything in this class reads and edits only its channel 0, and
     * addEffect, removeEffect and the move methods lock on that channel object while changing its
     * effects.
     */
    AudioEngine project = new AudioEngine(1, this, false);
    /**
     * Visible x at the last rebuild triggered by scrolling; componentMoved rebuilds the document
     * only once the view is more than one view width away from it.
     */
    private int lastScrollX;
    /**
     * Message side of ProgressTarget, starting as null; it is passed as the first argument each
     * time fileListener is told which file is open.
     */
    String filePath;
    /**
     * Progress side of ProgressTarget, starting at 3; only setProgress and getProgress touch it in
     * this class.
     */
    int outputChannel;
    /**
     * Told which file is open after the actions that open, close or save a file, with null when
     * the timeline has no document.
     */
    private PathFileConsumer fileListener;
    /**
     * Set true as the constructor's last step; automationActivated adds an undo entry only after
     * that, so activations during construction leave no history.
     */
    transient boolean initialized;
    /** Ticks the play cursor and clock while the editor plays; shared, null while stopped. */
    static Timer playbackTimer;

    public final SidePanel getSidePanel() {
        return this.sidePanel;
    }

    /**
     * Picks the action by the identity of the event source, testing in order: toolbar buttons
     * (plus a few of the timeline's own toggles), popup items, the window's controls, playback
     * panel and action bar, the side panel's buttons, the two popup-menu items and the browse
     * button. The first match wins. An unmatched source is looked up among the effect registry's
     * menu items, then the generator registry's, then the toolbar's recent-file items, and an
     * event that matches none of them does nothing.
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.toolbar.openButton) {
            openFile();
        } else if (actionEvent.getSource() == this.toolbar.saveButton) {
            // Runs the close flow: saveProject asks about unsaved changes and then closes the
            // document; the popup's close item does the same.
            saveProject(true, true);
        } else if (actionEvent.getSource() == this.toolbar.reloadButton) {
            this.timeline.reload();
        } else if (actionEvent.getSource() == this.toolbar.openRecentButton) {
            // Only when timeline.canSave() returns true does the document's path become the newest
            // recent file and the start directory of later save dialogs, and the file listener
            // hears of the current file.
            if (this.timeline.canSave()) {
                Locator locator = this.timeline.documentState.getLocator();
                File file = new File(locator.getPath());
                AppPaths.addRecentFile(file);
                AppPaths.lastSaveDirectory = file.getParent();
                this.toolbar.addListener(this);
                if (this.timeline.documentState == null) {
                    this.fileListener.accept(this.filePath, null);
                } else {
                    this.fileListener.accept(this.filePath, this.timeline.documentState.getFile());
                }
            }
        } else if (actionEvent.getSource() == this.toolbar.zoomInButton) {
            zoomIn();
        } else if (actionEvent.getSource() == this.toolbar.zoomOutButton) {
            zoomOut();
        } else if (actionEvent.getSource() == this.toolbar.zoomInFirstLaneButton) {
            zoomInFirstLane();
        } else if (actionEvent.getSource() == this.toolbar.zoomInSecondLaneButton) {
            zoomInSecondLane();
        } else if (actionEvent.getSource() == this.toolbar.zoomInThirdLaneButton) {
            zoomInThirdLane();
        } else if (actionEvent.getSource() == this.toolbar.resetMarkersButton) {
            this.timeline.viewScroll.reset();
        } else if (actionEvent.getSource() == this.toolbar.enableSnapButton) {
            // Snap state lives in the shared MidiManager.toggle, so the change reaches every view
            // that reads it. The document is rebuilt and TaskRunner.busy is set, the pair that
            // follows every rebuild in this class, and then the side panel is laid out again.
            MidiManager.toggle.enabled = true;
            this.timeline.documentState.rebuild();
            TaskRunner.busy = true;
            this.sidePanel.revalidate();
            this.sidePanel.repaint();
        } else if (actionEvent.getSource() == this.toolbar.disableSnapButton) {
            MidiManager.toggle.enabled = false;
            this.timeline.documentState.rebuild();
            TaskRunner.busy = true;
            this.sidePanel.revalidate();
            this.sidePanel.repaint();
        } else if (actionEvent.getSource() == this.toolbar.historyButton) {
            // Undo: the open document's ExportUtils entry gives the history id passed to
            // EditHistory.undo. indexOf returns a negative value for an untracked file, and
            // historyId then stays 0. The same lookup recurs before many EditHistory calls below.
            Locator locator = this.timeline.documentState.getLocator();
            int index = 0;
            if (this.timeline.documentState != null) {
                index = ExportUtils.indexOf(new File(locator.getPath()));
            }
            int historyId = 0;
            if (index >= 0) {
                historyId = ExportUtils.entry(index).historyId;
            }
            EditHistory.undo(historyId);
            // Open PresetDialogs are told to refresh so that their controls show the values after
            // the undo; other windows in openWindows are left alone.
            for (int i = 0; i < MidiManager.openWindows.size(); i++) {
                if (MidiManager.openWindows.get(i) instanceof PresetDialog) {
                    ((PresetDialog) MidiManager.openWindows.get(i)).refreshControls();
                }
            }
            // The undo can change what the timeline shows, so the loop read-outs, the holder's
            // layout and the document's rendering are all redone.
            updateLoopRange();
            this.timeline.sidePanelHolder.getLayout().layoutContainer(this.timeline.sidePanelHolder);
            if (this.timeline.documentState != null) {
                this.timeline.documentState.rebuild();
                TaskRunner.busy = true;
            }
        } else if (actionEvent.getSource() == this.toolbar.stopButton) {
            stopPlayback();
        } else if (actionEvent.getSource() == this.toolbar.rewindButton) {
            // Toolbar transport buttons lead to handlers that are named differently: rewindButton
            // runs rewind, which starts playback, fastForwardButton runs resetZoom,
            // skipToEndButton runs skipToEnd and resetZoomButton runs returnToStart.
            rewind();
        } else if (actionEvent.getSource() == this.toolbar.fastForwardButton) {
            resetZoom();
        } else if (actionEvent.getSource() == this.toolbar.skipToEndButton) {
            skipToEnd();
        } else if (actionEvent.getSource() == this.toolbar.resetZoomButton) {
            returnToStart();
        } else if (actionEvent.getSource() == this.toolbar.separateChannelsOn) {
            // The two separate-channels buttons act as a pair: each click selects one button,
            // clears the other and sets the engine's separateChannels to match.
            this.toolbar.separateChannelsOn.setSelected(true);
            this.toolbar.separateChannelsOff.setSelected(false);
            this.project.separateChannels = true;
        } else if (actionEvent.getSource() == this.toolbar.separateChannelsOff) {
            this.toolbar.separateChannelsOn.setSelected(false);
            this.toolbar.separateChannelsOff.setSelected(true);
            this.project.separateChannels = false;
        } else if (actionEvent.getSource() == this.toolbar.showEffectsButton) {
            showPathPicker();
        } else if (actionEvent.getSource() == this.toolbar.showMixerButton || actionEvent.getSource() == this.timeline.viewScroll.controls.toggleButton) {
            // The mixer button and the view scroller's own toggle button share this one toggle.
            this.timeline.viewScroll.toggle();
        } else if (actionEvent.getSource() == this.toolbar.showTimelineButton) {
            this.timeline.getMixerControls().open();
        } else if (actionEvent.getSource() == this.toolbar.toggleMixerButton || actionEvent.getSource() == this.timeline.getMixerControls().getHeader().getToggleButton()) {
            this.timeline.getMixerControls().toggle();
        } else if (actionEvent.getSource() == this.toolbar.showSettingsButton) {
            // The settings dialog runs modally on the channels model. After confirmation, if
            // isChangeAllowed returns false for the new settings, an undo entry for the channels
            // view is added with history id 0; the settings are copied into the model in either
            // case.
            AppFrame frame = this.timeline;
            SettingsDialog2 dialog = new SettingsDialog2(frame.channels.getModel(), false, true, MidiManager.mainWindow);
            dialog.setModal(true);
            dialog.setLocationRelativeTo(frame);
            dialog.setVisible(true);
            if (dialog.isConfirmed()) {
                if (!frame.channels.getModel().isChangeAllowed(dialog.getSettings())) {
                    EditHistory.addEntry(new Object[]{frame.channels}, StringDecoder2.decode(new LongArrayString(new long[]{715414629693044482L, -7497797372104372732L, -7767603825107608294L, -3887271773703452012L, 1566415708590380205L}).toString()), (byte) 1, 0, null);
                }
                frame.channels.getModel().copyFrom(dialog.getSettings());
                frame.channels.revalidate();
                frame.channels.repaint();
            }
        } else if (actionEvent.getSource() == this.toolbar.openFromListButton) {
            // Lists the project and temp-file entries of ExportUtils in a modal picker and loads
            // the chosen one in place of the open document; with no open document, only a message
            // is shown. The follow-up after the branch (file listener, loop read-outs, layout,
            // rebuild and repaint thread) runs in both cases.
            AppFrame frame = this.timeline;
            GainEditorPanel editor = getSidePanel().getGainEditor();
            if (frame.documentState == null) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{6369986104714359937L, -7566079899686536781L, 1748359319427506241L, -851636850118132418L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-7658278821740530891L, -2777911390804623235L}).toString()), 0);
            } else {
                ProjectFileFilter projectFilter = new ProjectFileFilter();
                TempFileFilter backupFilter = new TempFileFilter();
                Vector names = new Vector<>(0);
                for (int i = 0; i < ExportUtils.entries.size(); i++) {
                    // A name comes from the entry's saved file when it has one, otherwise from its
                    // working file, and only when that file passes the project or temp filter;
                    // null entries are skipped.
                    if (ExportUtils.entry(i) != null) {
                        if (ExportUtils.entry(i).getSavedFile() != null) {
                            if (projectFilter.accept(ExportUtils.entry(i).getSavedFile()) || backupFilter.accept(ExportUtils.entry(i).getSavedFile())) {
                                String name = ExportUtils.entry(i).getSavedFile().getName();
                                // A name ending in the given suffix loses its last four characters
                                // before it is listed.
                                if (name.endsWith(new LongArrayString(new long[]{3901465611063013681L, -7888133687819689947L}).toString())) {
                                    name = name.substring(0, name.length() - 4);
                                }
                                names.add(name);
                            }
                        } else if (projectFilter.accept(ExportUtils.entry(i).getFile()) || backupFilter.accept(ExportUtils.entry(i).getFile())) {
                            String name = ExportUtils.entry(i).getFile().getName();
                            if (name.endsWith(new LongArrayString(new long[]{3901465611063013681L, -7888133687819689947L}).toString())) {
                                name = name.substring(0, name.length() - 4);
                            }
                            names.add(name);
                        }
                    }
                }
                // The picker reads and writes the chosen position through this one-element array;
                // position 0 is preselected.
                int[] selection = new int[1];
                selection[0] = 0;
                ListPickerDialog picker = new ListPickerDialog(names, selection, false, MidiManager.mainWindow);
                picker.setLocationRelativeTo(MidiManager.mainWindow);
                picker.setModal(true);
                picker.setVisible(true);
                if (picker.isConfirmed()) {
                    // The chosen position is turned back into an entry index by counting, in entry
                    // order, the entries whose working file passes either filter. With a choice of
                    // 1, count goes -1, 0, 1, so the second such entry is picked.
                    int count = -1;
                    boolean found = false;
                    int target = -1;
                    for (int i = 0; i < ExportUtils.entries.size() && !found; i++) {
                        if (ExportUtils.entry(i) != null) {
                            File file = new File(ExportUtils.entry(i).getFile().getPath());
                            if (projectFilter.accept(file) || backupFilter.accept(file)) {
                                count++;
                            }
                            if (count == picker.getSelection()[0]) {
                                target = i;
                                found = true;
                            }
                        }
                    }
                    // A chosen position with no matching entry leaves target at -1, and that case
                    // is only logged.
                    if (target >= 0 && target <= ExportUtils.entries.size()) {
                        frame.loadFile(ExportUtils.entry(target).getFile(), this, editor, true);
                    } else {
                        ErrorLog.log(new LongArrayString(new long[]{-7944292646380094915L, 1582297728979941326L, -2023054560865602339L, -2049965545189020985L, 5296668158009277310L, 4119145834997875762L, 975952941212959322L, 2847695973979913941L}).toString());
                    }
                }
            }
            if (this.timeline.getDocument() != null) {
                this.fileListener.accept(this.filePath, this.timeline.getDocument().getFile());
            } else {
                this.fileListener.accept(this.filePath, null);
            }
            updateLoopRange();
            this.timeline.sidePanelHolder.getLayout().layoutContainer(this.timeline.sidePanelHolder);
            if (this.timeline.getDocument() != null) {
                this.timeline.getDocument().rebuild();
                TaskRunner.busy = true;
                // RepaintWaiter2 runs on its own named thread with the timeline, started after
                // TaskRunner.busy is set; the same pair follows the loads through openFile and the
                // recent-file items.
                Thread thread = new Thread(new RepaintWaiter2(this.timeline));
                thread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
                thread.start();
            }
        } else if (actionEvent.getSource() == this.toolbar.addEffectButton) {
            // When addEffectItem reports success, the window's transport and the toolbar's
            // selection tools are disabled.
            if (this.timeline.addEffectItem(this.toolbar, (ActionListener) this)) {
                super.connection.getControls().setTransportEnabled(false);
                this.toolbar.setSelectionEnabled(false);
            }
        } else if (actionEvent.getSource() == this.toolbar.removeEffectButton) {
            this.timeline.removeEffectItem(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.moveUpButton) {
            this.timeline.moveItemUp();
        } else if (actionEvent.getSource() == this.toolbar.moveDownButton) {
            this.timeline.moveItemDown(this.filePath, this.fileListener);
        } else if (actionEvent.getSource() == this.toolbar.cutButton) {
            this.timeline.cut(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.copyButton) {
            this.timeline.copy(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.pasteButton) {
            this.timeline.paste(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.deleteButton) {
            this.timeline.delete(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.silenceButton) {
            this.timeline.silence(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.trimButton) {
            this.timeline.trim(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.gainButton) {
            // Gain goes through the side panel's gain editor; the other edit buttons pass the
            // toolbar and this panel to the timeline.
            this.timeline.applyGain(this.sidePanel.getGainEditor());
        } else if (actionEvent.getSource() == this.toolbar.insertButton) {
            this.timeline.insert(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.normalizeButton) {
            this.timeline.normalize(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.filterButton) {
            this.timeline.filter(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.encodeButton) {
            this.timeline.encode(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.monoButton) {
            // monoButton passes 1 and stereoButton passes 2 to convertChannels.
            this.timeline.convertChannels((byte) 1, this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.stereoButton) {
            this.timeline.convertChannels((byte) 2, this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.pitchSnapButton) {
            this.timeline.pitchSnap(this.toolbar, this);
        } else if (actionEvent.getSource() == this.toolbar.spectrumButton) {
            this.timeline.showSpectrum();
        } else if (actionEvent.getSource() == this.toolbar.tempoPitchButton) {
            this.timeline.showTempoPitch();
        } else if (actionEvent.getSource() == this.toolbar.clearAutomationButton) {
            // Clears automation points of the lane's automation inside the selection; an empty
            // selection (start pixel equal to end pixel) does nothing. Pixels become times by
            // dividing by the zoom factor: 300 to 600 px at 150 px per unit give 2.0 to 4.0.
            AppFrame frame = this.timeline;
            if (frame.selectionStartX != frame.selectionEndX) {
                double start = frame.selectionStartX / Counters.medium.factor;
                double end = frame.selectionEndX / Counters.medium.factor;
                File file = new File(frame.documentState.getLocator().getPath());
                int index;
                // An undo entry is added only when the document's file is tracked in ExportUtils
                // and has an entry, using that entry's history id.
                if (ExportUtils.isTracked(file) && (index = ExportUtils.indexOf(file)) >= 0) {
                    EditHistory.addEntry(new Object[]{frame.automationLane}, StringDecoder2.decode(new LongArrayString(new long[]{114763999648722174L, 8442571234425053671L, -8039000351408352237L, 8674020689503533872L, -4535810687436568353L}).toString()), (byte) 1, ExportUtils.entry(index).getHistoryId(), null);
                }
                boolean removed = false;
                Automation automation = frame.automationLane.getAutomation();
                if (automation != null) {
                    // Walks from the last point down to index 1, so a removal never shifts a point
                    // that is still to be visited; point 0 is never removed, and only points
                    // strictly between start and end go. With points at 0, 1, 2, 3, 4 and a
                    // selection of 1.5 to 3.5, points 3 and 2 are removed, in that order.
                    for (int i = automation.size() - 1; i > 0; i--) {
                        double x = automation.get(i).getX();
                        if (x > start && x < end) {
                            automation.remove(i);
                            removed = true;
                        }
                    }
                    // The holder is repainted only when something was removed.
                    if (removed) {
                        frame.sidePanelHolder.revalidate();
                        frame.sidePanelHolder.repaint();
                    }
                }
            }
        } else if (actionEvent.getSource() == this.toolbar.addVstButton) {
            // Adding a VST plug-in is refused, each time with a message, while the engine plays
            // and while the native VST library is not loaded.
            if (this.project.isPlaying()) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
            } else if (!VSTSystem.libraryLoaded) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L, 9030706789187320645L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
            } else {
                VSTDialog dialog = new VSTDialog(MidiManager.mainWindow, AppPaths.vstDirectory, AppPaths.vstAppendMode);
                dialog.setModal(true);
                dialog.setLocationRelativeTo(MidiManager.mainWindow);
                dialog.setVisible(true);
                // The dialog's directory, the full plug-in list known to VSTSystem and the append
                // mode are stored in AppPaths whether or not the dialog was confirmed.
                boolean confirmed = dialog.isConfirmed();
                AppPaths.vstDirectory = dialog.getDirectory().getPath();
                AppPaths.pluginPaths.removeAllElements();
                for (int i = 0; i < VSTSystem.getPluginCount(); i++) {
                    AppPaths.pluginPaths.add(VSTSystem.getPluginFile(i).getPath());
                }
                AppPaths.vstAppendMode = dialog.isAppendMode();
                if (confirmed) {
                    int pluginIndex = dialog.getPluginIndex();
                    // Both the plug-in index and the preset index must be in range; otherwise the
                    // same message is shown and nothing is added.
                    if (pluginIndex >= 0 && pluginIndex < VSTSystem.getPluginCount()) {
                        int effectIndex = dialog.getPresetIndex();
                        if (effectIndex >= 0 && effectIndex < dialog.getPresetCount()) {
                            String name = dialog.getPresetName(effectIndex);
                            // The plug-in is given the engine's sample rate and half the length of
                            // AudioTrack.zeroBuffer as its buffer size, and it is opened before it
                            // goes into the chain.
                            VSTEffect effect = new VSTEffect(VSTSystem.getPluginFile(pluginIndex), name);
                            effect.setSampleRate(this.project.getFormat().getSampleRate());
                            effect.setBufferSize(AudioTrack.zeroBuffer.length / 2);
                            effect.open();
                            // The registry info takes the last of EffectInfo.names as its
                            // category; the slot gets the same VSTEffect as both of its effects,
                            // and no panel.
                            String[] categories = EffectInfo.names;
                            EffectInfo info = new EffectInfo(null, null, null, name, categories[categories.length - 1], null, null, null);
                            EffectSlot slot = new EffectSlot(effect, effect, info);
                            slot.setPanel((EffectPanelInterface) null);
                            // RemoveEntryState gets the number of effects before the add;
                            // addEffect then selects that same index, size - 1 after the add. With
                            // 3 effects, the entry and the new selection are both index 3.
                            RemoveEntryState state = new RemoveEntryState(this, this.project.getChannel(0).getEffects().size());
                            EditHistory.addEntry(new Object[]{state}, StringDecoder2.decode(new LongArrayString(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + name, (byte) 0, 0, null);
                            // With showVstEditor set, the parameter dialog opens directly;
                            // otherwise the plug-in's own editor is tried, and the parameter
                            // dialog opens when openEditor returns 1.
                            if (AppPaths.showVstEditor) {
                                new VstParametersDialog(MidiManager.mainWindow, effect).setVisible(true);
                            } else if (effect.openEditor() == 1) {
                                new VstParametersDialog(MidiManager.mainWindow, effect).setVisible(true);
                            }
                            addEffect(slot);
                        } else {
                            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
                        }
                    } else {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
                    }
                }
            }
        } else if (actionEvent.getSource() == this.toolbar.moveEffectUpButton) {
            moveSelectedEffectUp();
        } else if (actionEvent.getSource() == this.toolbar.moveEffectDownButton) {
            moveSelectedEffectDown();
        } else if (actionEvent.getSource() == this.toolbar.applyEffectButton) {
            // Both the properties button and the preset button need an effect selected in the
            // chooser and within the chain's range; each opens its dialog for that slot and
            // returns, and any other selection shows a message.
            int selectedIndex = this.sidePanel.getGainEditor().getAutomationChooser().getSelectedIndex();
            if (selectedIndex < this.project.getChannel(0).getEffects().size() && selectedIndex >= 0) {
                EffectSlot slot = (EffectSlot) this.project.getChannel(0).getEffects().get(selectedIndex);
                Locator locator = this.timeline.getDocument().getLocator();
                int index = 0;
                if (this.timeline.getDocument() != null) {
                    index = ExportUtils.indexOf(new File(locator.getPath()));
                }
                int historyId = 0;
                if (index >= 0) {
                    historyId = ExportUtils.entry(index).getHistoryId();
                }
                EffectPropertiesDialog dialog = new EffectPropertiesDialog(slot, this.timeline.getEndTime(), historyId, -1, (byte) 1, MidiManager.mainWindow);
                dialog.setLocationRelativeTo(dialog.getOwner());
                dialog.setVisible(true);
                return;
            }
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-5653987713292936082L, -8444112369748166466L, -345996150562387155L, -7548473046393648263L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{3100012794355666455L, -8541615044032609326L}).toString()), 0);
        } else if (actionEvent.getSource() == this.toolbar.effectPresetButton) {
            int selectedIndex = this.sidePanel.getGainEditor().getAutomationChooser().getSelectedIndex();
            if (selectedIndex < this.project.getChannel(0).getEffects().size() && selectedIndex >= 0) {
                EffectSlot slot = (EffectSlot) this.project.getChannel(0).getEffects().get(selectedIndex);
                Locator locator = this.timeline.getDocument().getLocator();
                int index = 0;
                if (this.timeline.getDocument() != null) {
                    index = ExportUtils.indexOf(new File(locator.getPath()));
                }
                int historyId = 0;
                if (index >= 0) {
                    historyId = ExportUtils.entry(index).getHistoryId();
                }
                EffectPresetDialog dialog = new EffectPresetDialog(slot, historyId, (byte) 1, MidiManager.mainWindow);
                dialog.setLocationRelativeTo(dialog.getOwner());
                dialog.setVisible(true);
                return;
            }
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-5653987713292936082L, -8444112369748166466L, -345996150562387155L, -7548473046393648263L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{3100012794355666455L, -8541615044032609326L}).toString()), 0);
        } else if (actionEvent.getSource() == this.toolbar.editEffectButton) {
            editEffect();
        } else if (actionEvent.getSource() == this.toolbar.deleteEffectButton) {
            deleteEffect();
        } else if (actionEvent.getSource() == this.popupHandler.getOpenItem()) {
            // Popup items reuse the toolbar handlers: open, close through saveProject, reload, and
            // the same recent-file step as openRecentButton.
            openFile();
        } else if (actionEvent.getSource() == this.popupHandler.getCloseItem()) {
            saveProject(true, true);
        } else if (actionEvent.getSource() == this.popupHandler.getReloadItem()) {
            this.timeline.reload();
        } else if (actionEvent.getSource() == this.popupHandler.getSaveAsItem()) {
            if (this.timeline.canSave()) {
                Locator locator = this.timeline.getDocument().getLocator();
                File file = new File(locator.getPath());
                AppPaths.addRecentFile(file);
                AppPaths.lastSaveDirectory = file.getParent();
                this.toolbar.addListener(this);
                if (this.timeline.getDocument() == null) {
                    this.fileListener.accept(this.filePath, null);
                } else {
                    this.fileListener.accept(this.filePath, this.timeline.getDocument().getFile());
                }
            }
        } else if (actionEvent.getSource() == this.popupHandler.getRemoveItem()) {
            this.timeline.removeEffectItem(this.toolbar, this);
        } else if (actionEvent.getSource() == this.popupHandler.getMoveUpItem()) {
            this.timeline.moveItemUp();
        } else if (actionEvent.getSource() == this.popupHandler.getMoveDownItem()) {
            this.timeline.moveItemDown(this.filePath, this.fileListener);
        } else if (actionEvent.getSource() == this.popupHandler.getEditPointItem()) {
            // Editing a point needs an automation in the lane and a point in
            // AppFrame.selectedPoint; the modal dialog returns a value in the automation's own
            // units.
            if (this.timeline.getAutomationLane().getAutomation() == null) {
                return;
            }
            if (AppFrame.selectedPoint == null) {
                return;
            }
            float y = AppFrame.selectedPoint.getY();
            Automation automation = this.timeline.getAutomationLane().getAutomation();
            PointValueDialog dialog = new PointValueDialog(automation, AppFrame.selectedPoint, MidiManager.mainWindow);
            dialog.setLocationRelativeTo(MidiManager.mainWindow);
            dialog.setModal(true);
            dialog.setVisible(true);
            // maps the entered value onto the -1..1 range used by automation points
            float newY = -1.0F + ((float) MathUtil.round(dialog.getValue(), automation.getDisplayDecimals()) - automation.getMinimum()) * 2.0F / (automation.getMaximum() - automation.getMinimum());
            if (newY != y) {
                // The point is set back to its old y before the entry is added, and to newY only
                // afterwards, so it holds its pre-edit value while EditHistory records the lane;
                // an unchanged value does nothing.
                AppFrame.selectedPoint.setY(y);
                Object[] objArr = {this.timeline.getAutomationLane()};
                int index = 0;
                if (this.timeline.getDocument() != null) {
                    index = ExportUtils.indexOf(this.timeline.getDocument().getFile());
                }
                int historyId = 0;
                if (index >= 0) {
                    historyId = ExportUtils.entry(index).getHistoryId();
                }
                EditHistory.addEntry(objArr, StringDecoder2.decode(new LongArrayString(new long[]{-2589247414227155784L, -2472754425337501408L, -2723124659361053553L}).toString()), (byte) 1, historyId, null);
                AppFrame.selectedPoint.setY(newY);
                this.timeline.getAutomationLane().repaint();
            }
        } else if (actionEvent.getSource() == super.connection.getControls().getSkipEndButton()) {
            // The window's control buttons map onto zoom: skip-end zooms in; play zooms out;
            // step-back, skip-start and step-forward zoom into lanes 2, 1 and 3; record and stop
            // do nothing. The enable logic in the zoom methods relies on this pairing.
            zoomIn();
        } else if (actionEvent.getSource() == super.connection.getControls().getPlayButton()) {
            zoomOut();
        } else if (actionEvent.getSource() == super.connection.getControls().getRecordButton() || actionEvent.getSource() == super.connection.getControls().getStopButton()) {
            return;
        } else if (actionEvent.getSource() == super.connection.getControls().getStepBackButton()) {
            zoomInSecondLane();
        } else if (actionEvent.getSource() == super.connection.getControls().getSkipStartButton()) {
            zoomInFirstLane();
        } else if (actionEvent.getSource() == super.connection.getControls().getStepForwardButton()) {
            zoomInThirdLane();
        } else if (actionEvent.getSource() == super.connection.getPlayback().getStopButton()) {
            // Playback panel: stop stops, play runs rewind, eject runs resetZoom, repeat runs
            // skipToEnd and the rewind button runs returnToStart. Clicks on fast forward and skip
            // forward are ignored here because mousePressed and mouseReleased handle them.
            stopPlayback();
        } else if (actionEvent.getSource() == super.connection.getPlayback().getPlayButton()) {
            rewind();
        } else if (actionEvent.getSource() == super.connection.getPlayback().getEjectButton()) {
            resetZoom();
        } else if (actionEvent.getSource() == super.connection.getPlayback().getRepeatButton()) {
            skipToEnd();
        } else if (actionEvent.getSource() == super.connection.getPlayback().getRewindButton()) {
            returnToStart();
        } else if (actionEvent.getSource() == super.connection.getPlayback().getSkipForwardButton() || actionEvent.getSource() == super.connection.getPlayback().getFastForwardButton()) {
            return;
        } else if (actionEvent.getSource() == super.connection.getPlayback().getRecordButton()) {
            // The record button only writes a log line.
            ErrorLog.log(new LongArrayString(new long[]{8644066855038547489L, -3508726695855822926L, 8039278853218008482L, -513172206110212810L, 8288197441851310376L, -4444551464547755641L, -2936392978188402166L, 7739906950419403958L, -3659763075185529767L, -8913492673736473507L}).toString());
        } else if (actionEvent.getSource() == super.connection.actionBar().actionOneButton()) {
            showSequenceView();
        } else if (actionEvent.getSource() == super.connection.actionBar().actionTwoButton()) {
            showClipView();
        } else if (actionEvent.getSource() == super.connection.actionBar().actionThreeButton()) {
            showMixerView();
        } else if (actionEvent.getSource() == super.connection.actionBar().actionFourButton()) {
            showEffectsView();
        } else if (actionEvent.getSource() == this.sidePanel.getGainEditor().actionButton) {
            // Side panel buttons: actionButton picks the output device, deleteButton opens the
            // selected effect's editor, editButton removes the effect, and previous and next move
            // it in the chain.
            showPathPicker();
        } else if (actionEvent.getSource() == this.sidePanel.getGainEditor().deleteButton) {
            editEffect();
        } else if (actionEvent.getSource() == this.sidePanel.getGainEditor().editButton) {
            deleteEffect();
        } else if (actionEvent.getSource() == this.sidePanel.getGainEditor().previousButton) {
            moveSelectedEffectUp();
        } else if (actionEvent.getSource() == this.sidePanel.getGainEditor().nextButton) {
            moveSelectedEffectDown();
        } else if (actionEvent.getSource() == this.enableAutomationItem) {
            // Both popup items act on the automation chosen by the last right-click in
            // mousePressed.
            this.selectedAutomation.setIsActive(true);
        } else if (actionEvent.getSource() == this.disableAutomationItem) {
            this.selectedAutomation.setIsActive(false);
        } else if (actionEvent.getSource() == this.sidePanel.getGainEditor().getBrowseButton()) {
            // Finds the automation at the selected position of the automation list, which counts
            // only active automations: channel 0's first, then those of each automation-owning
            // effect in chain order. With gain active, balance inactive and one effect with two
            // active automations, positions 0, 1 and 2 are the gain automation and the effect's
            // two.
            int count = -1;
            int selectedIndex = this.sidePanel.getGainEditor().getAutomationList().getSelectedIndex();
            Automation automation = null;
            for (int i = 0; i < this.project.getChannel(0).getNumAutomations() && automation == null; i++) {
                if (this.project.getChannel(0).getAutomation(i) != null && this.project.getChannel(0).getAutomation(i).getIsActive() && ++count == selectedIndex) {
                    automation = this.project.getChannel(0).getAutomation(i);
                }
            }
            for (int i = 0; i < this.project.getChannel(0).getEffects().size() && automation == null; i++) {
                if (((EffectSlot) this.project.getChannel(0).getEffects().get(i)).getActiveEffect() instanceof AutomationOwnerInterface) {
                    AutomationOwnerInterface owner = (AutomationOwnerInterface) ((EffectSlot) this.project.getChannel(0).getEffects().get(i)).getActiveEffect();
                    for (int j = 0; j < owner.getNumAutomations() && automation == null; j++) {
                        if (owner.getAutomation(j) != null && owner.getAutomation(j).getIsActive() && ++count == selectedIndex) {
                            automation = owner.getAutomation(j);
                        }
                    }
                }
            }
            // With no match, the lane's current automation, if it has one, has its visibility
            // toggled. The browse button shows one label while the lane is visible and the other
            // while it is hidden, the same pair that valueChanged sets.
            if (automation == null) {
                if (this.timeline.getAutomationLane().getAutomation() != null) {
                    boolean visible = this.timeline.getAutomationLane().isVisible();
                    this.timeline.getAutomationLane().setVisible(!visible);
                    if (!visible) {
                        this.sidePanel.getGainEditor().getBrowseButton().setText(StringDecoder2.decode(new LongArrayString(new long[]{7401314455633456094L, -6004209787922891146L}).toString()));
                        return;
                    }
                    this.sidePanel.getGainEditor().getBrowseButton().setText(StringDecoder2.decode(new LongArrayString(new long[]{-6210014189628638164L, -2801496767386435766L}).toString()));
                }
            } else if (this.timeline.getAutomationLane().getAutomation() == automation) {
                boolean visible = this.timeline.getAutomationLane().isVisible();
                this.timeline.getAutomationLane().setVisible(!visible);
                if (!visible) {
                    this.sidePanel.getGainEditor().getBrowseButton().setText(StringDecoder2.decode(new LongArrayString(new long[]{7401314455633456094L, -6004209787922891146L}).toString()));
                    return;
                }
                this.sidePanel.getGainEditor().getBrowseButton().setText(StringDecoder2.decode(new LongArrayString(new long[]{-6210014189628638164L, -2801496767386435766L}).toString()));
            } else {
                this.timeline.getAutomationLane().setAutomation(automation);
                this.timeline.getAutomationLane().setVisible(true);
                this.timeline.getAutomationLane().revalidate();
                this.timeline.getAutomationLane().repaint();
                this.sidePanel.getGainEditor().getBrowseButton().setText(StringDecoder2.decode(new LongArrayString(new long[]{7401314455633456094L, -6004209787922891146L}).toString()));
            }
        } else {
            // Effect menu items: a new effect needs an open document. The effect class is loaded
            // through the entry's class loader and instantiated twice, as the live effect and its
            // copy, each set to the current language.
            for (int i = 0; i < EffectRegistry.entries.size(); i++) {
                if (actionEvent.getSource() == ((EffectInfo) EffectRegistry.entries.get(i)).menuItem) {
                    if (this.timeline.getDocument() == null) {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-859001091639092519L, 2216854920149904907L}).toString()), 0);
                        return;
                    }
                    try {
                        EffectInfo info = (EffectInfo) EffectRegistry.entries.get(i);
                        ClassLoader loader = info.getLoader();
                        Class effectClass = loader.loadClass(info.getEffectClass().getName());
                        Object effect = effectClass.getConstructor(null).newInstance(null);
                        ((EffectInterface) effect).setLanguage((String) StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
                        Object copy = effectClass.getConstructor(null).newInstance(null);
                        ((EffectInterface) copy).setLanguage((String) StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
                        Object[] args = new Object[2];
                        args[0] = effect;
                        args[1] = this.project.getFormat();
                        // The panel class needs a public constructor taking exactly the runtime
                        // classes of the effect and of the engine's format, as getConstructor
                        // requires; any reflective failure goes to the catch below.
                        Object panel = loader.loadClass(info.getPanelClass().getName()).getConstructor(args[0].getClass(), args[1].getClass()).newInstance(args);
                        EffectSlot slot = new EffectSlot((EffectInterface) effect, (EffectInterface) copy, info);
                        slot.setPanel((EffectPanelInterface) panel);
                        // A non-empty selection limits the effect to that span, converted from
                        // pixels to time by the zoom factor; without a selection the slot keeps
                        // its default times.
                        if (this.timeline.getSelectionStartX() != this.timeline.getSelectionEndX()) {
                            double start = this.timeline.getSelectionStartX() / Counters.medium.factor;
                            double end = this.timeline.getSelectionEndX() / Counters.medium.factor;
                            slot.setStartTime(start);
                            slot.setEndTime(end);
                        }
                        // The editor listens to each automation of both the effect and its copy,
                        // and each automation gets the timeline's end time as its end; a null
                        // automation is only logged.
                        if (effect instanceof AutomationOwnerInterface owner) {
                            for (int j = 0; j < owner.getNumAutomations(); j++) {
                                if (owner.getAutomation(j) == null) {
                                    ErrorLog.log(new LongArrayString(new long[]{5715902962728103984L, 8101930928635577809L, 1821954586560578556L, 7990886334393034330L, 7033866006847576518L, -4834643452678646470L, -5959955543652157770L, 8649419369475863673L}).toString());
                                } else {
                                    owner.getAutomation(j).addAutomationListener(this);
                                    owner.getAutomation(j).setTimeEnd(this.timeline.getEndTime());
                                }
                            }
                        }
                        if (copy instanceof AutomationOwnerInterface copyOwner) {
                            for (int j = 0; j < copyOwner.getNumAutomations(); j++) {
                                if (copyOwner.getAutomation(j) == null) {
                                    ErrorLog.log(new LongArrayString(new long[]{5715902962728103984L, 8101930928635577809L, 1821954586560578556L, 7990886334393034330L, 7033866006847576518L, -4834643452678646470L, -5959955543652157770L, 8649419369475863673L}).toString());
                                } else {
                                    copyOwner.getAutomation(j).addAutomationListener(this);
                                    copyOwner.getAutomation(j).setTimeEnd(this.timeline.getEndTime());
                                }
                            }
                        }
                        // As for VST plug-ins, the undo entry names the index the slot will be
                        // selected at, and it is added before addEffect.
                        RemoveEntryState state = new RemoveEntryState(this, this.project.getChannel(0).getEffects().size());
                        Locator locator = this.timeline.getDocument().getLocator();
                        int index = 0;
                        if (this.timeline.getDocument() != null) {
                            index = ExportUtils.indexOf(new File(locator.getPath()));
                        }
                        int historyId = 0;
                        if (index >= 0) {
                            historyId = ExportUtils.entry(index).getHistoryId();
                        }
                        EditHistory.addEntry(new Object[]{state}, StringDecoder2.decode(new LongArrayString(new long[]{7590114345822968024L, -174430353633252016L}).toString()) + new LongArrayString(new long[]{-6723982046725600508L, -5845643222242722278L}).toString() + info.getName(), (byte) 1, historyId, null);
                        addEffect(slot);
                        String title = this.timeline.getDocument().getTitle();
                        // The preset dialog is tracked in openWindows and gets this panel as its
                        // window listener, so windowClosed removes it again; the copy is made
                        // equal to the effect last.
                        PresetDialog dialog = new PresetDialog(title, slot, null, this.sidePanel.getGainEditor().getAutomationChooser(), null, true, historyId, -1, (byte) 1, null, MidiManager.mainWindow);
                        dialog.setLocationRelativeTo(dialog.getOwner());
                        dialog.setVisible(true);
                        dialog.addWindowListener(this);
                        MidiManager.openWindows.add(dialog);
                        ((EffectInterface) copy).setEqual((EffectInterface) effect);
                        return;
                    } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
                        ErrorLog.log(new LongArrayString(new long[]{-6581265351511580734L, 4702088394301669191L, -3079942064993832722L, -879824890022497878L, 1773475640702803665L, 6274973007183087609L, -621626810812818241L}).toString() + e);
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{116981646528809478L, 3076701403304276765L, -8337860011628311187L, 4876022842147035336L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1823544829852193740L, 2216778317471768984L}).toString()), 0);
                        return;
                    }
                }
            }
            // Generator menu items hand their registry index to createGenerator.
            for (int i = 0; i < GeneratorRegistry.entries.size(); i++) {
                if (actionEvent.getSource() == ((GeneratorInfo) GeneratorRegistry.entries.get(i)).menuItem) {
                    createGenerator(i);
                    return;
                }
            }
            // Recent-file items: a file that no longer exists only shows a message. Otherwise open
            // dialogs are closed and the file is processed by the locator as openFile does,
            // without any conversion step.
            for (int i = 0; i < AppPaths.recentCount(); i++) {
                if (this.toolbar.getRecentItem(i) != null && actionEvent.getSource() == this.toolbar.getRecentItem(i)) {
                    File file = new File(AppPaths.recentFile(i));
                    if (!file.exists()) {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{1477407033581259656L, -1174773827769908071L, -6710828006717324137L, -3708397080018327986L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-2236998064103926953L, -407707319404189108L}).toString()), 0);
                        return;
                    }
                    MidiManager.disposeDialogs();
                    this.timeline.prepareOpen();
                    ExportUtils.locator.process(file, file, new Vector(0), 0.0F, 0.0F, null, null, true, false, false, true, true, null);
                    AppPaths.lastDirectory = file.getParent();
                    if (this.timeline.getDocument() != null) {
                        this.fileListener.accept(this.filePath, this.timeline.getDocument().getFile());
                    } else {
                        this.fileListener.accept(this.filePath, null);
                    }
                    updateLoopRange();
                    TaskRunner.busy = true;
                    Thread thread = new Thread(new RepaintWaiter2(this.timeline));
                    thread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
                    thread.start();
                    return;
                }
            }
        }
    }

    /**
     * Only selections in the automation list count. The selected position is resolved to an
     * automation by the same active-only count the browse button uses, and the button label then
     * shows whether that automation is the one visible in the lane. No selection or no match
     * leaves the label as it is.
     */
    @Override
    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (listSelectionEvent.getSource() == this.sidePanel.gainEditor.automationList) {
            AudioTrack track = this.project.getChannel(0);
            int selectedIndex = this.sidePanel.gainEditor.automationList.getSelectedIndex();
            if (selectedIndex >= 0) {
                int i = 0;
                Automation automation = null;
                for (int i2 = 0; i2 < track.getNumAutomations() && automation == null; i2++) {
                    if (track.getAutomation(i2) != null && track.getAutomation(i2).getIsActive()) {
                        if (selectedIndex == i) {
                            automation = track.getAutomation(i2);
                        }
                        i++;
                    }
                }
                for (int i3 = 0; i3 < track.getEffects().size() && automation == null; i3++) {
                    if (((EffectSlot) track.getEffects().get(i3)).getActiveEffect() instanceof AutomationOwnerInterface) {
                        AutomationOwnerInterface owner = (AutomationOwnerInterface) ((EffectSlot) track.getEffects().get(i3)).getActiveEffect();
                        for (int i4 = 0; i4 < owner.getNumAutomations() && automation == null; i4++) {
                            if (owner.getAutomation(i4) != null && owner.getAutomation(i4).getIsActive()) {
                                if (selectedIndex == i) {
                                    automation = owner.getAutomation(i4);
                                }
                                i++;
                            }
                        }
                    }
                }
                if (automation != null) {
                    if (this.timeline.automationLane.automation == automation && this.timeline.automationLane.isVisible()) {
                        this.sidePanel.gainEditor.browseButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{7401314455633456094L, -6004209787922891146L}).toString()));
                        return;
                    }
                    this.sidePanel.gainEditor.browseButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{-6210014189628638164L, -2801496767386435766L}).toString()));
                }
            }
        }
    }

    /**
     * Reacts to an automation of channel 0, or of an effect in its chain, being switched on or
     * off; automations from elsewhere are ignored. The matching automation decides the lane: an
     * active one is fitted to the timeline's end and shown, and an inactive one hides the lane if
     * the lane shows it.
     */
    public final void automationActivated(AutomationEvent automationEvent) {
        int index = -1;
        Automation automation = null;
        boolean found = false;
        // index counts one per automation checked, so it is 1 after the two channel checks and 2
        // at the first automation of the first automation-owning effect; it ends up in the
        // channel's selectedIndex.
        index++;
        if (automationEvent.getSource() == this.project.getChannel(0).getAutomation(0)) {
            automation = this.project.getChannel(0).getAutomation(0);
            found = true;
        }
        index++;
        if (automationEvent.getSource() == this.project.getChannel(0).getAutomation(1)) {
            automation = this.project.getChannel(0).getAutomation(1);
            found = true;
        }
        for (int i = 0; i < this.project.getChannel(0).getEffects().size() && !found; i++) {
            if (((EffectSlot) this.project.getChannel(0).getEffects().get(i)).getActiveEffect() instanceof AutomationOwnerInterface) {
                AutomationOwnerInterface owner = (AutomationOwnerInterface) ((EffectSlot) this.project.getChannel(0).getEffects().get(i)).getActiveEffect();
                for (int j = 0; j < owner.getNumAutomations() && !found; j++) {
                    index++;
                    if (automationEvent.getSource() == owner.getAutomation(j)) {
                        automation = owner.getAutomation(j);
                        found = true;
                        break;
                    }
                }
            }
        }
        if (automation == null) {
            return;
        }
        // An undo entry, holding the automation in an AutomationState, is added only once the
        // constructor has finished.
        if (this.initialized) {
            AutomationState state = new AutomationState(this);
            state.automation = automation;
            Object[] objArr = {state};
            Locator locator = this.timeline.documentState.getLocator();
            int fileIndex = 0;
            if (this.timeline.documentState != null) {
                fileIndex = ExportUtils.indexOf(new File(locator.getPath()));
            }
            int historyId = 0;
            if (fileIndex >= 0) {
                historyId = ExportUtils.entry(fileIndex).historyId;
            }
            EditHistory.addEntry(objArr, StringDecoder2.decode(new LongArrayString(new long[]{-4457662521104464536L, 2644481776020495681L, -5641846809600342690L}).toString()), (byte) 1, historyId, null);
        }
        AppFrame frame = this.timeline;
        if (automation.getIsActive()) {
            // Walks from the last point down to index 2, removing point k whenever point k-1
            // already lies at or past the timeline's end (an end of 0 disables this), then moves
            // the last point to the end. With end 10 and points at 0, 4, 10, 12, the point at 12
            // goes and the last point stays at 10.
            for (int size = automation.size() - 1; size > 1; size--) {
                if (automation.get(size - 1).getX() >= frame.getEndTime() && frame.getEndTime() > 0.0d) {
                    automation.remove(size);
                }
            }
            if (automation.size() > 0) {
                automation.get(automation.size() - 1).setX((float) frame.getEndTime());
            }
            frame.automationLane.automation = automation;
            frame.automationLane.setVisible(true);
        } else if (frame.automationLane.automation == automation) {
            frame.automationLane.setVisible(false);
        }
        frame.revalidate();
        frame.repaint();
        // The channel's selectedIndex and the gain editor's automation list follow the event's
        // automation.
        this.project.getChannel(0).selectedIndex = index;
        this.sidePanel.gainEditor.refreshAutomations(automation);
    }

    /**
     * Repaints the lane when the event comes from the automation it shows; the check sits in a
     * loop bounded by MidiManager.defaultVolume, so nothing happens when that value is 0 or less.
     */
    public final void automationRepaint(AutomationEvent automationEvent) {
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            if (automationEvent.getSource() == this.timeline.automationLane.automation) {
                this.timeline.automationLane.revalidate();
                this.timeline.automationLane.repaint();
                return;
            }
        }
    }

    /**
     * Starts playback: the window and toolbar go to the playing state, the meter is cleared, the
     * engine seeks to the document locator's getHeight() when there is a locator, and start2 gets
     * 0 as its time with its first flag off. If start2 fails, a message shows and stopPlayback
     * undoes the state; otherwise the shared timer ticks EditorTimerTask every 80 ms.
     */
    private void rewind() {
        super.connection.playback.setAnimating(true);
        super.connection.playback.setPlaybackState(false, false);
        this.sidePanel.gainEditor.meterPanel.reset();
        this.toolbar.setPlaybackState(false, false);
        if (this.timeline.documentState != null && this.timeline.documentState.getLocator() != null) {
            this.project.seek(this.timeline.documentState.getLocator().getHeight());
        }
        if (!this.project.start2(0.0d, false, false, false, Counters.medium.factor)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-5907903641774625748L, -3264891481193160674L, 7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-3804873782370583765L, 801445880248821979L}).toString()), 0);
            stopPlayback();
            return;
        }
        // The timer is created only when none exists, so playback started while another run is
        // going keeps the existing timer and its period: 80 ms from this method, 100 ms from the
        // other two starts.
        if (EditorPanel.playbackTimer == null) {
            EditorPanel.playbackTimer = new Timer();
            EditorPanel.playbackTimer.scheduleAtFixedRate(new EditorTimerTask(this), 0L, 80L);
        }
    }

    /**
     * The static timer is cancelled and cleared first, so no further ticks are scheduled once the
     * engine stops. The play cursor then moves to the engine's position and is scrolled into view
     * with up to 20 px to its left: a cursor at pixel 500 scrolls to x 480, one at pixel 10 to x
     * 0. TrackState seeks to the same position, and the CPU read-out is set to 0.
     */
    public final void stopPlayback() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        super.connection.playback.setAnimating(false);
        super.connection.playback.setStoppedState();
        this.toolbar.setStoppedState();
        this.project.stop2();
        this.timeline.playCursor.moveTo(this.project.position);
        Rectangle rectangle = new Rectangle(Math.max(this.timeline.playCursor.getPixel() - 20, 0), 0, 1, 1);
        this.timeline.sidePanelHolder.scrollRectToVisible(rectangle);
        this.sidePanel.reset();
        super.connection.seek(this.project.position);
        MidiManager.statusBar.setCpuLoad(0);
    }

    /**
     * Starts playback with start2's time set to the right edge of the visible area: x 1500 and
     * width 600 at a factor of 150 give 14.0. Its first flag is on, unlike in rewind. The
     * animation and the 100 ms timer start only after start2 succeeds.
     */
    private void resetZoom() {
        super.connection.playback.setPlaybackState(false, true);
        this.toolbar.setPlaybackState(false, true);
        Rectangle visibleRect = this.timeline.sidePanelHolder.getVisibleRect();
        double start = (visibleRect.x + visibleRect.width) / Counters.medium.factor;
        if (this.timeline.documentState != null && this.timeline.documentState.getLocator() != null) {
            this.project.seek(this.timeline.documentState.getLocator().getHeight());
        }
        if (!this.project.start2(start, true, false, false, Counters.medium.factor)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-5907903641774625748L, -3264891481193160674L, 7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-3804873782370583765L, 801445880248821979L}).toString()), 0);
            stopPlayback();
            return;
        }
        super.connection.playback.setAnimating(true);
        if (EditorPanel.playbackTimer == null) {
            EditorPanel.playbackTimer = new Timer();
            EditorPanel.playbackTimer.scheduleAtFixedRate(new EditorTimerTask(this), 0L, 100L);
        }
    }

    /**
     * Plays the selection. The engine seeks to the selection start, then to the locator's
     * getHeight() when a document has a locator, which replaces that seek; start2 gets the
     * selection end as its time. An empty selection seeks to 0 and uses the longest channel's
     * length. If that is still not past the selection start, the right edge of the view is used: a
     * selection of 2.0 to 5.0 gives 5.0, while an empty selection at 3.0 over an empty channel
     * gives the right edge.
     */
    private void skipToEnd() {
        super.connection.playback.setPlaybackState(true, false);
        this.toolbar.setPlaybackState(true, false);
        this.project.seek(this.timeline.getSelectionStart());
        if (this.timeline.documentState != null && this.timeline.documentState.getLocator() != null) {
            this.project.seek(this.timeline.documentState.getLocator().getHeight());
        }
        double endTime = this.timeline.getSelectionEnd();
        if (this.timeline.getSelectionEnd() == this.timeline.getSelectionStart()) {
            this.project.seek(0.0d);
            endTime = this.project.getMaxChannelLength();
        }
        if (endTime <= this.timeline.getSelectionStart()) {
            Rectangle visibleRect = this.timeline.sidePanelHolder.getVisibleRect();
            endTime = (visibleRect.x + visibleRect.width) / Counters.medium.factor;
        }
        if (!this.project.start2(endTime, true, true, false, Counters.medium.factor)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-5907903641774625748L, -3264891481193160674L, 7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-3804873782370583765L, 801445880248821979L}).toString()), 0);
            stopPlayback();
            return;
        }
        super.connection.playback.setAnimating(true);
        if (EditorPanel.playbackTimer == null) {
            EditorPanel.playbackTimer = new Timer();
            EditorPanel.playbackTimer.scheduleAtFixedRate(new EditorTimerTask(this), 0L, 100L);
        }
    }

    /**
     * Moves the position without starting playback: the engine's position is reset, and both the
     * engine and TrackState seek to the timeline's start time before the cursor is redrawn.
     */
    private void returnToStart() {
        double g = this.timeline.getStartTime();
        this.project.resetPosition();
        this.project.seek(g);
        ((TrackState) this).seekTo(g);
        this.timeline.refreshCursor();
    }

    /**
     * Multiplies the zoom factor by 1.5, up to 500000; reaching the cap disables all four zoom-in
     * controls on the window and the toolbar. For example, 400000 becomes 600000 and is clamped to
     * 500000. The three lane variants below differ only in the lane number passed to
     * timeline.zoom.
     */
    private void zoomIn() {
        if (Counters.medium.factor < 500000.0d) {
            Counters.medium.factor = Counters.medium.factor * 1.5d;
            if (Counters.medium.factor >= 500000.0d) {
                Counters.medium.factor = 500000.0d;
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                this.toolbar.zoomInButton.setEnabled(false);
                this.toolbar.zoomInSecondLaneButton.setEnabled(false);
                this.toolbar.zoomInThirdLaneButton.setEnabled(false);
                this.toolbar.zoomInFirstLaneButton.setEnabled(false);
            }
            // The window's play button stands for zoom-out, so its disabled state marks the floor;
            // leaving the floor enables it again together with the toolbar's zoom-out button.
            if (!super.connection.controls.playButton.isEnabled()) {
                super.connection.controls.playButton.setEnabled(true);
                this.toolbar.zoomOutButton.setEnabled(true);
            }
            this.timeline.zoom(0, true);
            updateTimeline();
        }
    }

    /**
     * Divides the factor by 1.5, down to 1: 1.2 becomes 0.8 and is clamped to 1, which disables
     * zoom-out. Leaving the cap enables plain zoom-in again; the three lane zoom-ins are enabled
     * again only when a selection exists.
     */
    private void zoomOut() {
        if (Counters.medium.factor > 1.0d) {
            Counters.medium.factor = Counters.medium.factor / 1.5d;
            if (Counters.medium.factor <= 1.0d) {
                Counters.medium.factor = 1.0d;
                super.connection.controls.playButton.setEnabled(false);
                this.toolbar.zoomOutButton.setEnabled(false);
            }
            if (!super.connection.controls.skipEndButton.isEnabled()) {
                super.connection.controls.skipEndButton.setEnabled(true);
                this.toolbar.zoomInButton.setEnabled(true);
                if (this.timeline.selectionStartX != this.timeline.selectionEndX) {
                    super.connection.controls.stepBackButton.setEnabled(true);
                    super.connection.controls.skipStartButton.setEnabled(true);
                    super.connection.controls.stepForwardButton.setEnabled(true);
                    this.toolbar.zoomInSecondLaneButton.setEnabled(true);
                    this.toolbar.zoomInFirstLaneButton.setEnabled(true);
                    this.toolbar.zoomInThirdLaneButton.setEnabled(true);
                }
            }
            this.timeline.zoom(0, false);
            updateTimeline();
        }
    }

    /**
     * Each view method selects a timeline view and marks its action-bar button; showMixerView only
     * marks its button. readState calls these methods according to the saved cursor state.
     */
    private void showSequenceView() {
        this.timeline.selectSequenceView();
        super.connection.actionOneButton().setSelected(true);
    }

    private void showClipView() {
        this.timeline.selectClipView();
        super.connection.actionTwoButton().setSelected(true);
    }

    private void showMixerView() {
        super.connection.actionThreeButton().setSelected(true);
    }

    private void showEffectsView() {
        this.timeline.selectEffectsView();
        super.connection.actionFourButton().setSelected(true);
    }

    /**
     * A click on the holder, the document or the automation lane moves TrackState and the engine
     * to the play cursor's time, but only while the engine is not playing.
     */
    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {
        if (mouseEvent.getSource() == this.timeline.sidePanelHolder) {
            if (!this.project.playing) {
                seekTo(this.timeline.playCursor.time);
                this.project.seek(this.timeline.playCursor.time);
            }
        } else if ((mouseEvent.getSource() == this.timeline.documentState || mouseEvent.getSource() == this.timeline.automationLane) && !this.project.playing) {
            seekTo(this.timeline.playCursor.time);
            this.project.seek(this.timeline.playCursor.time);
        }
    }

    @Override
    public final void mouseEntered(MouseEvent mouseEvent) {
    }

    @Override
    public final void mouseExited(MouseEvent mouseEvent) {
    }

    /**
     * Holding fast forward or skip forward sets the engine's fast-forward or rewind mode until
     * mouseReleased clears it. A right-click with a document open picks automation 0 over a gain
     * widget or automation 1 over a balance widget; any other source returns before the menu is
     * shown.
     */
    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        if (mouseEvent.getSource() == super.connection.playback.fastForwardButton) {
            this.project.setFastForward(true);
        } else if (mouseEvent.getSource() == super.connection.playback.skipForwardButton) {
            this.project.setRewind(true);
        }
        if (SwingUtilities.isRightMouseButton(mouseEvent) && this.timeline.documentState != null) {
            if (mouseEvent.getSource() == this.sidePanel.gainEditor.gainValueField || mouseEvent.getSource() == this.sidePanel.gainEditor.gainLabelField || mouseEvent.getSource() == this.sidePanel.gainEditor.dbUnitField || mouseEvent.getSource() == this.sidePanel.gainEditor.gainSlider) {
                this.selectedAutomation = this.project.getChannel(0).getAutomation(0);
            } else if (mouseEvent.getSource() == this.sidePanel.gainEditor.balanceValueField || mouseEvent.getSource() == this.sidePanel.gainEditor.balanceLabelField || mouseEvent.getSource() == this.sidePanel.gainEditor.balanceUnitField || mouseEvent.getSource() == this.sidePanel.gainEditor.balanceSlider) {
                this.selectedAutomation = this.project.getChannel(0).getAutomation(1);
            } else {
                return;
            }
            // Only the item that would change the state is shown: enable for an inactive
            // automation, disable for an active one. A missing automation shows no menu.
            if (this.selectedAutomation != null) {
                this.enableAutomationItem.setVisible(!this.selectedAutomation.getIsActive());
                this.disableAutomationItem.setVisible(this.selectedAutomation.getIsActive());
                this.popupMenu.show((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
            }
        }
    }

    /**
     * When a press on the document or the holder ends, the transport and selection tools are
     * enabled exactly when the selection is non-empty in pixels, and the selection read-outs are
     * refreshed.
     */
    @Override
    public final void mouseReleased(MouseEvent mouseEvent) {
        if (mouseEvent.getSource() == super.connection.playback.fastForwardButton) {
            this.project.setFastForward(false);
        } else if (mouseEvent.getSource() == super.connection.playback.skipForwardButton) {
            this.project.setRewind(false);
        } else if (mouseEvent.getSource() == this.timeline.documentState || mouseEvent.getSource() == this.timeline.sidePanelHolder) {
            if (this.timeline.selectionStartX != this.timeline.selectionEndX) {
                super.connection.controls.setTransportEnabled(true);
                this.toolbar.setSelectionEnabled(true);
            } else {
                super.connection.controls.setTransportEnabled(false);
                this.toolbar.setSelectionEnabled(false);
            }
            updateTimeRange();
        }
    }

    /**
     * Follows scrolling of the side panel holder through its visible rectangle; nothing is done
     * unless its x differs from TrackState's position.x.
     */
    @Override
    public final void componentMoved(ComponentEvent componentEvent) {
        if ((JLayeredPane) componentEvent.getSource() == this.timeline.sidePanelHolder) {
            Rectangle visibleRect = this.timeline.sidePanelHolder.getVisibleRect();
            if (visibleRect.getX() != ((double) super.position.x)) {
                // Rendering is redone only after scrolling more than one view width from the last
                // rebuild: with width 800 and lastScrollX 0, reaching 801 rebuilds and stores 801,
                // while reaching 500 does not.
                if ((visibleRect.getX() > this.lastScrollX + visibleRect.width || visibleRect.getX() < this.lastScrollX - visibleRect.width) && this.timeline.documentState != null) {
                    this.timeline.documentState.rebuild();
                    TaskRunner.busy = true;
                    this.lastScrollX = (int) visibleRect.getX();
                }
                // position.x keeps the pixel offset, while the ruler, view scroller and channels
                // take the offset as a time, x divided by the zoom factor: 3000 px at 150 gives
                // 20.0.
                super.position.x = (int) visibleRect.getX();
                this.timeline.ruler.offset = visibleRect.getX() / Counters.medium.factor;
                this.timeline.ruler.revalidate();
                this.timeline.ruler.repaint();
                this.timeline.viewScroll.offset = visibleRect.getX() / Counters.medium.factor;
                this.timeline.viewScroll.revalidate();
                this.timeline.viewScroll.repaint();
                this.timeline.channels.position = visibleRect.getX() / Counters.medium.factor;
                this.timeline.channels.revalidate();
                this.timeline.channels.repaint();
                updateTimeline();
            }
        }
    }

    @Override
    public final void componentResized(ComponentEvent componentEvent) {
    }

    @Override
    public final void componentShown(ComponentEvent componentEvent) {
    }

    @Override
    public final void componentHidden(ComponentEvent componentEvent) {
    }

    /**
     * Works like zoomIn, but zooms lane 2 of the timeline; zoomInFirstLane and zoomInThirdLane
     * below use lanes 1 and 3.
     */
    private void zoomInSecondLane() {
        if (Counters.medium.factor < 500000.0d) {
            Counters.medium.factor = Counters.medium.factor * 1.5d;
            if (Counters.medium.factor >= 500000.0d) {
                Counters.medium.factor = 500000.0d;
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                this.toolbar.zoomInButton.setEnabled(false);
                this.toolbar.zoomInSecondLaneButton.setEnabled(false);
                this.toolbar.zoomInThirdLaneButton.setEnabled(false);
                this.toolbar.zoomInFirstLaneButton.setEnabled(false);
            }
            if (!super.connection.controls.playButton.isEnabled()) {
                super.connection.controls.playButton.setEnabled(true);
                this.toolbar.zoomOutButton.setEnabled(true);
            }
            this.timeline.zoom(2, true);
            updateTimeline();
        }
    }

    private void zoomInFirstLane() {
        if (Counters.medium.factor < 500000.0d) {
            Counters.medium.factor = Counters.medium.factor * 1.5d;
            if (Counters.medium.factor >= 500000.0d) {
                Counters.medium.factor = 500000.0d;
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                this.toolbar.zoomInButton.setEnabled(false);
                this.toolbar.zoomInSecondLaneButton.setEnabled(false);
                this.toolbar.zoomInThirdLaneButton.setEnabled(false);
                this.toolbar.zoomInFirstLaneButton.setEnabled(false);
            }
            if (!super.connection.controls.playButton.isEnabled()) {
                super.connection.controls.playButton.setEnabled(true);
                this.toolbar.zoomOutButton.setEnabled(true);
            }
            this.timeline.zoom(1, true);
            updateTimeline();
        }
    }

    private void zoomInThirdLane() {
        if (Counters.medium.factor < 500000.0d) {
            Counters.medium.factor = Counters.medium.factor * 1.5d;
            if (Counters.medium.factor >= 500000.0d) {
                Counters.medium.factor = 500000.0d;
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                this.toolbar.zoomInButton.setEnabled(false);
                this.toolbar.zoomInSecondLaneButton.setEnabled(false);
                this.toolbar.zoomInThirdLaneButton.setEnabled(false);
                this.toolbar.zoomInFirstLaneButton.setEnabled(false);
            }
            if (!super.connection.controls.playButton.isEnabled()) {
                super.connection.controls.playButton.setEnabled(true);
                this.toolbar.zoomOutButton.setEnabled(true);
            }
            this.timeline.zoom(3, true);
            updateTimeline();
        }
    }

    /**
     * Writes the engine, TrackState, the gain editor and the timeline in that order and stops at
     * the first part that fails; readState must read the parts in the same order.
     */
    @Override
    public final boolean writeState(WriteInterface writeInterface) {
        if (!this.project.save(writeInterface)) {
            return false;
        }
        if (!super.writeState(writeInterface)) {
            return false;
        }
        if (!this.sidePanel.gainEditor.save(writeInterface)) {
            return false;
        }
        return this.timeline.writeState(writeInterface);
    }

    /**
     * Reads the parts in writeState's order; a failure returns false before any later part is
     * read. Afterwards the view is restored from the timeline cursor's state (0 to 3 map to the
     * sequence, clip, mixer and effects views, and any other value to the sequence view), and all
     * of the window's read-outs are refreshed.
     */
    @Override
    public final boolean readState(ReadInterface readInterface) {
        if (!this.project.load(readInterface)) {
            return false;
        }
        if (!super.readState(readInterface)) {
            return false;
        }
        if (!this.sidePanel.gainEditor.load(readInterface)) {
            return false;
        }
        if (!this.timeline.readState(readInterface)) {
            return false;
        }
        switch (this.timeline.cursor.state) {
            case 0:
                showSequenceView();
                break;
            case 1:
                showClipView();
                break;
            case 2:
                showMixerView();
                break;
            case 3:
                showEffectsView();
                break;
            default:
                showSequenceView();
                break;
        }
        updateLoopRange();
        updateTimeline();
        updateTimeRange();
        updateLoopRange();
        return true;
    }

    /**
     * Asks about each tracked project or temp entry that is not saved; with z set, only about
     * entries the locator lists as linked. Returns 0 once all entries are handled, 1 when a save
     * or copy fails, and -1 when a chooser is cancelled or the answer is 4. Answer 0 saves in
     * place and 1 saves under a new name; 2 and 3 close the open document if it belongs to this
     * entry, and 3 also answers 3 for every later entry without asking.
     */
    public final int saveEffects(boolean z) {
        boolean z2 = false;
        ProjectFileFilter projectFilter = new ProjectFileFilter();
        TempFileFilter backupFilter = new TempFileFilter();
        for (int i = 0; i < ExportUtils.entries.size(); i++) {
            if ((projectFilter.accept(ExportUtils.entry(i).file) || backupFilter.accept(ExportUtils.entry(i).file)) && (!z || ExportUtils.locator.isLinked(ExportUtils.entry(i).file.getPath())) && !ExportUtils.entry(i).isSaved()) {
                int i2;
                if (z2) {
                    i2 = 3;
                } else if (ExportUtils.entry(i).savedFile != null) {
                    // An entry with a saved file gets five options, and the answer is used as it
                    // is; a new entry gets four.
                    Object[] objArr = {StringDecoder2.decode(new LongArrayString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{1246646673693606688L, 3778808269200096097L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{-418758752139280263L, 1356599392383557378L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{2332146216915339560L, -1473989930800840708L, 4344326869985415724L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{3501109599864015571L, -4452381290799601690L}).toString())};
                    String prefix = StringDecoder2.decode(new LongArrayString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString()) + " ";
                    String message;
                    // A name ending in the given suffix loses its last four characters in the
                    // question.
                    if (ExportUtils.entry(i).savedFile.getName().endsWith(new LongArrayString(new long[]{391231805199580405L, 6651428998774943426L}).toString())) {
                        message = prefix + ExportUtils.entry(i).savedFile.getName().substring(0, ExportUtils.entry(i).savedFile.getName().length() - 4);
                    } else {
                        message = prefix + ExportUtils.entry(i).savedFile.getName();
                    }
                    i2 = Dialogs.showOption(message + "?", StringDecoder2.decode(new LongArrayString(new long[]{4142461285920384595L, -626918604386926930L}).toString()), 0, 3, null, objArr, objArr[0]);
                } else {
                    Object[] objArr2 = {StringDecoder2.decode(new LongArrayString(new long[]{1246646673693606688L, 3778808269200096097L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{-418758752139280263L, 1356599392383557378L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{2332146216915339560L, -1473989930800840708L, 4344326869985415724L}).toString()),
                            StringDecoder2.decode(new LongArrayString(new long[]{3501109599864015571L, -4452381290799601690L}).toString())};
                    String prefix = StringDecoder2.decode(new LongArrayString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString()) + " ";
                    String message;
                    if (ExportUtils.entry(i).file.getName().endsWith(new LongArrayString(new long[]{391231805199580405L, 6651428998774943426L}).toString())) {
                        message = prefix + ExportUtils.entry(i).file.getName().substring(0, ExportUtils.entry(i).file.getName().length() - 4);
                    } else {
                        message = prefix + ExportUtils.entry(i).file.getName();
                    }
                    i2 = Dialogs.showOption(message + "?", StringDecoder2.decode(new LongArrayString(new long[]{4142461285920384595L, -626918604386926930L}).toString()), 0, 3, null, objArr2, objArr2[0]);
                    // this dialog has no plain save option, so its answers are shifted by one
                    i2++;
                }
                // Save in place: the working file is deleted, the locator is relinked to the saved
                // file, which becomes the entry's file, and the entry's enabled flag is cleared.
                // When that path is linked, mainWindow.onChange gets every index from 0 to
                // MidiManager.defaultVolume - 1.
                if (i2 == 0) {
                    if (!ExportUtils.entry(i).save(false)) {
                        return 1;
                    }
                    ExportUtils.delete(ExportUtils.entry(i).file);
                    ExportUtils.locator.relink(ExportUtils.entry(i).file, ExportUtils.entry(i).savedFile);
                    ExportUtils.entry(i).file = ExportUtils.entry(i).savedFile;
                    ExportUtils.entry(i).enabled = false;
                    if (ExportUtils.locator.isLinked(ExportUtils.entry(i).file.getPath())) {
                        int[] iArr = new int[MidiManager.defaultVolume];
                        for (int i3 = 0; i3 < MidiManager.defaultVolume; i3++) {
                            iArr[i3] = i3;
                        }
                        MidiManager.mainWindow.onChange(false, iArr);
                    }
                } else if (i2 == 1) {
                    // Loops until a target is accepted: cancelling the chooser returns -1, and
                    // declining to replace an existing file shows the chooser again.
                    boolean done = false;
                    while (!done) {
                        JFileChooser jFileChooser = new JFileChooser(AppPaths.lastSaveDirectory);
                        jFileChooser.addChoosableFileFilter(projectFilter);
                        jFileChooser.setFileFilter(projectFilter);
                        if (ExportUtils.entry(i).savedFile != null) {
                            jFileChooser.setSelectedFile(ExportUtils.entry(i).savedFile);
                        }
                        if (jFileChooser.showSaveDialog(null) != 0) {
                            return -1;
                        }
                        String path = jFileChooser.getSelectedFile().getPath();
                        String str = null;
                        // The extension is the text after the last dot, lowercased, and counts
                        // only when the dot is neither the first nor the last character. A missing
                        // or different extension gets the project suffix appended, so both name
                        // and name.txt gain the suffix.
                        int lastIndexOf = path.lastIndexOf(46);
                        if (lastIndexOf > 0 && lastIndexOf < path.length() - 1) {
                            str = path.substring(lastIndexOf + 1).toLowerCase();
                        }
                        if (str == null) {
                            path = path + new LongArrayString(new long[]{1612944513004567490L, -6048434291423637586L}).toString();
                        } else if (!str.equals(new LongArrayString(new long[]{1049384225749411852L, -2321538779176062368L}).toString())) {
                            path = path + new LongArrayString(new long[]{1612944513004567490L, -6048434291423637586L}).toString();
                        }
                        boolean z3 = true;
                        File file = new File(path);
                        if (file.exists()) {
                            Object[] objArr3 = {StringDecoder2.decode(new LongArrayString(new long[]{2863274867984966944L, 62654184379227910L}).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[]{6677431180756385253L, 6827861072544530055L}).toString())};
                            int replace = Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[]{7694301065347299392L, 2661676051387384547L, 4522722186364805969L, -5052142115427944495L, 3220675311404584945L, 890584795346468450L, -8328253361092690992L, -8159460737615523161L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{6178307263108447728L, -4875378146876519885L}).toString()), 0, 2, null, objArr3, objArr3[1]);
                            if (replace != 0) {
                                z3 = false;
                            }
                        }
                        if (z3) {
                            done = true;
                            try {
                                // The working file is opened and copied to the new path, then
                                // saveAs moves the entry to it. A status other than 0, a failed
                                // copy or a failed saveAs returns 1, and an IOException is logged
                                // and returns 1.
                                try (AudioFile source = new AudioFile(ExportUtils.entry(i).file.getPath(), new LongArrayString(new long[]{7592696346831352990L, -614797069706610510L}).toString(), false)) {
                                    if (source.getStatus() != 0) {
                                        return 1;
                                    }
                                    if (!AppFrame.copyFile(source, path)) {
                                        return 1;
                                    }
                                    String path2 = ExportUtils.entry(i).file.getPath();
                                    boolean z5 = false;
                                    File file2 = ExportUtils.entry(i).file;
                                    // The old working file is deleted afterwards only when it was
                                    // not the saved file itself, that is, when there was no saved
                                    // file or its path differed.
                                    if (ExportUtils.entry(i).savedFile == null) {
                                        z5 = true;
                                    } else if (!ExportUtils.entry(i).savedFile.getPath().equals(ExportUtils.entry(i).file.getPath())) {
                                        z5 = true;
                                    }
                                    if (!ExportUtils.entry(i).saveAs(file)) {
                                        return 1;
                                    }
                                    // The locator's link for the old working path is moved to the
                                    // new saved file.
                                    ExportUtils.locator.relink(new File(path2), ExportUtils.entry(i).savedFile);
                                    if (ExportUtils.locator.isLinked(ExportUtils.entry(i).file.getPath())) {
                                        int[] iArr2 = new int[MidiManager.defaultVolume];
                                        for (int i5 = 0; i5 < MidiManager.defaultVolume; i5++) {
                                            iArr2[i5] = i5;
                                        }
                                        MidiManager.mainWindow.onChange(false, iArr2);
                                    }
                                    if (z5) {
                                        ExportUtils.delete(file2);
                                    }
                                }
                            } catch (IOException e) {
                                ErrorLog.log(new LongArrayString(new long[]{-1848848166748995916L, -2546652385530049637L, 7405703782762892224L, 4202524809734543726L, -7067688574629494235L, 3835339881006093902L}).toString() + e);
                                return 1;
                            }
                            AppPaths.addRecentFile(file);
                            AppPaths.lastSaveDirectory = file.getParent();
                            this.toolbar.addListener(this);
                        }
                    }
                } else if (i2 != 2 && i2 != 3) {
                    if (i2 == 4) {
                        return -1;
                    }
                } else {
                    // Answers 2 and 3 close the open document without another question when this
                    // entry is its file and the path is not linked.
                    if (this.timeline.documentState != null && ExportUtils.entry(i).file.getPath().equals(this.timeline.documentState.getLocator().getPath()) && !ExportUtils.locator.isLinked(ExportUtils.entry(i).file.getPath())) {
                        saveProject(false, false);
                    }
                    if (i2 == 3) {
                        z2 = true;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Commits the open document, if there is one, then clears the engine and returns what clear
     * reports.
     */
    public final boolean shutdown() {
        if (this.timeline.documentState != null) {
            this.timeline.documentState.commit();
        }
        return this.project.clear();
    }

    /**
     * Sends the visible part to the window as times ×1000: x 1500 and width 600 at factor 150 give
     * start 10000, end 14000 and length 4000.
     */
    public final void updateTimeline() {
        Rectangle visibleRect = this.timeline.sidePanelHolder.getVisibleRect();
        super.connection.setVisibleStart((long) (visibleRect.getX() * 1000.0d / Counters.medium.factor));
        super.connection.setVisibleEnd((long) ((visibleRect.getX() + visibleRect.width) * 1000.0d / Counters.medium.factor));
        super.connection.setVisibleLength((long) (visibleRect.width * 1000.0d / Counters.medium.factor));
    }

    /**
     * The loop read-outs are the timeline's start and end times ×1000, truncated to long, plus
     * their difference.
     */
    public final void updateLoopRange() {
        super.connection.setLoopStart((long) (this.timeline.getStartTime() * 1000.0d));
        super.connection.setLoopEnd((long) (this.timeline.getEndTime() * 1000.0d));
        super.connection.setLoopLength((long) ((this.timeline.getEndTime() - this.timeline.getStartTime()) * 1000.0d));
    }

    /**
     * The selection read-outs use the same units as updateLoopRange.
     */
    public final void updateTimeRange() {
        super.connection.setSelectionStart((long) (this.timeline.getSelectionStart() * 1000.0d));
        super.connection.setSelectionEnd((long) (this.timeline.getSelectionEnd() * 1000.0d));
        super.connection.setSelectionLength((long) ((this.timeline.getSelectionEnd() - this.timeline.getSelectionStart()) * 1000.0d));
    }

    /** The window's read-outs of the visible part follow the view (TrackState). */
    @Override
    public final void updateVisibleRange() {
        updateTimeline();
    }

    /** The window's read-outs of the selection follow it (TrackState). */
    @Override
    public final void updateSelectionRange() {
        updateTimeRange();
    }

    /** Another view of the window was scrolled (RefreshHook): the read-outs of the visible part follow. */
    @Override
    public final void changed() {
        updateTimeline();
    }

    /**
     * Opens a file the user picks and returns the resulting document, or null on cancel or
     * failure. Files that AudioFileFilter accepts are first decoded to a new wave file; other
     * files that are not PCM wave go through FileComponent's conversion; PCM wave files are opened
     * as they are. The locator then processes the result, with z and z2 telling it whether the
     * file was decoded here.
     */
    private FileComponent openFile() {
        MidiManager.disposeDialogs();
        JFileChooser jFileChooser = new JFileChooser(new File(AppPaths.lastDirectory));
        // The all-files filter is switched off while the two filters are added and on again
        // afterwards, so it is listed after them.
        jFileChooser.setAcceptAllFileFilterUsed(false);
        jFileChooser.addChoosableFileFilter(new ProjectFileFilter());
        AudioFileFilter compressedFilter = new AudioFileFilter();
        jFileChooser.addChoosableFileFilter(compressedFilter);
        jFileChooser.setAcceptAllFileFilterUsed(true);
        if (jFileChooser.showOpenDialog(MidiManager.mainWindow) == 0) {
            File selectedFile = jFileChooser.getSelectedFile();
            this.timeline.prepareOpen();
            boolean z = false;
            boolean z2 = true;
            try {
                if (compressedFilter.accept(selectedFile)) {
                    String path = selectedFile.getPath();
                    // When one of the three matched extensions is found, the last three characters
                    // are replaced, so the decoded copy gets the new extension. uniquePath then
                    // avoids overwriting an existing file.
                    if (path.substring(path.length() - 3).toLowerCase().equals(new LongArrayString(new long[]{8422183945462372284L, -7101322784072238751L}).toString())
                            || path.substring(path.length() - 3).toLowerCase().equals(new LongArrayString(new long[]{4043482512654744982L, 7328656297158352696L}).toString())
                            || path.substring(path.length() - 3).toLowerCase().equals(new LongArrayString(new long[]{-5774201808309050481L, -5576816043244192118L}).toString())) {
                        path = path.substring(0, path.length() - 3) + new LongArrayString(new long[]{8180443766612795689L, 1827927739951335917L}).toString();
                    }
                    String target = PathUtil.uniquePath(path, true);
                    try (InputStream stream = new FileInputStream(selectedFile); BufferedInputStream bufferedStream = new BufferedInputStream(stream)) {
                        Obuffer output = null;
                        Decoder decoder = new Decoder(null);
                        Bitstream bitstream = new Bitstream(bufferedStream);
                        int frame = 0;
                        try {
                            while (true) {
                                try {
                                    Header header;
                                    // Frames are read until readFrame returns null or the counter
                                    // reaches Integer.MAX_VALUE; an exception in one frame is
                                    // logged, and the loop goes on with the next frame.
                                    if (frame >= Integer.MAX_VALUE || (header = bitstream.readFrame()) == null) {
                                        break;
                                    }
                                    // The output is created from the first frame's header.
                                    // JLayer's mode 3 is single channel, so such streams get one
                                    // channel and all others get two, at the header's sample rate.
                                    if (output == null) {
                                        int channels = header.mode() == 3 ? 1 : 2;
                                        int frequency = header.frequency();
                                        output = new WaveFileObuffer(channels, frequency, target);
                                        decoder.setOutputBuffer(output);
                                    }
                                    // decodeFrame returns the buffer it filled; any buffer other
                                    // than output is only logged.
                                    if (decoder.decodeFrame(header, bitstream) != output) {
                                        ErrorLog.log(new LongArrayString(new long[]{23874564431906719L, -1003591350989047621L, -9077473873967785095L, -1436527230786415808L, -4003680731739652468L, -9023425614500272930L, 6080505695920489671L, 9138438046786497282L}).toString());
                                    }
                                    bitstream.closeFrame();
                                } catch (Exception e) {
                                    ErrorLog.log(new LongArrayString(new long[]{8573754726710968243L, 5773155925682122504L, -8742126598150524473L, 1376427919640753612L, -4447487421955921091L}).toString() + e);
                                }
                                frame++;
                            }
                        } finally {
                            // The wave output is closed in finally even when decoding ends early;
                            // when no frame was read, no output exists.
                            if (output != null) {
                                output.close();
                            }
                        }
                    }
                    // For the rest of the method the decoded file replaces the chosen one, and z
                    // true with z2 false go to the locator.
                    selectedFile = new File(target);
                    z = true;
                    z2 = false;
                } else {
                    // AudioSystem throws UnsupportedAudioFileException for formats it cannot read,
                    // which ends in the catch below. Files it can read that are not PCM wave are
                    // converted, and a failed conversion shows a message naming the converted file
                    // and returns null.
                    AudioFileFormat audioFileFormat = AudioSystem.getAudioFileFormat(selectedFile);
                    if (audioFileFormat.getType() != AudioFileFormat.Type.WAVE || (audioFileFormat.getFormat().getEncoding() != AudioFormat.Encoding.PCM_SIGNED && audioFileFormat.getFormat().getEncoding() != AudioFormat.Encoding.PCM_UNSIGNED && audioFileFormat.getFormat().getEncoding() != AudioFormat.Encoding.PCM_FLOAT)) {
                        FileComponent converted = new FileComponent(Counters.medium, MidiManager.toggle);
                        if (!converted.convertWithOptions(selectedFile, new Object[]{Float.valueOf(-1.0f), Integer.valueOf(-1)})) {
                            File file = new File(converted.getName());
                            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-1500368814718099070L, -6874372154847656620L, -5907860238030271682L, -1513528240483516971L}).toString()) + " " + file.getName(), StringDecoder2.decode(new LongArrayString(new long[]{-3094429758653416618L, 5086986101193647665L}).toString()), 0);
                            return null;
                        }
                        Locator locator = converted.getLocator();
                        selectedFile = new File(locator.getPath());
                    }
                }
            } catch (IOException | UnsupportedAudioFileException e) {
                ErrorLog.log(new LongArrayString(new long[]{8071478893428964089L, -2102192271115966471L, 1565834176980908701L, -1255924812665973641L, -2501887785077993968L, 321925825554551970L}).toString() + e);
                return null;
            }
            File file = new File(selectedFile.getPath());
            // The file is processed as both source and target with no effects. Afterwards, when
            // the document has a locator, the locator's path is attached to the document in
            // ExportUtils and becomes the file whose folder is remembered.
            ExportUtils.locator.process(file, file, new Vector(0), 0.0F, 0.0F, null, null, true, false, z, true, z2, null);
            Locator locator;
            if (this.timeline.documentState != null && (locator = this.timeline.documentState.getLocator()) != null) {
                ExportUtils.attach(selectedFile = new File(locator.getPath()), this.timeline.documentState);
            }
            AppPaths.lastDirectory = selectedFile.getParent();
            if (this.timeline.documentState != null) {
                this.fileListener.accept(this.filePath, this.timeline.documentState.getFile());
            } else {
                this.fileListener.accept(this.filePath, null);
            }
            updateLoopRange();
            TaskRunner.busy = true;
            Thread thread = new Thread(new RepaintWaiter2(this.timeline));
            thread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            thread.start();
            return this.timeline.documentState;
        }
        return null;
    }

    /**
     * Opens file, registered in ExportUtils, in the clip editor in place of the open document
     * (FileProcessor.process with edit set). With effects given, the entry of the file first takes
     * them, gain, pan and the automations that are not null; the channel then gets what the entry
     * holds.
     */
    public final void edit(File file, Vector effects, float gain, float pan, Automation gainAutomation, Automation panAutomation) {
        // Only a tracked file passed with effects has its entry overwritten. The effects vector is
        // copied, so later changes to the caller's vector do not reach the entry, and the last
        // loadFile argument tells whether the file is tracked.
        int index = ExportUtils.indexOf(file);
        if (index >= 0 && effects != null) {
            LibraryEntry entry = ExportUtils.entry(index);
            entry.effects = new Vector(effects);
            entry.gain = gain;
            entry.pan = pan;
            if (gainAutomation != null) {
                entry.gainAutomation = gainAutomation;
            }
            if (panAutomation != null) {
                entry.panAutomation = panAutomation;
            }
        }
        this.timeline.prepareOpen();
        this.timeline.loadFile(file, this, this.sidePanel.gainEditor, index >= 0);
    }

    /** The names of the engine's output devices, in the engine's order. */
    private Vector outputDeviceNames() {
        Vector names = new Vector(0);
        for (int i = 0; i < this.project.getOutputDeviceCount(); i++) {
            names.add(this.project.getOutputDevice(i).getName());
        }
        return names;
    }

    /**
     * Lets the user pick the output device; with no devices or no default output, only a message
     * is shown. On confirmation an undo entry for the engine and the gain editor is added first.
     * Then the chosen device is copied into defaultOutput, its priority is set to the chosen
     * index, and the gain editor's count becomes index + 1, for example 3 for the third device.
     */
    private void showPathPicker() {
        if (this.project.getOutputDeviceCount() <= 0) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8161165402911858826L, 8595415392667202250L, 5184776666354236756L, -921622337150672419L, -9012206049740028045L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{5777294777295344521L, -3807114044347620392L}).toString()), 0);
            return;
        }
        if (this.project.defaultOutput == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8161165402911858826L, 8595415392667202250L, 5184776666354236756L, -921622337150672419L, -9012206049740028045L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{5777294777295344521L, -3807114044347620392L}).toString()), 0);
            return;
        }
        PathPickerDialog dialog = new PathPickerDialog(outputDeviceNames(), this.project.defaultOutput.name, true, MidiManager.mainWindow);
        dialog.setLocationRelativeTo(this.sidePanel.gainEditor);
        dialog.setModal(true);
        dialog.setVisible(true);
        if (dialog.confirmed) {
            Locator locator = this.timeline.documentState != null ? this.timeline.documentState.getLocator() : null;
            int index = 0;
            if (this.timeline.documentState != null) {
                index = ExportUtils.indexOf(new File(locator.getPath()));
            }
            int historyId = 0;
            if (index >= 0) {
                historyId = ExportUtils.entry(index).historyId;
            }
            Object[] objArr = new Object[2];
            objArr[0] = this.project;
            objArr[1] = this.sidePanel.gainEditor;
            EditHistory.addEntry(objArr, StringDecoder2.decode(new LongArrayString(new long[]{-1090082249942069410L, 3400917274320006626L, 5841322507855214587L, 8584516545428472408L}).toString()), (byte) 1, historyId, null);
            this.project.defaultOutput.copyFrom(this.project.getOutputDevice(dialog.path));
            this.project.defaultOutput.setPriority(dialog.path);
            this.sidePanel.gainEditor.setCount(dialog.path + 1);
        }
    }

    /**
     * Runs a generator chosen from the registry, writes its output to a new file and then opens
     * that file. The generator and its panel come from the entry's class loader, the panel through
     * a public constructor taking the generator's runtime class; any reflective or I/O failure is
     * logged and shown.
     */
    private static void createGenerator(int index) {
        try {
            GeneratorInfo info = (GeneratorInfo) GeneratorRegistry.entries.get(index);
            ClassLoader loader = info.loader;
            Class generatorClass = loader.loadClass(info.generatorClass.getName());
            Object generator = generatorClass.getConstructor(null).newInstance(null);
            ((GeneratorInterface) generator).setLanguage((String) StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
            Object[] args = new Object[1];
            args[0] = generator;
            Object panel = loader.loadClass(info.panelClass.getName()).getConstructor(args[0].getClass()).newInstance(args);
            GeneratorSession slot = new GeneratorSession((GeneratorInterface) generator, info);
            slot.setPanel((GeneratorPanelInterface) panel);
            RecordingSettingsDialog dialog = new RecordingSettingsDialog(slot, info.name, MidiManager.mainWindow);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setModal(true);
            dialog.setVisible(true);
            if (dialog.confirmed) {
                JFileChooser chooser = new JFileChooser(AppPaths.lastSaveDirectory);
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.addChoosableFileFilter(new ProjectFileFilter());
                chooser.setAcceptAllFileFilterUsed(true);
                // Cancelling the settings dialog or the save dialog ends the method without
                // writing anything.
                if (chooser.showSaveDialog(null) == 0) {
                    String path = chooser.getSelectedFile().getPath();
                    String str = null;
                    // The extension check matches saveEffects': a missing or different extension
                    // gets the generator's suffix appended.
                    int lastIndexOf = path.lastIndexOf(46);
                    if (lastIndexOf > 0 && lastIndexOf < path.length() - 1) {
                        str = path.substring(lastIndexOf + 1).toLowerCase();
                    }
                    if (str == null) {
                        path = path + new LongArrayString(new long[]{-270896677770904436L, -509999668424880390L}).toString();
                    } else if (!str.equals(new LongArrayString(new long[]{1015983176722173401L, 3004275456320189758L}).toString())) {
                        path = path + new LongArrayString(new long[]{-270896677770904436L, -509999668424880390L}).toString();
                    }
                    File file = new File(path);
                    // An existing file is replaced only after answer 0 and a successful delete;
                    // any other answer returns.
                    if (file.exists()) {
                        Object[] options = {StringDecoder2.decode(new LongArrayString(new long[]{-1156487363816648309L, 2864543853543722792L}).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[]{5330942986179466706L, -5861380694928891927L}).toString())};
                        int result = Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[]{4314423403063992233L, 2056477766524582705L, 5923491608328405334L, 716216744919327313L, -3953951353312381339L, -6989440820576175376L, 1437422595240664619L, 4878246959379949705L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-3069283612208905198L, -3427965888095796530L}).toString()), 0, 2, null, options, options[0]);
                        if (result == 1) {
                            return;
                        }
                        if (result != 0) {
                            return;
                        }
                        if (!FileUtils.deleteFile(file, true)) {
                            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-2322072051510958715L, 7079639611879977363L, 224021632865786667L, 1217494980575141910L, -7650041606289419754L, 2757066518186800099L, -5128778395242580323L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{6567439838242150515L, -7311881721183965498L}).toString()), 0);
                            return;
                        }
                    }
                    String mode = new LongArrayString(new long[]{-425671125897932193L, -5100498101218281245L}).toString();
                    try (AudioFile writer = new AudioFile(path, mode, true, dialog.format)) {
                        byte[] buffer = new byte[6144];
                        // The dialog's gain in decibels becomes a linear factor: -6 dB gives
                        // 10^(-0.3), about 0.501.
                        double gain = Math.pow(10.0, dialog.gain / 20.0F);
                        double seconds = 0.0;
                        AudioFormat format = dialog.format;
                        slot.getGenerator().setAudioFormat(format.getSampleRate(), format.getSampleSizeInBits(), format.getChannels());
                        // Blocks of up to 6144 bytes are written while getData returns data and
                        // the time written is still below the duration. The check comes before
                        // each write, so the file can run up to one block past the duration. A
                        // failed write shows a message, and writing goes on.
                        for (int data = slot.getGenerator().getData(buffer, gain); data > 0; data = slot.getGenerator().getData(buffer, gain)) {
                            if (!(seconds < dialog.duration)) {
                                break;
                            }
                            if (!writer.writeBytes(buffer, data)) {
                                File written = new File(writer.getPath());
                                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{2476575018667670259L, -7553069325175445266L, 8205594395511291890L, 4274903847014191829L}).toString()) + " " + written.getName(), StringDecoder2.decode(new LongArrayString(new long[]{6567439838242150515L, -7311881721183965498L}).toString()), 0);
                            }
                            // Bytes become seconds by dividing by bytes per sample × channels ×
                            // rate: 6144 bytes of 16-bit stereo at 44100 Hz add 6144 / 176400,
                            // about 0.035 s.
                            seconds += (double) data / (format.getSampleSizeInBits() / 8 * format.getChannels() * format.getSampleRate());
                        }
                        // finish runs inside the try-with-resources, before the writer is closed;
                        // the locator then processes the new file.
                        writer.finish();
                    }
                    ExportUtils.locator.process(file, file, null, 0.0F, 0.0F, null, null, true, true, false, true, true, null);
                }
            }
        } catch (IllegalArgumentException | IllegalAccessException | InstantiationException | InvocationTargetException | IOException | ClassNotFoundException | NoSuchMethodException e) {
            ErrorLog.log(new LongArrayString(new long[]{-8792701180866026150L, 3850202101576265010L, 9078298414847794594L, 5659410341411561873L, -4310698549921756737L, -1182526717623211376L, -868653971829399137L}).toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-6969210079285582342L, -9220123273758774060L, -2691100223163994636L, 3432663094801438043L, 8191134533094061917L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{6567439838242150515L, -7311881721183965498L}).toString()), 0);
        }
    }

    /**
     * Adds slot to channel 0's chain; a slot added during playback is started first. The chain
     * change and the list update happen under the channel's lock, and the effect list then selects
     * the last effect.
     */
    public final void addEffect(EffectSlot slot) {
        if (this.project.playing) {
            slot.startPlaying();
        }
        synchronized (this.project.getChannel(0)) {
            this.project.addEffect(slot, 0);
            this.sidePanel.gainEditor.setAutomationChoices(this.project.getChannel(0).getEffects(), this.project.getChannel(0).getEffects().size() - 1);
        }
    }

    /**
     * Opens the editor of the effect selected in the chooser; it needs an open document, a
     * selection and a non-empty chain, and each missing condition gives its own message. VST
     * effects open their parameter dialog or their own editor; other effects reuse an open
     * PresetDialog for the same slot or get a new one.
     */
    private void editEffect() {
        if (this.timeline.documentState == null) {
            ErrorLog.log(new LongArrayString(new long[]{5787031488856179525L, -6015983143550106300L, -6188728148217633654L, 4082456628232186305L, -9113924051761112031L, 6245341751857707258L, 5101915345410634076L, -6000164557308219805L}).toString());
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-9149228511759468101L, 1343146819844026017L}).toString()), 0);
            return;
        }
        ItemList2 list = this.sidePanel.gainEditor.automationChooser;
        if (list.isSelectionEmpty()) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-280019628743371566L, 3809148498454710075L, -1121145205557765861L, -8703935310688856964L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1471360388215351075L, -8774675939074354776L}).toString()), 0);
            return;
        }
        if (this.project.getChannel(0).getEffects().size() <= 0) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4511080658276920150L, 6233592446747204353L, 1973905883470886019L, 3506979096856848614L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1471360388215351075L, -8774675939074354776L}).toString()), 0);
            return;
        }
        int selectedIndex = list.getSelectedIndex();
        EffectSlot slot = (EffectSlot) this.project.getChannel(0).getEffects().get(selectedIndex);
        if (slot.getActiveEffect() instanceof VSTEffect) {
            if (AppPaths.showVstEditor) {
                new VstParametersDialog(MidiManager.mainWindow, (VSTEffect) slot.getActiveEffect()).setVisible(true);
                return;
            }
            // Without showVstEditor, the plug-in's own editor is tried first, and a return of 1
            // falls back to the parameter dialog.
            if (((VSTEffect) slot.getActiveEffect()).openEditor() == 1) {
                new VstParametersDialog(MidiManager.mainWindow, (VSTEffect) slot.getActiveEffect()).setVisible(true);
            }
            return;
        }
        // An open PresetDialog for this same slot is brought forward instead of opening a second
        // one.
        for (int i = 0; i < MidiManager.openWindows.size(); i++) {
            if (((JDialog) MidiManager.openWindows.get(i)).getClass() == PresetDialog.class && slot == ((PresetDialog) MidiManager.openWindows.get(i)).effect) {
                ((JDialog) MidiManager.openWindows.get(i)).requestFocus();
                return;
            }
        }
        String title = this.timeline.documentState.getTitle();
        int found = -1;
        // The registry entry is found by comparing, ignoring case, the canonical name of the class
        // that declares the entry's effect class with the slot's effect class name; no match shows
        // a message.
        for (int i = 0; i < EffectRegistry.entries.size(); i++) {
            if (((EffectInfo) EffectRegistry.entries.get(i)).effectClass.getDeclaringClass().getCanonicalName().toLowerCase().equals(slot.getActiveEffect().getClass().getCanonicalName().toLowerCase())) {
                found = i;
                break;
            }
        }
        if (found == -1) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L, 9199049628071736028L, -2499056650151579764L, -6613193137515083387L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L, -1836240938940532740L}).toString()), 0);
            return;
        }
        try {
            EffectInfo info = (EffectInfo) EffectRegistry.entries.get(found);
            Locator locator = this.timeline.documentState.getLocator();
            int index = 0;
            if (this.timeline.documentState != null) {
                index = ExportUtils.indexOf(new File(locator.getPath()));
            }
            int historyId = 0;
            if (index >= 0) {
                historyId = ExportUtils.entry(index).historyId;
            }
            ClassLoader loader = info.loader;
            Object[] args = new Object[2];
            args[0] = slot.getActiveEffect();
            args[1] = this.project.format;
            // A fresh panel is built for the slot's live effect through the entry's loader, as for
            // new effects, before the dialog opens.
            slot.setPanel((EffectPanelInterface) loader.loadClass(info.panelClass.getName()).getConstructor(args[0].getClass(), args[1].getClass()).newInstance(args));
            PresetDialog dialog = new PresetDialog(title, slot, null, list, null, false, historyId, -1, (byte) 1, null, MidiManager.mainWindow);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
            dialog.addWindowListener(this);
            MidiManager.openWindows.add(dialog);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
            ErrorLog.log(new LongArrayString(new long[]{-143464951214896166L, 6858092472678634751L, 7374063943630484991L, 827472134600130972L, 386348995169066095L, -8842127448103624121L, -5752925220912832332L}).toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{5416225622584344961L, 9199049628071736028L, -2499056650151579764L, -6613193137515083387L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-8207782997383638889L, -1836240938940532740L}).toString()), 0);
        }
    }

    /**
     * Removes the effect selected in the chooser after the same three checks as editEffect.
     */
    private void deleteEffect() {
        if (this.timeline.documentState == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6436690127837147844L, -391871068325911975L}).toString()), 0);
            return;
        }
        JList list = this.sidePanel.gainEditor.automationChooser;
        if (list.isSelectionEmpty()) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{4087377047637828000L, 4722909245507222582L, -8465933295603454914L, 4827607449718301274L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6436690127837147844L, -391871068325911975L}).toString()), 0);
        } else if (this.project.getChannel(0).getEffects().size() <= 0) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{3684098524033486149L, 3682532077447665647L, 2466057652072881812L, 7528506087106126868L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{8868732124309957135L, 6076186974325583605L}).toString()), 0);
        } else {
            removeEffect(0, list.getSelectedIndex(), true);
        }
    }

    /**
     * Removes the effect at i2 under the channel's lock. The undo entry, holding the index and the
     * slot, is added before anything changes; then the slot's dialog is disposed, its active
     * automations are switched off and the slot is dropped. The list selects the previous effect,
     * or index 0, so removing index 2 selects 1. A VST plug-in's editor is closed and the plug-in
     * unloaded last, once it is out of the chain.
     */
    private void removeEffect(int i, int i2, boolean z) {
        synchronized (this.project.getChannel(0)) {
            Locator locator = this.timeline.documentState.getLocator();
            int index = 0;
            if (this.timeline.documentState != null) {
                index = ExportUtils.indexOf(new File(locator.getPath()));
            }
            int historyId = 0;
            if (index >= 0) {
                historyId = ExportUtils.entry(index).historyId;
            }
            InsertEntryState state = new InsertEntryState(this, i2, (EffectSlot) this.project.getChannel(0).getEffects().get(i2));
            EditHistory.addEntry(new Object[]{state}, StringDecoder2.decode(new LongArrayString(new long[]{-8448972066077120992L, 4257068201047073706L, 3778259859448905856L, -645065415286427771L}).toString()), (byte) 1, historyId, null);
            // A panel's root pane sits in a JDialog, and that dialog is disposed together with the
            // effect.
            if (((EffectSlot) this.project.getChannel(0).getEffects().get(i2)).getPanel() != null) {
                ((JDialog) ((JComponent) ((EffectSlot) this.project.getChannel(0).getEffects().get(i2)).getPanel()).getRootPane().getParent()).dispose();
            }
            VSTEffect vstEffect = null;
            if (((EffectSlot) this.project.getChannel(0).getEffects().get(i2)).getActiveEffect() instanceof VSTEffect) {
                vstEffect = (VSTEffect) ((EffectSlot) this.project.getChannel(0).getEffects().get(i2)).getActiveEffect();
            }
            if (((EffectSlot) this.project.getChannel(0).getEffects().get(i2)).getActiveEffect() instanceof AutomationOwnerInterface) {
                AutomationOwnerInterface owner = (AutomationOwnerInterface) ((EffectSlot) this.project.getChannel(0).getEffects().get(i2)).getActiveEffect();
                for (int i3 = 0; i3 < owner.getNumAutomations(); i3++) {
                    if (owner.getAutomation(i3).getIsActive()) {
                        owner.getAutomation(i3).setIsActive(false);
                    }
                }
            }
            this.project.getChannel(0).getEffects().remove(i2);
            if (i2 > 0) {
                i2--;
            }
            this.sidePanel.gainEditor.setAutomationChoices(this.project.getChannel(0).getEffects(), i2);
            if (vstEffect != null) {
                vstEffect.closeEditor();
                vstEffect.unloadPlugin();
            }
        }
    }

    /**
     * Moves the selected effect one place up after the usual checks; the first effect, at index 0,
     * stays where it is. The undo entry is added before the move, with the index the effect will
     * have.
     */
    private void moveSelectedEffectUp() {
        if (this.timeline.documentState == null) {
            ErrorLog.log(new LongArrayString(new long[]{1761865567627705639L, -6424832086570120896L, 6563145538511786459L, 1075133409959665270L, -1045384899681253062L, 7055750012811989742L, -9168327789446453426L, 650639602970051933L}).toString());
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{7069645217947499051L, 1404685772268155403L}).toString()), 0);
            return;
        }
        JList list = this.sidePanel.gainEditor.automationChooser;
        if (list.isSelectionEmpty()) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-7202411412146875054L, 2241740925272885322L, 8296308442318494196L, -2982062123052559731L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{7069645217947499051L, 1404685772268155403L}).toString()), 0);
        } else if (this.project.getChannel(0).getEffects().size() <= 0) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-1169787872965719196L, -1671348330404317483L, -3870675444064039106L, 4366985682808517180L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-6122498705352309523L, 8403689305906838613L}).toString()), 0);
        } else {
            int selectedIndex = list.getSelectedIndex();
            if (selectedIndex > 0) {
                Locator locator = this.timeline.documentState.getLocator();
                int i = 0;
                if (this.timeline.documentState != null) {
                    i = ExportUtils.indexOf(new File(locator.getPath()));
                }
                int historyId = 0;
                if (i >= 0) {
                    historyId = ExportUtils.entry(i).historyId;
                }
                EditHistory.addEntry(new Object[]{new ToggleEntryState(this, selectedIndex - 1)}, StringDecoder2.decode(new LongArrayString(new long[]{7053362584011223962L, 8215138155021745991L, 6189009661766247235L}).toString()), (byte) 1, historyId, null);
                moveEffectUp(selectedIndex);
            }
        }
    }

    /**
     * Swaps entries i and i-1 of both the list's names and the chain under the channel's lock,
     * then selects i-1; i must be from 1 to size - 1. With names A, B, C and i = 2, the list
     * becomes A, C, B, with C selected at 1.
     */
    public final void moveEffectUp(int i) {
        synchronized (this.project.getChannel(0)) {
            JList list = this.sidePanel.gainEditor.automationChooser;
            String[] strArr = new String[list.getModel().getSize()];
            for (int i2 = 0; i2 < strArr.length; i2++) {
                strArr[i2] = (String) list.getModel().getElementAt(i2);
            }
            String str = strArr[i];
            strArr[i] = strArr[i - 1];
            strArr[i - 1] = str;
            list.setListData(strArr);
            list.setSelectedIndex(i - 1);
            EffectSlot slot = (EffectSlot) this.project.getChannel(0).getEffects().get(i);
            this.project.getChannel(0).getEffects().set(i, (EffectSlot) this.project.getChannel(0).getEffects().get(i - 1));
            this.project.getChannel(0).getEffects().set(i - 1, slot);
        }
    }

    /**
     * Mirror of moveSelectedEffectUp; the last effect stays where it is.
     */
    private void moveSelectedEffectDown() {
        if (this.timeline.documentState == null) {
            ErrorLog.log(new LongArrayString(new long[]{1003860087354665181L, -2578215250095097807L, 4011173263404452648L, -6041174219177517777L, -5157125151627287798L, 3588138071272147728L, -174598964563940889L, -4180328080123133977L}).toString());
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{9084973172354414431L, -5013574453823867911L}).toString()), 0);
            return;
        }
        JList list = this.sidePanel.gainEditor.automationChooser;
        if (list.isSelectionEmpty()) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{2422419026563783245L, 2859121030280413331L, -8578563720720228279L, -3555808086367743045L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{9084973172354414431L, -5013574453823867911L}).toString()), 0);
        } else if (this.project.getChannel(0).getEffects().size() <= 0) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{8207011882471209234L, 6919784190853519463L, -7788164655059214693L, 6798385822968375014L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-1046264176505081716L, 4671229342729894241L}).toString()), 0);
        } else {
            int selectedIndex = list.getSelectedIndex();
            if (selectedIndex < list.getModel().getSize() - 1) {
                Locator locator = this.timeline.documentState.getLocator();
                int i = 0;
                if (this.timeline.documentState != null) {
                    i = ExportUtils.indexOf(new File(locator.getPath()));
                }
                int historyId = 0;
                if (i >= 0) {
                    historyId = ExportUtils.entry(i).historyId;
                }
                EditHistory.addEntry(new Object[]{new ApplyEntryState(this, selectedIndex + 1)}, StringDecoder2.decode(new LongArrayString(new long[]{-2068878605149607454L, 1265296502276137116L, 4756623984492003436L}).toString()), (byte) 1, historyId, null);
                moveEffectDown(selectedIndex);
            }
        }
    }

    /**
     * Swaps entries i and i+1 in the same way and selects i+1; i must be from 0 to size - 2. With
     * A, B, C and i = 0, the list becomes B, A, C, with A selected at 1.
     */
    public final void moveEffectDown(int i) {
        synchronized (this.project.getChannel(0)) {
            JList list = this.sidePanel.gainEditor.automationChooser;
            String[] strArr = new String[list.getModel().getSize()];
            for (int i2 = 0; i2 < strArr.length; i2++) {
                strArr[i2] = (String) list.getModel().getElementAt(i2);
            }
            String str = strArr[i];
            strArr[i] = strArr[i + 1];
            strArr[i + 1] = str;
            list.setListData(strArr);
            list.setSelectedIndex(i + 1);
            EffectSlot slot = (EffectSlot) this.project.getChannel(0).getEffects().get(i);
            this.project.getChannel(0).getEffects().set(i, (EffectSlot) this.project.getChannel(0).getEffects().get(i + 1));
            this.project.getChannel(0).getEffects().set(i + 1, slot);
        }
    }

    /**
     * Closes the open document, first asking about unsaved changes when z2 is set; with z set, a
     * linked document only gets a message. Returns false when there is no document, when a save
     * fails or is cancelled, or when the timeline refuses to close, and true once the document is
     * closed and the views are refreshed.
     */
    public final boolean saveProject(boolean z, boolean z2) {
        if (this.timeline.documentState == null) {
            return false;
        }
        if (z && ExportUtils.locator.isLinked(this.timeline.documentState.getLocator().getPath())) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{3244186568398807361L, 2614953244035524392L, -4032776648653206547L, -2042536215091430196L, 6486968802888994801L, -74154649272821334L, -2196983179637184208L, -3961360813288462931L, -3351206570029732550L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{7435047933036804356L, 5500994326221754037L}).toString()), 0);
            return false;
        }
        int indexOf;
        // Only a tracked entry that is not saved triggers the question.
        if (z2 && (indexOf = ExportUtils.indexOf(this.timeline.documentState.getFile())) >= 0 && !ExportUtils.entry(indexOf).isSaved()) {
            int result;
            if (ExportUtils.entry(indexOf).savedFile != null) {
                Object[] objArr = {StringDecoder2.decode(new LongArrayString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{1246646673693606688L, 3778808269200096097L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{-418758752139280263L, 1356599392383557378L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{3501109599864015571L, -4452381290799601690L}).toString())};
                String message = StringDecoder2.decode(new LongArrayString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString()) + " " + ExportUtils.entry(indexOf).savedFile.getName();
                if (message.endsWith(new LongArrayString(new long[]{-3170463489769962963L, 9099606376594864793L}).toString())) {
                    message = message.substring(0, message.length() - 4);
                }
                result = Dialogs.showOption(message + "?", StringDecoder2.decode(new LongArrayString(new long[]{4142461285920384595L, -626918604386926930L}).toString()), 0, 3, null, objArr, objArr[0]);
            } else {
                Object[] objArr2 = {StringDecoder2.decode(new LongArrayString(new long[]{1246646673693606688L, 3778808269200096097L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{-418758752139280263L, 1356599392383557378L}).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[]{3501109599864015571L, -4452381290799601690L}).toString())};
                String message = StringDecoder2.decode(new LongArrayString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString()) + " " + ExportUtils.entry(indexOf).file.getName();
                if (message.endsWith(new LongArrayString(new long[]{-3170463489769962963L, 9099606376594864793L}).toString())) {
                    message = message.substring(0, message.length() - 4);
                }
                result = Dialogs.showOption(message + "?", StringDecoder2.decode(new LongArrayString(new long[]{4142461285920384595L, -626918604386926930L}).toString()), 0, 3, null, objArr2, objArr2[0]);
                // this dialog has no plain save option, so its answers are shifted by one
                result++;
            }
            // Answer 0 saves in place, passing true when the entry has no saved file yet.
            if (result == 0) {
                boolean noSavedFile = false;
                if (ExportUtils.entry(indexOf).savedFile == null) {
                    noSavedFile = true;
                }
                if (!ExportUtils.entry(indexOf).save(noSavedFile)) {
                    return false;
                }
            } else if (result == 1) {
                ProjectFileFilter projectFilter = new ProjectFileFilter();
                boolean done = false;
                // Save as works like saveEffects' save-as loop, and cancelling the chooser returns
                // false. After the copy and saveAs, the entry's saved file is set and the document
                // is reloaded from it before the close below.
                while (!done) {
                    JFileChooser jFileChooser = new JFileChooser(AppPaths.lastSaveDirectory);
                    jFileChooser.addChoosableFileFilter(projectFilter);
                    jFileChooser.setFileFilter(projectFilter);
                    jFileChooser.setSelectedFile(ExportUtils.entry(indexOf).savedFile);
                    if (jFileChooser.showSaveDialog(null) == 0) {
                        String path = jFileChooser.getSelectedFile().getPath();
                        String str = null;
                        int lastIndexOf = path.lastIndexOf(46);
                        if (lastIndexOf > 0 && lastIndexOf < path.length() - 1) {
                            str = path.substring(lastIndexOf + 1).toLowerCase();
                        }
                        if (str == null) {
                            path = path + new LongArrayString(new long[]{1612944513004567490L, -6048434291423637586L}).toString();
                        } else if (!str.equals(new LongArrayString(new long[]{1049384225749411852L, -2321538779176062368L}).toString())) {
                            path = path + new LongArrayString(new long[]{1612944513004567490L, -6048434291423637586L}).toString();
                        }
                        boolean z3 = true;
                        File file = new File(path);
                        if (file.exists()) {
                            Object[] objArr3 = {StringDecoder2.decode(new LongArrayString(new long[]{2863274867984966944L, 62654184379227910L}).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[]{6677431180756385253L, 6827861072544530055L}).toString())};
                            int replace = Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[]{7694301065347299392L, 2661676051387384547L, 4522722186364805969L, -5052142115427944495L, 3220675311404584945L, 890584795346468450L, -8328253361092690992L, -8159460737615523161L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{6178307263108447728L, -4875378146876519885L}).toString()), 0, 2, null, objArr3, objArr3[1]);
                            if (replace != 0) {
                                z3 = false;
                            }
                        }
                        if (z3) {
                            done = true;
                            boolean z4 = false;
                            File file2 = ExportUtils.entry(indexOf).file;
                            try {
                                try (AudioFile source = new AudioFile(ExportUtils.entry(indexOf).file.getPath(), new LongArrayString(new long[]{7592696346831352990L, -614797069706610510L}).toString(), false)) {
                                    if (source.getStatus() != 0) {
                                        return false;
                                    }
                                    if (!AppFrame.copyFile(source, path)) {
                                        return false;
                                    }
                                    if (ExportUtils.entry(indexOf).savedFile == null) {
                                        z4 = true;
                                    } else if (!ExportUtils.entry(indexOf).savedFile.getPath().equals(ExportUtils.entry(indexOf).file.getPath())) {
                                        z4 = true;
                                    }
                                    if (!ExportUtils.entry(indexOf).saveAs(file)) {
                                        return false;
                                    }
                                    ExportUtils.entry(indexOf).savedFile = file;
                                    this.timeline.loadFile(file, this, this.sidePanel.gainEditor, false);
                                }
                            } catch (IOException e) {
                                ErrorLog.log(new LongArrayString(new long[]{-4704700588499918009L, 264530295733866623L, 8842036361295554514L, -6487907853803027226L, -8178864819501145297L, -2768592907176010026L}).toString() + e);
                                return false;
                            }
                            AppPaths.addRecentFile(file);
                            this.toolbar.addListener(this);
                            // The old working file is deleted only when it was not the saved file;
                            // a failed delete is logged with the file's name.
                            if (z4 && file2 != null && !FileUtils.deleteFile(file2, false)) {
                                ErrorLog.log(new LongArrayString(new long[]{-805219094630413354L, 2043471675595160646L, 2742410925240241721L, -5078061733063665155L, -6949597285400023942L, 5072813744251187262L, 495773363071782421L, -8040680785327083843L}).toString() + file2.getName());
                            }
                        }
                    } else {
                        return false;
                    }
                }
            } else if (result == 2) {
                if (ExportUtils.entry(indexOf).savedFile == null) {
                    ExportUtils.delete(ExportUtils.entry(indexOf).file);
                }
            } else if (result == 3) {
                return false;
            }
        }
        // The document's history is removed from EditHistory before its dialogs are disposed and
        // the timeline closes.
        int historyIndex;
        if ((historyIndex = ExportUtils.indexOf(this.timeline.documentState.getFile())) >= 0) {
            EditHistory.removeByKind(ExportUtils.entry(historyIndex).historyId);
        }
        MidiManager.disposeDialogs();
        // If close refuses, the method returns false and nothing is refreshed.
        if (!this.timeline.close(this.sidePanel, this)) {
            return false;
        }
        if (this.timeline.documentState != null) {
            this.fileListener.accept(this.filePath, this.timeline.documentState.getFile());
        } else {
            this.fileListener.accept(this.filePath, null);
        }
        updateLoopRange();
        this.timeline.sidePanelHolder.getLayout().layoutContainer(this.timeline.sidePanelHolder);
        if (this.timeline.documentState != null) {
            this.timeline.documentState.rebuild();
            TaskRunner.busy = true;
        }
        this.timeline.sidePanelHolder.revalidate();
        this.timeline.sidePanelHolder.repaint();
        return true;
    }

    /**
     * ProgressTarget's message and progress are only stored, in filePath and outputChannel.
     */
    @Override
    public final void setMessage(String str) {
        this.filePath = str;
    }

    @Override
    public final String getMessage() {
        return this.filePath;
    }

    @Override
    public final void setProgress(int i) {
        this.outputChannel = i;
    }

    @Override
    public final int getProgress() {
        return this.outputChannel;
    }

    /**
     * Recolors the side panel, the gain editor and the timeline from Colors, then lets the window
     * recolor itself.
     */
    public final void applyTheme() {
        this.sidePanel.setBackground(Colors.background);
        this.sidePanel.gainEditor.setBackground(Colors.background);
        this.sidePanel.gainEditor.gainValueField.setBackground(Colors.panelBackground);
        this.sidePanel.gainEditor.gainValueField.setForeground(Colors.foreground);
        this.sidePanel.gainEditor.gainLabelField.setBackground(Colors.panelBackground);
        this.sidePanel.gainEditor.gainLabelField.setForeground(Colors.foreground);
        this.sidePanel.gainEditor.dbUnitField.setBackground(Colors.panelBackground);
        this.sidePanel.gainEditor.dbUnitField.setForeground(Colors.foreground);
        this.sidePanel.gainEditor.gainRowPanel.setBackground(this.sidePanel.gainEditor.gainValueField.getBackground());
        Colors.applyBorder(this.sidePanel.gainEditor.gainRowPanel, 1, 1, 1, 1, 0, 2, 0, 0, this.sidePanel.gainEditor.gainRowPanel.getBackground());
        // The gain slider's label table must hold SliderLabel entries at the keys -400, -200, 0,
        // 200 and 400.
        Dictionary labelTable = this.sidePanel.gainEditor.gainSlider.getLabelTable();
        ((SliderLabel) labelTable.get(-400)).setForeground(Colors.foreground);
        ((SliderLabel) labelTable.get(-200)).setForeground(Colors.foreground);
        ((SliderLabel) labelTable.get(0)).setForeground(Colors.foreground);
        ((SliderLabel) labelTable.get(200)).setForeground(Colors.foreground);
        ((SliderLabel) labelTable.get(400)).setForeground(Colors.foreground);
        this.sidePanel.gainEditor.gainSlider.setBackground(Colors.background);
        this.sidePanel.gainEditor.gainPanel.setBackground(Colors.background);
        this.sidePanel.gainEditor.balanceValueField.setBackground(Colors.panelBackground);
        this.sidePanel.gainEditor.balanceValueField.setForeground(Colors.foreground);
        this.sidePanel.gainEditor.balanceLabelField.setBackground(Colors.panelBackground);
        this.sidePanel.gainEditor.balanceLabelField.setForeground(Colors.foreground);
        this.sidePanel.gainEditor.balanceUnitField.setBackground(Colors.panelBackground);
        this.sidePanel.gainEditor.balanceUnitField.setForeground(Colors.foreground);
        this.sidePanel.gainEditor.balanceRowPanel.setBackground(this.sidePanel.gainEditor.balanceValueField.getBackground());
        Colors.applyBorder(this.sidePanel.gainEditor.balanceRowPanel, 1, 1, 1, 1, 0, 2, 0, 0, this.sidePanel.gainEditor.balanceRowPanel.getBackground());
        // The balance slider's label table must hold SliderLabel entries at the keys -100, -50, 0,
        // 50 and 100.
        Dictionary labelTable2 = this.sidePanel.gainEditor.balanceSlider.getLabelTable();
        ((SliderLabel) labelTable2.get(-100)).setForeground(Colors.foreground);
        ((SliderLabel) labelTable2.get(-50)).setForeground(Colors.foreground);
        ((SliderLabel) labelTable2.get(0)).setForeground(Colors.foreground);
        ((SliderLabel) labelTable2.get(50)).setForeground(Colors.foreground);
        ((SliderLabel) labelTable2.get(100)).setForeground(Colors.foreground);
        this.sidePanel.gainEditor.balanceSlider.setBackground(Colors.background);
        this.sidePanel.gainEditor.balancePanel.setBackground(Colors.background);
        this.sidePanel.gainEditor.meterPanel.setBackground(Colors.background);
        this.sidePanel.gainEditor.meterPanel.leftLed.setBackground(Waveform.darkPeakColor);
        ((ColorButton2) this.sidePanel.gainEditor.meterPanel.leftLed).litColor = Waveform.peakColor;
        this.sidePanel.gainEditor.meterPanel.rightLed.setBackground(Waveform.darkPeakColor);
        ((ColorButton2) this.sidePanel.gainEditor.meterPanel.rightLed).litColor = Waveform.peakColor;
        this.sidePanel.gainEditor.actionButton.setBackground(Colors.buttonBackground);
        this.sidePanel.gainEditor.titleLabel.setForeground(Colors.foreground);
        this.sidePanel.gainEditor.previousButton.setBackground(Colors.buttonBackground);
        this.sidePanel.gainEditor.nextButton.setBackground(Colors.buttonBackground);
        this.sidePanel.gainEditor.deleteButton.setBackground(Colors.buttonBackground);
        this.sidePanel.gainEditor.editButton.setBackground(Colors.buttonBackground);
        this.sidePanel.gainEditor.automationLabel.setForeground(Colors.foreground);
        this.sidePanel.gainEditor.browseButton.setBackground(Colors.buttonBackground);
        // Style 0 draws a one-pixel matte border in borderColor around the buttons and LEDs; other
        // styles remove their borders.
        if (Colors.style == 0) {
            this.sidePanel.gainEditor.previousButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            this.sidePanel.gainEditor.nextButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            this.sidePanel.gainEditor.deleteButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            this.sidePanel.gainEditor.editButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            this.sidePanel.gainEditor.browseButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            this.sidePanel.gainEditor.meterPanel.leftLed.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            this.sidePanel.gainEditor.meterPanel.rightLed.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
            this.sidePanel.gainEditor.actionButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
        } else {
            this.sidePanel.gainEditor.previousButton.setBorder(null);
            this.sidePanel.gainEditor.nextButton.setBorder(null);
            this.sidePanel.gainEditor.deleteButton.setBorder(null);
            this.sidePanel.gainEditor.editButton.setBorder(null);
            this.sidePanel.gainEditor.browseButton.setBorder(null);
            this.sidePanel.gainEditor.meterPanel.leftLed.setBorder(null);
            this.sidePanel.gainEditor.meterPanel.rightLed.setBorder(null);
            this.sidePanel.gainEditor.actionButton.setBorder(null);
        }
        this.sidePanel.titleLine.setForeground(Colors.foreground);
        Colors.applyBorder(this.sidePanel.titleLine, 0, 0, 1, 0);
        this.sidePanel.centerLine.setForeground(Colors.foreground);
        Colors.applyBorder(this.sidePanel.centerLine, 0, 0, 1, 0);
        this.sidePanel.rightLine.setForeground(Colors.foreground);
        Colors.applyBorder(this.sidePanel.rightLine, 0, 0, 1, 0);
        this.sidePanel.scroll.setBackground(Colors.background);
        this.timeline.setBackground(Colors.background);
        // The canvas stays black whatever the theme.
        this.timeline.canvas.setBackground(Color.black);
        this.timeline.viewScroll.setBackground(Colors.background);
        this.timeline.viewScroll.setForeground(Colors.foreground);
        this.timeline.channels.setBackground(Colors.background);
        this.timeline.channels.setForeground(Colors.foreground);
        this.timeline.ruler.setBackground(Colors.background);
        this.timeline.ruler.setForeground(Colors.foreground);
        super.connection.applyTheme();
    }

    @Override
    public final void windowOpened(WindowEvent windowEvent) {
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
    }

    /**
     * A closed PresetDialog leaves MidiManager.openWindows, so editEffect no longer finds it.
     */
    @Override
    public final void windowClosed(WindowEvent windowEvent) {
        if (windowEvent.getSource() instanceof PresetDialog) {
            MidiManager.openWindows.remove(windowEvent.getSource());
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
     * Builds the parts in dependency order: engine buffers, toolbar, popup items, side panel, then
     * the timeline, which takes all of them. connection serves as TrackState's window, and
     * fileListener is also a MainWindow.
     */
    public EditorPanel(MainWindow connection, MainWindow fileListener) {
        super(connection);
        this.project.allocateBuffers(AppPaths.settingsPath, AppPaths.projectPath, AppPaths.exportPath);
        this.toolbar = new Document2(this, connection);
        this.toolbar.addListener(this);
        this.popupHandler = new PopupItems(this);
        this.sidePanel = new SidePanel(this.project, this, this, this);
        this.timeline = new AppFrame(this.project, this, this, this.popupHandler, this.toolbar, fileListener, this, super.connection, this, this);
        // Fast forward and skip forward are watched with mouse listeners rather than action
        // listeners, because they act while held.
        super.connection.playback.fastForwardButton.addMouseListener(this);
        super.connection.playback.skipForwardButton.addMouseListener(this);
        super.connection.setTitle(StringDecoder2.decode(new LongArrayString(new long[]{2164843024739793601L, 2388924588971944618L}).toString()));
        super.value = 300;
        this.lastScrollX = 0;
        this.filePath = null;
        this.outputChannel = 3;
        this.fileListener = fileListener;
        this.popupMenu = new JPopupMenu();
        this.enableAutomationItem = this.popupMenu.add(StringDecoder2.decode(new LongArrayString(new long[]{3720558625982527877L, -3361174590141574611L, 3647760405578211799L, 3294173601558235260L}).toString()));
        this.enableAutomationItem.addActionListener(this);
        this.disableAutomationItem = this.popupMenu.add(StringDecoder2.decode(new LongArrayString(new long[]{-3202405859760565003L, -4575813896447106108L, 2142888747109202360L, -4362761942056329817L}).toString()));
        this.disableAutomationItem.addActionListener(this);
        this.selectedAutomation = null;
        // The editor listens to channel 0's two automations, when they are present, so
        // automationActivated hears when they are switched.
        if (this.project.getChannel(0).getAutomation(0) != null) {
            this.project.getChannel(0).getAutomation(0).addAutomationListener(this);
        }
        if (this.project.getChannel(0).getAutomation(1) != null) {
            this.project.getChannel(0).getAutomation(1).addAutomationListener(this);
        }
        this.initialized = true;
    }
}

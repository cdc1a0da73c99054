package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import sound.vst.VSTEffect;

/**
 * Editor state for one open project. It loads the project from a stream, keeps the track strips,
 * channels, lanes and sidechain links in step when tracks move or are cleared, and opens effect
 * editors.
 */
public final class EditorContext
      extends TrackState
      implements IndexedList, AutomationListener, ProgressTarget, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Indexed
{

    StripPanel rowHeaders;
    ProjectModel columnHeaders;
    MenuHolder menus;
    ScrollBarModel columnMenuBar;

    private JPopupMenu popupMenu;
    private JMenuItem disableItem;

    AudioEngine selectionHandler = new AudioEngine(MidiManager.defaultVolume, this, false);
    private int selectedTrack;

    private Automation automation;

    private static int defaultLimit = 10;

    transient String currentName;
    transient int defaultMode;
    transient boolean dirty;
    private transient boolean busy;
    private transient boolean active;

    private UndoStack2 undoStack;

    /**
     * Reads the whole project in stream order, so the read steps must stay in the same sequence.
     * Each read step returns false at the first failure, and the steps after it do not run.
     */
    public final boolean load(ReadInterface ri, File file, ProgressDialog2 x) {
        LoadCache.items.removeAllElements();
        dirty = false;
        if (!selectionHandler.readState(ri))
            return false;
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
            Log.log(new LongArrayString(new long[]{-2272584988419034792L, 3200455577966861429L, 4383717891849038326L,
                    -5637036681739993746L, 8963109346266457136L, 5454053817596418010L}).toString() + e);
            return false;
        }
        // Links exist in the stream only for format versions above 5.03. Track-creating links are
        // handled only from 7.12 onward.
        if (FormatVersion.version > 5.03 && !columnHeaders.links.read(ri))
            return false;
        if (FormatVersion.version >= 7.12) {
            // Links that carry their own track description get a new track built from it
            boolean bnerror = false;
            for (int i = 0; i < columnHeaders.links.size(); i++) {
                if (((SidechainLink) columnHeaders.links.get(i)).createsTrack) {
                    // a is read before insertTrack and then used as the index of the newly created
                    // track.
                    int a = MidiManager.defaultVolume;
                    insertTrack(a, true, false);
                    selectionHandler.getChannel(MidiManager.defaultVolume - 1).sidechain.link((SidechainLink) columnHeaders.links.get(i));
                    // Gain and pan are each set three times: on the strip display, on the strip
                    // field and on the channel. All three must get the same value.
                    rowHeaders.getStrip(a).setGain(((SidechainLink) columnHeaders.links.get(i)).trackSpec.gain, true);
                    rowHeaders.getStrip(a).gain = ((SidechainLink) columnHeaders.links.get(i)).trackSpec.gain;
                    selectionHandler.getChannel(a).onGainChanged(((SidechainLink) columnHeaders.links.get(i)).trackSpec.gain, false);
                    rowHeaders.getStrip(a).setPan(((SidechainLink) columnHeaders.links.get(i)).trackSpec.pan, true);
                    rowHeaders.getStrip(a).pan = ((SidechainLink) columnHeaders.links.get(i)).trackSpec.pan;
                    selectionHandler.getChannel(a).setPan(((SidechainLink) columnHeaders.links.get(i)).trackSpec.pan, false);

                    // Walks the effects backwards and inserts each at position 0, so they keep
                    // their order ahead of any existing effects. For example, [A, B, C] inserts C,
                    // then B, then A, giving [A, B, C, ...]. Each effect is removed from the spec,
                    // so the channel ends up holding the only reference.
                    for (int j = ((SidechainLink) columnHeaders.links.get(i)).trackSpec.effects.size() - 1; j >= 0; j--) {
                        selectionHandler.getChannel(a).getEffects().insertElementAt((EffectSlot) ((SidechainLink) columnHeaders.links.get(i)).trackSpec.effects.get(j), 0);
                        ((SidechainLink) columnHeaders.links.get(i)).trackSpec.effects.remove(j);
                    }
                    rowHeaders.getStrip(a).setEffects(selectionHandler.getChannel(a).getEffects(), 0);
                    rowHeaders.getStrip(a).setTrackName(((SidechainLink) columnHeaders.links.get(i)).trackSpec.name);
                    bnerror = true;
                }
            }
            // Track-creating links are dropped in a second pass, after the loop above has finished
            // indexing them. Walking backwards keeps the remaining indices valid while removing.
            for (int i = columnHeaders.links.size() - 1; i >= 0; i--)
                if (((SidechainLink) columnHeaders.links.get(i)).createsTrack)
                    columnHeaders.links.remove(i);
            // The main window refreshes only when at least one track was created.
            if (bnerror)
                MidiManager.mainWindow.refresh(false, null);
        }
        columnHeaders.timeline.scrollRectToVisible(new Rectangle(selectedTrack, super.position.y, columnHeaders.timeline.getVisibleRect().width, columnHeaders.timeline.getVisibleRect().height));
        rowHeaders.stripArea.scrollRectToVisible(new Rectangle(0, super.position.y, 1, super.position.y + 1));
        seekTo(columnHeaders.cursor.position);
        selectionHandler.seek(columnHeaders.cursor.position);
        // Any edit mode outside 0 to 3 is handled like mode 0.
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
        // Each channel selects the index of the input device it matches. If several match, the
        // last match wins. If none match, it selects inputDevices.length, one past the last
        // device. The loop is skipped entirely when there are no input devices.
        for (int i = 0; i < MidiManager.defaultVolume && selectionHandler.inputDevices != null; i++) {
            boolean x2 = false;
            for (int j = 0; j < selectionHandler.inputDevices.length; j++) {
                if (selectionHandler.getChannel(i).pluginChain.matches(selectionHandler.inputDevices[j])) {
                    selectionHandler.getChannel(i).pluginChain.select(j);
                    x2 = true;
                }
            }
            if (!x2) {
                selectionHandler.getChannel(i).pluginChain.select(selectionHandler.inputDevices.length);
            }
        }
        menus.muteItem.setState(rowHeaders.getStrip(columnHeaders.currentTrack).muted);
        menus.soloItem.setState(rowHeaders.getStrip(columnHeaders.currentTrack).soloed);
        menus.armItem.setState(rowHeaders.getStrip(columnHeaders.currentTrack).armed);
        menus.offlineItem.setState(selectionHandler.getChannel(columnHeaders.currentTrack).renderOffline);
        int temp = columnHeaders.currentTrack;
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            rowHeaders.getStrip(i).setEffects(selectionHandler.getChannel(i).getEffects(), 0);
            rowHeaders.getStrip(i).showAutomation(selectionHandler.getChannel(i), selectionHandler.getChannel(i).getAutomation(selectionHandler.getChannel(i).selectedIndex));
            // Listeners go on automations 0 and 1 of every channel, plus every non-null automation
            // of each effect that owns automations.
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
        // All clips are deselected first. Then the first clip of the current track is selected if
        // it has one.
        for (int i = 0; i < MidiManager.defaultVolume; i++) {
            for (int j = 0; j < columnHeaders.getLane(i).clips.size(); j++)
                columnHeaders.getLane(i).getClip(j).setSelected(false);
        }
        if (columnHeaders.getLane(temp).clips.size() > 0 && columnHeaders.getLane(temp).getClip(0) != null)
            columnHeaders.getLane(temp).getClip(0).setSelected(true);

        Clip x2 = columnHeaders.getSelectedClip();
        // Clip menu states are synced only when a selected clip has a source.
        if (x2 != null && x2.getSource() != null) {
            menus.clipMuteItem.setState(x2.isMuted());
            menus.clipLockItem.setState(x2.isLocked());
        }
        Rectangle visible = columnHeaders.timeline.getVisibleRect();
        visible.setBounds(0, (int) visible.getY(), 1, (int) visible.getHeight());
        rowHeaders.stripArea.scrollRectToVisible(visible);
        // The ruler, marker bar and region bar share one scale, position.x divided by pixels per
        // second.
        columnHeaders.ruler.scale = super.position.x / Counters.zoom.pixelsPerSecond;
        columnHeaders.ruler.revalidate();
        columnHeaders.ruler.repaint();
        columnHeaders.markerBar.scale = super.position.x / Counters.zoom.pixelsPerSecond;
        columnHeaders.markerBar.revalidate();
        columnHeaders.markerBar.repaint();
        columnHeaders.regionBar.scale = super.position.x / Counters.zoom.pixelsPerSecond;
        columnHeaders.regionBar.revalidate();
        columnHeaders.regionBar.repaint();
        updateVisibleRange();

        // Each strip receives the source of every link targeting its track. A link that targets
        // the track more than once adds its source once per target, and a strip with no targeting
        // links receives an empty list.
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
        // Marked ready only once loading has fully finished, just before the repaint thread
        // starts.
        TaskRunner.ready = true;
        Thread t = new Thread(new RepaintWaiter(columnHeaders));
        t.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L})
                .toString());
        t.start();
        return true;
    }

    /**
     * Stops at the first failure. When the selection handler fails, the column headers are not
     * closed.
     */
    public final boolean close() {
        if (!selectionHandler.close2())
            return false;
        if (!columnHeaders.close())
            return false;

        return true;
    }

    @Override
    public final void updateVisibleRange() {
        Rectangle r = columnHeaders.timeline.getVisibleRect();
        // Converts timeline pixels to milliseconds, truncated. For example, x = 200, width = 400
        // and 100 pixels per second give start 2000, end 6000 and length 4000.
        connection.setVisibleStart((long) ((double) (r.getX() * 1000.0) / Counters.zoom.pixelsPerSecond));
        connection.setVisibleEnd((long) ((double) ((r.getX() + r.width) * 1000.0) / Counters.zoom.pixelsPerSecond));
        connection.setVisibleLength((long) ((double) (r.width * 1000.0) / Counters.zoom.pixelsPerSecond));
    }

    @Override
    public final void updateSelectionRange() {
        // Seconds are turned into milliseconds and truncated. Length is taken from the difference
        // before truncating, so it can differ by one from end minus start. For example, 0.0009 s
        // to 0.0011 s gives start 0, end 1 and length 0.
        connection.setSelectionStart((long) (columnHeaders.getSelectionStart() * 1000.0));
        connection.setSelectionEnd((long) (columnHeaders.getSelectionEnd() * 1000.0));
        connection.setSelectionLength((long) ((columnHeaders.getSelectionEnd() - columnHeaders.getSelectionStart()) * 1000.0));
    }

    public final void updateLoopRange() {
        connection.setLoopStart((long) (columnHeaders.loopStart * 1000.0));
        connection.setLoopEnd((long) (columnHeaders.loopEnd * 1000.0));
        connection.setLoopLength((long) ((columnHeaders.loopEnd - columnHeaders.loopStart) * 1000.0));
    }

    public final void moveTrackUp(int x) {
        // Nothing changes unless the model accepts the move. After that, strips, channels and
        // links are moved to match.
        if (columnHeaders.moveTrackUp(x)) {
            rowHeaders.moveStripUp(x);
            selectionHandler.moveChannelUp(x);
            for (int i = 0; i < columnHeaders.links.size(); i++) {
                ((SidechainLink) columnHeaders.links.get(i)).trackMovedUp(x);
            }
            MidiManager.mainWindow.refresh(false, null);
            EditHistory.addEntry(new Object[]{new OffsetSaver(this, x - 1)}, StringDecoder2.lookup(new LongArrayString(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L})
                    .toString()), (byte) 0, 0, null);
            // Open strip dialogs are given the track names in their new order.
            for (int i = 0; i < MidiManager.openDialogs.size(); i++) {
                if (MidiManager.openDialogs.get(i) instanceof StripDialog) {
                    StripDialog d = (StripDialog) MidiManager.openDialogs.get(i);
                    String[] x2 = new String[MidiManager.defaultVolume];
                    for (int j = 0; j < MidiManager.defaultVolume; j++) {
                        x2[j] = rowHeaders.getStrip(j).trackName;
                    }
                    d.setStrips(x2, new FocusTarget[]{rowHeaders}, new FocusListener[]{this, rowHeaders}, new ActionListener[]{this});
                }
            }
        }
    }

    public final void moveTrackDown(int x) {
        if (columnHeaders.moveTrackDown(x)) {
            rowHeaders.moveStripDown(x);
            selectionHandler.moveChannelDown(x);
            for (int i = 0; i < columnHeaders.links.size(); i++) {
                ((SidechainLink) columnHeaders.links.get(i)).trackMovedDown(x);
            }
            MidiManager.mainWindow.refresh(false, null);
            EditHistory.addEntry(new Object[]{new IndexSaver(this, x + 1)}, StringDecoder2.lookup(new LongArrayString(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L})
                    .toString()), (byte) 0, 0, null);
            for (int i = 0; i < MidiManager.openDialogs.size(); i++) {
                if (MidiManager.openDialogs.get(i) instanceof StripDialog) {
                    StripDialog d = (StripDialog) MidiManager.openDialogs.get(i);
                    String[] x2 = new String[MidiManager.defaultVolume];
                    for (int j = 0; j < MidiManager.defaultVolume; j++) {
                        x2[j] = rowHeaders.getStrip(j).trackName;
                    }
                    d.setStrips(x2, new FocusTarget[]{rowHeaders}, new FocusListener[]{this, rowHeaders}, new ActionListener[]{this});
                }
            }
        }
    }

    private void clearTrack(int x) {
        // Clips are removed from last to first, so index i refers to the same clip in the lane and
        // in the handler.
        for (int i = columnHeaders.getLane(x).clips.size() - 1; i >= 0; i--) {
            columnHeaders.getLane(x).removeClip(columnHeaders.getLane(x).getClip(i));
            selectionHandler.deleteClip(x, i);
        }
        for (int i = selectionHandler.getChannel(x).getEffects().size() - 1; i >= 0; i--)
            selectionHandler.getChannel(x).getEffects().remove(i);
        rowHeaders.getStrip(x).setEffects(selectionHandler.getChannel(x).getEffects(), -1);

        rowHeaders.getStrip(x).setGain(0.0F, true);
        rowHeaders.getStrip(x).gain = 0.0F;
        selectionHandler.getChannel(x).onGainChanged(0.0F, false);

        rowHeaders.getStrip(x).setPan(0.0F, true);
        rowHeaders.getStrip(x).pan = 0.0F;
        selectionHandler.getChannel(x).setPan(0.0F, false);
        // Mute, solo and arm are switched off only when they are set, so the setters run only for
        // a real change.
        if (rowHeaders.getStrip(x).muted)
            setTrackMuted(x, false);
        if (rowHeaders.getStrip(x).soloed)
            setTrackSoloed(x, false);
        if (rowHeaders.getStrip(x).armed)
            setTrackArmed(x, false);

        // Automation 0 is flattened to 0.5 and automation 1 to 0.0. The loops remove every point
        // except the first and last, so each automation must hold at least two points. For
        // example, size 5 removes indices 3, 2 and 1.
        for (int k = 0; k < selectionHandler.getChannel(x).getNumAutomations(); k++) {
            selectionHandler.getChannel(x).getAutomation(k).setIsActive(false);
        }
        rowHeaders.getStrip(x).showAutomation(selectionHandler.getChannel(x), null);
        Automation a = selectionHandler.getChannel(x).getAutomation(0);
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
        for (int i = 0; i < MidiManager.openDialogs.size(); i++) {
            if (MidiManager.openDialogs.get(i) instanceof StripDialog) {
                StripDialog d = (StripDialog) MidiManager.openDialogs.get(i);
                String[] x3 = new String[MidiManager.defaultVolume];
                for (int j = 0; j < MidiManager.defaultVolume; j++) {
                    x3[j] = rowHeaders.getStrip(j).trackName;
                }
                d.setStrips(x3, new FocusTarget[]{rowHeaders}, new FocusListener[]{this, rowHeaders}, new ActionListener[]{this});
            }
        }
    }

    private void updateEffectSelection(int x) {
        remove(x);
        int index = rowHeaders.getStrip(x).effectList.getSelectedIndex();
        // An index of -1 or one past the list disables the edit button.
        if (index < selectionHandler.getChannel(x).getEffects().size() && index >= 0) {
            rowHeaders.getStrip(x).setEffects(selectionHandler.getChannel(x).getEffects(), index);
            getTrack(x).revalidate();
            getTrack(x).repaint();
            rowHeaders.getStrip(x).editButton.setEnabled(true);
        }
        else
            rowHeaders.getStrip(x).editButton.setEnabled(false);
    }

    private void openEffectEditor(int li, int previousState) {
        remove(li);
        int index = previousState;
        // A negative previousState means the effect list's selection is used and range-checked. A
        // non-negative value is used directly as the effect index.
        if (previousState < 0) {
            index = rowHeaders.getStrip(li).effectList.getSelectedIndex();
            if (index >= selectionHandler.getChannel(li).getEffects().size() || index < 0) {
                Dialogs.showMessage(StringDecoder2.lookup(new LongArrayString(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L,
                        -7267741781804036112L}).toString()),
                        StringDecoder2.lookup(new LongArrayString(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()), 0);
                return;
            }
        }
        EffectSlot channel = (EffectSlot) selectionHandler.getChannel(li).getEffects().get(index);
        if (channel.getActiveEffect() instanceof VSTEffect) {
            // VST effects never get a PresetDialog. They use the generic parameter dialog, or
            // their own editor, falling back to the parameter dialog when openEditor returns 1.
            if (AppPaths.genericVstEditor) {
                VstParametersDialog pd = new VstParametersDialog(MidiManager.frame, (VSTEffect) channel.getActiveEffect());
                pd.setVisible(true);
            }
            else {
                if (((VSTEffect) channel.getActiveEffect()).openEditor() == 1) {
                    VstParametersDialog pd = new VstParametersDialog(MidiManager.frame, (VSTEffect) channel.getActiveEffect());
                    pd.setVisible(true);
                }
            }
            return;
        }
        for (int i = 0; i < MidiManager.openDialogs.size(); i++) {
            // Only an exact PresetDialog class for the same slot counts. Such a dialog is focused
            // instead of opening a second one.
            if (((JDialog) MidiManager.openDialogs.get(i)).getClass() == PresetDialog.class && channel == ((PresetDialog) MidiManager.openDialogs.get(i)).effect) {
                ((JDialog) MidiManager.openDialogs.get(i)).requestFocus();
                return;
            }
        }
        int effectIndex = -1;
        for (int i = 0; i < EffectRegistry.effects.size(); i++) {
            // Matches the registry entry by canonical class name, ignoring case. The first match
            // wins.
            if (((EffectInfo) EffectRegistry.effects.get(i)).entryPoint.getDeclaringClass().getCanonicalName().toLowerCase().equals(channel.getActiveEffect().getClass().getCanonicalName().toLowerCase())) {
                effectIndex = i;
                break;
            }
        }
        if (effectIndex == -1) {
            Dialogs.showMessage(StringDecoder2.lookup(new LongArrayString(new long[]{2142872356401380490L, 1202109587067407124L, -5754149051475155382L,
                    2209065434647246821L}).toString()),
                    StringDecoder2.lookup(new LongArrayString(new long[]{-3760030079267743185L, 7133149505514185722L}).toString()), 0);
            return;
        }
        try {
            // The effect's panel class is loaded through the class loader the effect came from
            EffectInfo info = (EffectInfo) EffectRegistry.effects.get(effectIndex);
            // The panel class is looked up through the effect's own class loader. It needs a
            // public constructor taking exactly the effect's runtime class and the format's
            // runtime class.
            channel.setPanel(((EffectPanelInterface) (info.classLoader.loadClass(info.panelClass.getName())).getConstructor(channel.getActiveEffect().getClass(), selectionHandler.format.getClass()).newInstance(channel.getActiveEffect(), selectionHandler.format)));
            String auxIds[] = null;
            if (channel.getActiveEffect().allowsSideChaining()) {
                auxIds = new String[MidiManager.defaultVolume];
                // Sidechain-capable effects get every track's name; other effects get null.
                for (int i = 0; i < MidiManager.defaultVolume; i++) {
                    auxIds[i] = rowHeaders.getStrip(i).trackName;
                }
            }
            PresetDialog dialog = new PresetDialog(rowHeaders.getStrip(columnHeaders.currentTrack).trackName, channel, auxIds, null, rowHeaders.getStrip(columnHeaders.currentTrack).effectList, false, 0, columnHeaders.currentTrack, (byte) 0, (ProjectWindow) MidiManager.mainWindow, MidiManager.frame);

            // Controls start disabled while playback runs on a track that renders offline.
            if (selectionHandler.playing && selectionHandler.getChannel(columnHeaders.currentTrack).renderOffline)
                dialog.setControlsEnabled(false);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
            // The dialog is registered in openDialogs and this object listens for its window
            // events.
            dialog.addWindowListener(this);
            MidiManager.openDialogs.add(dialog);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
            Log.log(new LongArrayString(new long[]{5511346856088616765L, 6615961089112635966L, 5123546520364353877L,
                    4032216345549199696L, -2860409585878629998L, -2279686310223463585L, 3489784344333233200L})
                    .toString() + e);
            Dialogs.showMessage(StringDecoder2.lookup(new LongArrayString(new long[]{2142872356401380490L, 1202109587067407124L, -5754149051475155382L,
                    2209065434647246821L}).toString()),
                    StringDecoder2.lookup(new LongArrayString(new long[]{-3760030079267743185L, 7133149505514185722L}).toString()), 0);
        }
    }

}

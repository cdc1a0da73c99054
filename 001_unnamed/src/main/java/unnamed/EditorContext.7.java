package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;

import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import sound.vst.VSTSystem;

/**
 * Track i means the same thing in columnHeaders, rowHeaders and selectionHandler, for i from 0 to
 * AppState2.defaultVolume - 1. reorderTracks therefore applies one arrangement to all three
 * together, so the index stays shared.
 */
public final class EditorContext extends BaseMixerPanel implements Controller, AutomationListener, AutomationHost,
        ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, RefreshHook {
    private static int defaultLimit = 10;
    ChannelSlots rowHeaders;
    ProjectPanel columnHeaders;
    ControlPanel menus;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    private Automation automation;
    ChannelRack selectionHandler = new ChannelRack(AppState2.defaultVolume, this, false);
    private int selectedTrack;
    transient String currentName;
    transient int defaultMode;
    private transient boolean busy;
    private History undoStack;

    private void editTrack(int i) {
        // An occupied channel is refused before any other check, so no dialog opens for it.
        if (selectionHandler.getChannel(i).sidechain != null) {
            showOccupiedMessage();
            return;
        }
        // This needs at least one input device, because the dialog and the index lookups below
        // read from inputDevices.
        if (selectionHandler.inputDevices.length <= 0) {
            Dialogs.showMessage(Localizer.localize(new LongArrayString(new long[] { 8597406594811339339L,
                    6780413135147663359L, -1646175479847929674L, 5805381547583329432L,
                    -4158675081039218104L }).toString()), Localizer.localize(new LongArrayString(new long[] {
                            -9110401924018145114L, 6873667554807211643L }).toString()),
                    0);
            return;
        }
        // A channel without a plugin chain gets the same message as the no-device case. The dialog
        // below reads pluginChain.mode, so it must not be null.
        if (selectionHandler.getChannel(i).pluginChain == null) {
            Dialogs.showMessage(Localizer.localize(new LongArrayString(new long[] { 8597406594811339339L,
                    6780413135147663359L, -1646175479847929674L, 5805381547583329432L,
                    -4158675081039218104L }).toString()), Localizer.localize(new LongArrayString(new long[] {
                            -9110401924018145114L, 6873667554807211643L }).toString()),
                    0);
            return;
        }
        final SelectionDialog selectionDialog = new SelectionDialog(selectionHandler.inputDevices,
                selectionHandler.getChannel(i).pluginChain, selectionHandler.midiInputDevices,
                selectionHandler.getChannel(i).sendChain, selectionHandler.getChannel(i).pluginChain.mode,
                AppState2.allowMulti, true);
        selectionDialog.setLocationRelativeTo(rowHeaders.getStrip(i));
        // With modality set before setVisible, setVisible blocks until the dialog closes, so the
        // confirmed flag and selections read below hold the user's final choice.
        selectionDialog.setModal(true);
        selectionDialog.setVisible(true);

        // Nothing changes unless the dialog was confirmed. The Notifier entry is added before the
        // channels are modified.
        if (selectionDialog.confirmed) {
            Notifier.addEntry(new Object[] { selectionHandler, rowHeaders.getStrip(i) },
                    Localizer.localize(new LongArrayString(new long[] { 4855480410686137375L, -6819654548695340440L,
                            414672383458349926L, 3060265039729357311L }).toString()),
                    (byte) 0, 0, null);
            // The check box applies the choice to every channel instead of only this one
            if (selectionDialog.secondTabActive && selectionDialog.checkBoxSelected) {
                // A negative index means no second-tab item was picked, and no channel is changed.
                if (selectionDialog.secondSelectedIndex >= 0) {
                    for (int j = 0; j < AppState2.defaultVolume; j++) {
                        final Channel channel = selectionHandler.getChannel(j);

                        // The same midiInputDevices entry is assigned to every channel from 0 to
                        // defaultVolume - 1.
                        channel.sendChain = selectionHandler.midiInputDevices[selectionDialog.secondSelectedIndex];
                    }
                }
            } else if (selectionDialog.secondTabActive && !selectionDialog.checkBoxSelected) {
                if (selectionDialog.secondSelectedIndex >= 0) {
                    final Channel channel2 = selectionHandler.getChannel(i);

                    channel2.sendChain = selectionHandler.midiInputDevices[selectionDialog.secondSelectedIndex];

                }
            } else if (!selectionDialog.secondTabActive && selectionDialog.checkBoxSelected) {
                // Every channel gets the chosen input device's settings, priority and mode, and
                // loses its sendChain.
                for (int k = 0; k < AppState2.defaultVolume; k++) {
                    final Channel channel3 = selectionHandler.getChannel(k);

                    selectionHandler.getChannel(k).pluginChain.copyFrom(selectionHandler.inputDevices[selectionDialog.selectedIndex]);
                    selectionHandler.getChannel(k).pluginChain.setPriority(selectionDialog.selectedIndex);
                    selectionHandler.getChannel(k).pluginChain.setMode(selectionDialog.selectedMode);

                    // A first-tab choice clears sendChain, so the channel keeps only the
                    // plugin-chain setup.
                    channel3.sendChain = null;
                }
            } else {
                // Only channel i is changed; its sendChain is cleared just as in the all-channel
                // case.
                final Channel channel4 = selectionHandler.getChannel(i);

                selectionHandler.getChannel(i).pluginChain.copyFrom(selectionHandler.inputDevices[selectionDialog.selectedIndex]);
                selectionHandler.getChannel(i).pluginChain.setPriority(selectionDialog.selectedIndex);
                selectionHandler.getChannel(i).pluginChain.setMode(selectionDialog.selectedMode);

                channel4.sendChain = null;

            }
            // The edited track is reselected so the menus reflect the new channel settings before
            // the view refresh.
            selectTrack(i);
            AppState2.mainPanel.updateView(false, null);
        }
    }

    private void updateFirstToggle(int trackIndex, boolean toggled) {
        // The toggle is synced before it goes to Notifier.addEntry along with the strip, and it is
        // set again after the strip refresh below.
        menus.muteToggle.setState(rowHeaders.getStrip(trackIndex).firstFlag);

        if (toggled) {
            // Slots 0 to 2 hold the strip, the mute toggle and a StripHandle, and each lane
            // follows in its own ItemList. For example, 2 lanes give 5 entries, with the lanes at
            // 3 and 4.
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
            Notifier.addEntry(array,
                    Localizer.localize(new LongArrayString(new long[] { -967211779553708672L, 7821457061142743414L,
                            436079770730332244L }).toString()),
                    (byte) 0, 0, null);
        }
        rowHeaders.getStrip(trackIndex).refreshMuteButton();
        columnHeaders.setTrackMuted(trackIndex, rowHeaders.getStrip(trackIndex).firstFlag);
        menus.muteToggle.setState(rowHeaders.getStrip(trackIndex).firstFlag);
        selectTrack(trackIndex);
        // The new mute state is pushed to the primary button of each open AutomationTrack window
        // for this track.
        for (int l = 0; l < AppState2.openWindows.size(); l++) {
            if (AppState2.openWindows.get(l) instanceof AutomationTrack) {
                final AutomationTrack automationTrack = (AutomationTrack) AppState2.openWindows.get(l);
                final AutomationNode strip = automationTrack.getStrip(trackIndex);
                strip.primaryButton.setOn(rowHeaders.getStrip(trackIndex).firstFlag);
            }
        }
        AppState2.mainPanel.updateView(false, null);
    }

    private void updateSecondToggle(int trackIndex, boolean toggled) {
        menus.soloToggle.setState(rowHeaders.getStrip(trackIndex).secondFlag);
        if (toggled) {
            // Only an IndexState for this track is recorded, with no lane entries, unlike mute and
            // bypass.
            Notifier.addEntry(new Object[] { new IndexState(this, trackIndex) },
                    Localizer.localize(new LongArrayString(new long[] { 3648759235098286557L, 4392414758128415221L,
                            1949307229409764731L }).toString()),
                    (byte) 0, 0, null);
        }
        rowHeaders.getStrip(trackIndex).refreshSoloButton();
        columnHeaders.setTrackSoloed(trackIndex, rowHeaders.getStrip(trackIndex).secondFlag);
        menus.soloToggle.setState(rowHeaders.getStrip(trackIndex).secondFlag);
        selectTrack(trackIndex);
        // The solo state goes to the secondary button of each open AutomationTrack window for this
        // track.
        for (int l = 0; l < AppState2.openWindows.size(); l++) {
            if (AppState2.openWindows.get(l) instanceof AutomationTrack) {
                final AutomationTrack automationTrack = (AutomationTrack) AppState2.openWindows.get(l);
                final AutomationNode strip = automationTrack.getStrip(trackIndex);
                strip.secondaryButton.setOn(rowHeaders.getStrip(trackIndex).secondFlag);
            }
        }
        AppState2.mainPanel.updateView(false, null);
    }

    private void updateThirdToggle(int trackIndex, boolean toggled) {
        menus.bypassToggle.setState(rowHeaders.getStrip(trackIndex).thirdFlag);
        if (toggled) {
            // Slots 0 and 1 hold the strip and the bypass toggle, and the lanes start at 2. For
            // example, 3 lanes give 5 entries.
            final Object[] array = new Object[2 + getTrack(trackIndex).lanes.size()];
            array[0] = rowHeaders.getStrip(trackIndex);
            array[1] = menus.bypassToggle;
            for (int k = 0; k < getTrack(trackIndex).lanes.size(); k++) {
                final ItemList set = new ItemList();
                set.addItem(getTrack(trackIndex).laneAt(k));
                set.addHandler(selectionHandler.getChannel(trackIndex));
                array[k + 2] = set;
            }
            Notifier.addEntry(array,
                    Localizer.localize(new LongArrayString(new long[] { 6616207108771127727L, 4448544937591432574L,
                            -2637477436641695826L, -8375690423201142218L }).toString()),
                    (byte) 0, 0, null);
        }
        rowHeaders.getStrip(trackIndex).refreshBypassButton();
        columnHeaders.setTrackBypassed(trackIndex, rowHeaders.getStrip(trackIndex).thirdFlag);
        menus.bypassToggle.setState(rowHeaders.getStrip(trackIndex).thirdFlag);
        selectTrack(trackIndex);
        AppState2.mainPanel.updateView(false, null);
    }

    private void refreshTrack(int index) {
        // The mute state is read from the track after clearTrack has run, and then copied to the
        // strip.
        this.columnHeaders.clearTrack(index);
        this.rowHeaders.setStripMuted(index, this.columnHeaders.trackAt(index).stripMuted);
    }

    void reorderTracks(int[] arrangement) {
        int n = this.columnHeaders.currentIndex;
        this.columnHeaders.reorder(arrangement);
        this.rowHeaders.reorderStrips(arrangement);
        selectionHandler.reorderChannels(arrangement);
        // n is the index that was selected before the reorder; the selection moves to
        // arrangement[n]. For example, with n = 2 and arrangement {1, 2, 0}, track 0 becomes
        // selected.
        selectTrack(arrangement[n]);
        AppState2.mainPanel.updateView(false, null);
        rowHeaders.stripHolder.revalidate();
        rowHeaders.stripHolder.repaint();
        // Every track is refreshed after the reorder, not only the ones whose position changed.
        for (int j = 0; j < AppState2.defaultVolume; j++) {
            columnHeaders.trackAt(j).refresh(true, true, false);
        }
        // The flag is set before the waiter thread starts.
        AppState3.busy = true;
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
        // The selection is read from columnHeaders.currentIndex, not from the selectedTrack field.
        return this.columnHeaders.currentIndex;
    }

    @Override
    public final void selectTrack(int i) {
        // Every track is deselected, but lane selections are cleared only on the other tracks.
        // Lanes of track i keep their state.
        for (int j = 0; j < AppState2.defaultVolume; j++) {
            getTrack(j).setSelected(false);
            if (j != i) {
                for (int k = 0; k < getTrack(j).lanes.size(); k++) {
                    getTrack(j).laneAt(k).setLaneSelected(false);
                }
            }
        }
        // i must be a valid track index; no range check is made here.
        getTrack(i).setSelected(true);

        // This must come before the menu updates below, because the render toggle reads
        // getSelectedTrack(), which returns this currentIndex.
        columnHeaders.currentIndex = i;

        menus.muteToggle.setSelected(getTrack(i).channel.muted);
        menus.soloToggle.setSelected(getTrack(i).channel.soloed);
        menus.bypassToggle.setSelected(getTrack(i).channel.bypassed);
        menus.renderToggle.setState(selectionHandler.getChannel(getSelectedTrack()).renderOffline);

        if (selectionHandler.getChannel(i).getEffects().size() > 0) {
            final int selectedIndex = rowHeaders.getStrip(i).selector.getSelectedIndex();

            int size = selectionHandler.getChannel(i).getEffects().size();

            // An out-of-range selector index on the strip is only logged; the selection is left as
            // it is.
            if (selectedIndex >= 0 && selectedIndex >= size) {
                ErrorLog.log(new LongArrayString(new long[] { 6342509646991505496L, -4519072199210496099L,
                        7326204233708686818L, -4864970012176149530L, -2010810985234357635L, 5525482544276953235L,
                        6233112683413259512L, -168359364781243231L, 1789735452281281974L }).toString());
            }
        }

        // Every open AutomationTrack window follows the newly selected track.
        for (int l = 0; l < AppState2.openWindows.size(); l++) {
            if (AppState2.openWindows.get(l) instanceof AutomationTrack) {
                final AutomationTrack automationTrack = (AutomationTrack) AppState2.openWindows.get(l);
                automationTrack.select(i);
            }
        }
    }

    public final Arrangement getTrack(int trackIndex) {
        return this.columnHeaders.trackAt(trackIndex);
    }

    @Override
    public final void windowOpened(WindowEvent windowEvent) {
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
    }

    @Override
    public final void windowClosed(WindowEvent windowEvent) {
        // Closing an effect window copies its VST settings into AppPaths. It also appends the path
        // of every plugin VSTSystem reports, each time such a window closes.
        if (windowEvent.getSource() instanceof EffectWindow) {
            final EffectChainPanel chainPanel = ((EffectWindow) windowEvent.getSource()).chainPanel;
            AppPaths.vstPath = chainPanel.vstPath;
            for (int i = 0; i < VSTSystem.getPluginCount(); i++) {
                AppPaths.pluginPaths.add(VSTSystem.getPluginFile(i).getPath());
            }
            AppPaths.vstFlag = chainPanel.vstFlag;
            AppState2.openWindows.remove(windowEvent.getSource());
        } else if (windowEvent.getSource() instanceof AutomationTrack
                || windowEvent.getSource() instanceof PresetDialog) {
            AppState2.openWindows.remove(windowEvent.getSource());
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

    public final boolean canClose() {
        // When nothing is busy, closing is allowed at once with no prompt.
        if (!busy) {
            return true;
        }
        if (!AppPaths.skipConfirm) {
            final JCheckBox checkBox = new JCheckBox(Localizer.localize(new LongArrayString(new long[] {
                    4044677760826010873L, -4735831591219758928L, -3243087220615561262L, 8919771839344493764L,
                    -9208676466159256950L }).toString()));
            final Object[] options = { Localizer.localize(new LongArrayString(new long[] { -6973961826780481760L,
                    -7353604403595495909L, 1924229685617182491L, 4856619756251336692L, -2119973849062535442L,
                    -1994106361162302027L, -679891394304766232L }).toString()) + ". " + Localizer
                            .localize(new LongArrayString(new long[] { 1785610238270516969L, -890501793142608241L,
                                    790140059601257136L, -1699031344300456548L }).toString()),
                    checkBox };
            final Object[] options2 = {
                    Localizer.localize(
                            new LongArrayString(new long[] { -972924845913759717L, -6258372186853372170L }).toString()),
                    Localizer.localize(new LongArrayString(new long[] { 911022056432634413L, -2957946584167187280L })
                            .toString()) };
            final int showOption = Dialogs.showOption(options,
                    Localizer.localize(
                            new LongArrayString(new long[] { -7525344184502062765L, -8637445110714145663L }).toString()),
                    0, 2, null, options2, options2[1]);
            // The "don't ask again" choice is stored whatever the answer. Once it is set, later
            // calls return true without prompting and without calling toggleLocked.
            AppPaths.skipConfirm = checkBox.isSelected();
            if (showOption == 1) {
                return false;
            }
            if (showOption != 0) {
                return false;
            }
            // busy is always true at this point, since the method returned early otherwise, so
            // this toggle clears it. This happens only when option 0 is chosen and the
            // confirmation is not being skipped.
            toggleLocked();
        }
        return true;
    }

    private void toggleLocked() {
        // This flips the flag rather than setting it, so callers must know its current value.
        // menus, transport and columnHeaders are all given the new value.
        busy = !busy;
        menus.setBusy(busy);
        transport.setBusy(busy);
        columnHeaders.setBusy(busy);
    }

    public final void applyTheme() {
        rowHeaders.setBackground(Theme.background);
        rowHeaders.stripScroller.setBackground(Theme.background);

        for (int i = 0; i < rowHeaders.strips.length; i++) {
            final ChannelStrip strip = rowHeaders.strips[i];
            strip.setBackground(Theme.background);

            strip.headerLabel.setBackground(Theme.surface);
            strip.headerLabel.setForeground(Theme.textColor);

            strip.gainRow.setBackground(Theme.background);
            strip.gainRow.titleLabel.setBackground(Theme.background);
            strip.gainRow.valueField.setBackground(Theme.surface);
            strip.gainRow.valueField.setForeground(Theme.textColor);

            strip.panRow.setBackground(Theme.background);
            strip.panRow.titleLabel.setBackground(Theme.background);
            strip.panRow.valueField.setBackground(Theme.surface);
            strip.panRow.valueField.setForeground(Theme.textColor);

            strip.frame.setBackground(Theme.controlColor);

            // Styles 1 and 4 give the three strip buttons their own active, armed and muted
            // colors; every other style uses the shared defaults.
            if (Theme.style == 1 || Theme.style == 4) {
                strip.buttonOne.fillColor = ChannelStrip.ACTIVE_FILL;
                strip.buttonOne.lineColor = ChannelStrip.ACTIVE_LINE;
                strip.buttonTwo.fillColor = ChannelStrip.ARMED_FILL;
                strip.buttonTwo.lineColor = ChannelStrip.ARMED_LINE;
                strip.buttonThree.fillColor = ChannelStrip.MUTED_FILL;
                strip.buttonThree.lineColor = ChannelStrip.MUTED_LINE;
            } else {
                strip.buttonOne.lineColor = ColorButton2.defaultLine;
                strip.buttonOne.fillColor = ColorButton2.defaultFill;
                strip.buttonTwo.lineColor = ColorButton2.defaultLine;
                strip.buttonTwo.fillColor = ColorButton2.defaultFill;
                strip.buttonThree.lineColor = ColorButton2.defaultLine;
                strip.buttonThree.fillColor = ColorButton2.defaultFill;
            }
            strip.buttonOne.setModel(strip.buttonOne.model);
            strip.buttonTwo.setModel(strip.buttonTwo.model);
            strip.buttonThree.setModel(strip.buttonThree.model);
            strip.footer.setBackground(Theme.background);

            // Only style 0 draws matte borders on the frames, buttons, meters and LEDs; other
            // styles remove them with null.
            if (Theme.style == 0) {
                strip.frame.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
                strip.buttonOne.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
                strip.buttonTwo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
                strip.buttonThree.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
                strip.meterFrame.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
                strip.meterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
                strip.waveform.leftLed.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
                strip.waveform.rightLed.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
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

            strip.titleLabel.setForeground(Theme.textColor);
            strip.selector.setBackground(Theme.fieldColor);
            strip.selector.setForeground(Theme.textColor);
            strip.selector.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));

            strip.frame.setBackground(Theme.controlColor);
            strip.meterFrame.setBackground(Theme.controlColor);
            strip.labelText.setForeground(Theme.textColor);
            strip.meterPanel.setBackground(Theme.controlColor);
            strip.valueField.setBackground(Theme.fieldColor);
            strip.valueField.setForeground(Theme.textColor);
            strip.valueField.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));

            strip.waveform.setBackground(Theme.background);
            // Both LEDs take the waveform peak colors regardless of theme; the casts require them
            // to be ColorButton2.
            strip.waveform.leftLed.setBackground(Waveform.darkPeakColor);
            ((ColorButton2) strip.waveform.leftLed).lineColor = Waveform.peakColor;
            strip.waveform.rightLed.setBackground(Waveform.darkPeakColor);
            ((ColorButton2) strip.waveform.rightLed).lineColor = Waveform.peakColor;
        }

        rowHeaders.rowOne.setBackground(Theme.background);
        Theme.applyBorder(rowHeaders.rowOne, 0, 0, 1, 0);
        rowHeaders.rowOneLabel.setForeground(Theme.textColor);
        rowHeaders.rowTwo.setBackground(Theme.background);
        Theme.applyBorder(rowHeaders.rowTwo, 0, 0, 1, 0);
        rowHeaders.rowTwoLabel.setForeground(Theme.textColor);
        rowHeaders.rowThree.setBackground(Theme.background);
        Theme.applyBorder(rowHeaders.rowThree, 0, 0, 1, 0);
        rowHeaders.rowThreeLabel.setForeground(Theme.textColor);
        rowHeaders.bottomSpacer.setBackground(Theme.background);

        columnHeaders.setBackground(Theme.background);
        columnHeaders.header.setBackground(Theme.background);
        columnHeaders.nameLabel.setBackground(Theme.background);
        columnHeaders.nameLabel.setForeground(Theme.textColor);
        columnHeaders.infoLabel.setBackground(Theme.background);
        columnHeaders.infoLabel.setForeground(Theme.textColor);
        columnHeaders.statusLabel.setBackground(Theme.background);
        columnHeaders.statusLabel.setForeground(Theme.textColor);
        transport.applyColors();
    }

    /**
     * This returns the same Arrangement as getTrack for the index.
     */
    @Override
    public final Object get(int trackIndex) {
        return getTrack(trackIndex);
    }
}

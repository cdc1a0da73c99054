package unnamed;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class AppState extends BaseMixerPanel implements Controller, AutomationListener, AutomationHost, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, RefreshHook {
    private static int defaultLimit = 10;
    ChannelSlots rowHeaders;
    ProjectPanel columnHeaders;
    ControlPanel menus;
    HeaderPanel columnMenuBar;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    ChannelRack selectionHandler = new ChannelRack(AppState2.defaultVolume, this, false);
    private int selectedTrack;
    transient String currentName;
    transient int defaultMode;
    transient boolean dirty;
    private transient boolean busy;
    private transient boolean active;

    void startRender(ProgressDialog progress) {
        for (int dialogIndex = 0; dialogIndex < AppState2.openDialogs.size(); ++dialogIndex) {
            // While the current channel renders offline, preset dialogs that are already open have
            // their controls disabled.
            if (((JDialog) AppState2.openDialogs.get(dialogIndex)).getClass() == PresetDialog.class && this.selectionHandler.getChannel(this.columnHeaders.currentIndex).renderOffline) {
               ((PresetDialog) AppState2.openDialogs.get(dialogIndex)).setControlsEnabled(false);
            }
        }

        try {
            // join is repeated while isRunning() stays true, so a worker that is still running
            // after the join is waited for too. An interrupt shows a message and returns before
            // any render state is touched.
            while (this.columnHeaders.isRunning()) {
                this.columnHeaders.getWorker().join();
            }
        } catch (InterruptedException e) {
            MessageDialog.showMessage(Localizer.translate(new LongArrayString(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), Localizer.translate(new LongArrayString(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
            return;
        }

        // A cancelled progress dialog ends the render here with nothing changed and no
        // stopPlayback call.
        if (progress != null && progress.cancelled) {
        } else {
            if (progress != null) {
                progress.dispose();
            }

            // The chooser is only shown when recent entries exist. Declining it aborts before
            // transport, controls or channel files are changed.
            if (AppPaths.recentCount() > 0) {
                ProjectChooser chooser = new ProjectChooser(AppPaths.recentCount(), AppState2.mainWindow);
                chooser.setLocationRelativeTo(chooser.getOwner());
                chooser.setModal(true);
                chooser.setVisible(true);
                if (!chooser.confirmed) {
                    return;
                }
            }

            super.connection.transport.update();
            super.connection.timeline.refresh();
            super.connection.controls.disableAll();
            this.menus.resetLayout();
            ProjectPanel panel = this.columnHeaders;
            this.rowHeaders.stopMeters();
            String directory;
            if (FileEntries.selectedEntry.getFile() != null) {
                directory = FileEntries.selectedEntry.getFile().getParent();
            } else {
                directory = AppPaths.currentDirectory();
            }

            // Only bypassed tracks get a file. A channel with a send chain gets a MIDI source, any
            // other gets an audio file in a format derived from the rack format.
            for (int index = 0; index < AppState2.defaultVolume; ++index) {
                Arrangement track = this.getTrack(index);
                if (track.channel.bypassed) {
                    Channel channel = this.selectionHandler.getChannel(index);
                    if (channel.sendChain != null) {
                        ChannelRack rack = this.selectionHandler;
                        MidiAudioFile midiFile = this.columnHeaders.createMidiSource(rack.format, index, this.rowHeaders.getStrip(index).nameField.getText(), directory, this.busy);
                        FileComponent component = midiFile;
                        midiFile.addMouseListener(this);
                        this.selectionHandler.setChannelFile(component.getFile(), component.getAudioFile(), index);
                    } else {
                        DeviceInfo device = this.selectionHandler.getChannel(index).pluginChain;
                        AudioFormat sourceFormat = this.selectionHandler.format;
                        // Derived from the source sample size: 8 bits is unsigned PCM with 1 byte
                        // per sample, 16 and 24 bits are signed PCM with 2 or 3 bytes, and 32 bits
                        // is float with 4 bytes. Any other size stays signed with a frame size
                        // equal to the channel count. For example, a 24-bit stereo source gives a
                        // frame size of 3 * 2 = 6.
                        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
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
                        // A positive device mode writes one channel, otherwise two. In both cases
                        // the frame rate equals the sample rate and the data is little-endian.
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

            // Input is enabled on the rack before start so the files attached above are read.
            this.selectionHandler.inputEnabled = true;
            ChannelRack rack = this.selectionHandler;
            TimelineSettings settings = this.columnHeaders.settings;
            // Playback starts at position 0.0. If start fails, stopPlayback(true) resets the state
            // changed above.
            if (!rack.start(0.0, false, false, false, Metrics.project.zoom)) {
                this.stopPlayback(true);
            } else {
                // The timer is created once and kept. Later renders reuse it, so it is scheduled
                // only on the first successful start, with ticks every 100 ms beginning
                // immediately.
                if (timer == null) {
                    timer = new Timer();
                    timer.scheduleAtFixedRate(new UpdateTimerTask(this), 0L, 100L);
                }

            }
        }
    }

    public final void saveProject(ProgressDialog progress) {
        try {
            while (this.columnHeaders.isRunning()) {
                this.columnHeaders.getWorker().join();
            }
        } catch (InterruptedException e) {
            MessageDialog.showMessage(Localizer.translate(new LongArrayString(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()), Localizer.translate(new LongArrayString(new long[]{-6246192685825754159L, 995680250535982148L}).toString()), 0);
            this.stopPlayback(true);
            return;
        }

        if (progress != null && progress.cancelled) {
            this.stopPlayback(false);
        } else {
            if (progress != null) {
                progress.dispose();
            }

            // Defaults to the configured directory unless a file is selected, in which case the
            // file's parent folder is used.
            String directory = AppPaths.defaultDirectory;
            if (FileEntries.selectedEntry.getFile() != null) {
                directory = FileEntries.selectedEntry.getFile().getParent();
            }

            ChannelRack rack = this.selectionHandler;
            double length = this.columnHeaders.getLength();
            // The project length is stored on the rack before the save task is built.
            rack.duration = length;
            SaveFileTask task;
            (task = new SaveFileTask(this)).path = directory;
            TaskDialog dialog = new TaskDialog(task, AppState2.mainWindow);
            // The task gets its dialog before setVisible, because the modal dialog blocks until
            // the task closes it.
            task.dialog = dialog;
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setModal(true);
            dialog.setTitle(Localizer.translate(new LongArrayString(new long[]{3575072164881774957L, 4898058666758647608L}).toString()) + new LongArrayString(new long[]{-233512007861820743L, -9097653815282410137L}).toString());
            dialog.setMessage(Localizer.translate(new LongArrayString(new long[]{6258156569689174872L, -222363376729564335L}).toString()));
            dialog.setVisible(true);
        }
    }

    /**
     * Runs the open task directly on the event dispatch thread, otherwise queues it there, so it
     * can be called from any thread.
     */
    public static void openFile(File file) {
        Runnable task = new OpenFileTask(file);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }

    }

    /**
     * Inserts a channel at index into the rack, track slots and strips in that order, then raises
     * the global channel count. The new arrangement, its handle and every non-null automation of
     * the channel and its effects report back to this object. Nothing happens unless canClose()
     * allows it.
     */
    public final void addChannel(int index, boolean flag, boolean undoable) {
        if (this.canClose()) {
            if (undoable) {
                Object[] entries;
                (entries = new Object[1])[0] = new IntValueSaver(this, index);
                Notifier.addEntry(entries, Localizer.translate(new LongArrayString(new long[]{-4453006902751448661L, 8566315717765824846L, 2948008736480582540L}).toString()), (byte) 0, 0, null);
            }

            this.selectionHandler.insertChannel(index, flag);
            this.columnHeaders.prepareSlot(index);
            this.rowHeaders.insertStrip(index, flag, this, this, this);
            // The count goes up only after all three views hold the new channel, and the code
            // below reads the new count.
            ++AppState2.defaultVolume;
            this.columnHeaders.arrangementAt(index).addMouseListener(this);
            Arrangement arrangement;
            (arrangement = this.columnHeaders.arrangementAt(index)).handle.addMouseListener(this);
            if (this.selectionHandler.getChannel(index).getAutomation(0) != null) {
                this.selectionHandler.getChannel(index).getAutomation(0).addAutomationListener(this);
            }

            if (this.selectionHandler.getChannel(index).getAutomation(1) != null) {
                this.selectionHandler.getChannel(index).getAutomation(1).addAutomationListener(this);
            }

            for (int effect = 0; effect < this.selectionHandler.getChannel(index).getEffects().size(); ++effect) {
                if (((EffectEntry) this.selectionHandler.getChannel(index).getEffects().get(effect)).getActiveEffect() instanceof AutomationOwnerInterface) {
                    AutomationOwnerInterface owner = (AutomationOwnerInterface) ((EffectEntry) this.selectionHandler.getChannel(index).getEffects().get(effect)).getActiveEffect();
                    for (int automation = 0; automation < owner.getNumAutomations(); ++automation) {
                        if (owner.getAutomation(automation) != null) {
                            owner.getAutomation(automation).addAutomationListener(this);
                        }
                    }
                }
            }

            this.selectChannel(index);

            // Open strip dialogs are given a fresh name list sized to the new count, together with
            // the listeners they call back.
            for (int dialogIndex = 0; dialogIndex < AppState2.openDialogs.size(); ++dialogIndex) {
                if (AppState2.openDialogs.get(dialogIndex) instanceof StripDialog) {
                    StripDialog stripDialog = (StripDialog) AppState2.openDialogs.get(dialogIndex);
                    String[] names = new String[AppState2.defaultVolume];
                    int strip = 0;

                    while (true) {
                        if (strip >= AppState2.defaultVolume) {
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

            AppState2.toolbar.refreshState(false, null);
            this.columnHeaders.revalidate();
            this.columnHeaders.repaint();
            this.rowHeaders.revalidate();
            this.rowHeaders.repaint();
        }
    }

    /**
     * Removes the channel at index unless it is the only one left or the user declines. Side-chain
     * users are checked first, then undo is recorded, then the channel is detached and removed
     * from the rack, slots and strips.
     */
    public final void removeChannel(int index, boolean undoable) {
        if (this.canClose()) {
            if (AppState2.defaultVolume <= 1) {
                MessageDialog.showMessage(Localizer.translate(new LongArrayString(new long[]{-255369114529232294L, 712496414199025150L, 6385672451777971624L, 2488568470664222684L, -4255046888130614915L}).toString()), Localizer.translate(new LongArrayString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), 0);
            } else {
                boolean found = false;

                // Ask before removing a channel that feeds a side-chained effect
                for (int channel = 0; channel < AppState2.defaultVolume && !found; ++channel) {
                    // The found flag ends both loops at the first effect whose order equals index
                    // and which allows side chaining, so the user is asked at most once.
                    for (int effect = 0; effect < this.selectionHandler.getChannel(channel).getEffects().size() && !found; ++effect) {
                        if (((EffectEntry) this.selectionHandler.getChannel(channel).getEffects().get(effect)).getOrder() == index && ((EffectEntry) this.selectionHandler.getChannel(channel).getEffects().get(effect)).getActiveEffect().allowsSideChaining()) {
                            found = true;
                            Object[] options = {Localizer.translate(new LongArrayString(new long[]{6532372001199128515L, -8631888292037574554L}).toString()), Localizer.translate(new LongArrayString(new long[]{-418758752139280263L, 1356599392383557378L}).toString())};
                            int answer = MessageDialog.showOption(Localizer.translate(new LongArrayString(new long[]{1951246847911123567L, -4080926631437953595L, 7147989171898147379L, -4765798160841173543L, 692995868218962367L, -4732745482515098926L, 8864104921794379023L}).toString()) + " (" + this.rowHeaders.getStrip(channel).name + "). " + Localizer.translate(new LongArrayString(new long[]{4270632488685329880L, -7946573372373524809L, 2974167050891940389L, 3937051009096424261L}).toString()), Localizer.translate(new LongArrayString(new long[]{-7781899844021074966L, -3232764727880621572L}).toString()), 0, 3, null, options, options[0]);
                            if (answer == 1) {
                                return;
                            }

                            // Any answer other than 0, including a closed dialog, cancels the
                            // removal.
                            if (answer != 0) {
                                return;
                            }
                        }
                    }
                }

                if (undoable) {
                    boolean hasSidechain = this.selectionHandler.getChannel(index).sidechain != null;
                    NamedStateSaver saver;
                    (saver = new NamedStateSaver(this, hasSidechain, this.rowHeaders.getStrip(index).name)).setIndex(index);
                    Object[] entries;
                    (entries = new Object[1])[0] = saver;
                    Notifier.addEntry(entries, Localizer.translate(new LongArrayString(new long[]{6958758722208218753L, -422570189967848898L, 885430214309808938L, 8445985721373962703L}).toString()), (byte) 0, 0, null);
                }

                // The channel is detached before it leaves the rack.
                this.detachChannel(index);
                this.selectionHandler.removeChannel(index);
                this.columnHeaders.removeSlot(index);
                this.rowHeaders.removeStrip(index);
                --AppState2.defaultVolume;
                // If currentIndex is still below the new count, the channel now at index is
                // selected; otherwise the last channel is.
                if (this.columnHeaders.currentIndex < AppState2.defaultVolume) {
                    this.selectChannel(index);
                } else {
                    this.selectChannel(AppState2.defaultVolume - 1);
                }

                for (int dialogIndex = 0; dialogIndex < AppState2.openDialogs.size(); ++dialogIndex) {
                    if (AppState2.openDialogs.get(dialogIndex) instanceof StripDialog) {
                        StripDialog stripDialog = (StripDialog) AppState2.openDialogs.get(dialogIndex);
                        String[] names = new String[AppState2.defaultVolume];
                        int strip = 0;

                        while (true) {
                            if (strip >= AppState2.defaultVolume) {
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

                AppState2.toolbar.refreshState(false, null);
                // revalidate only schedules a layout, so the track area is laid out here at once;
                // the bounds read below would otherwise still show the removed track.
                this.columnHeaders.trackArea.getLayout().layoutContainer(this.columnHeaders.trackArea);
                this.columnHeaders.revalidate();
                this.columnHeaders.repaint();
                this.rowHeaders.revalidate();
                this.rowHeaders.repaint();
                Rectangle visibleRect = this.columnHeaders.trackArea.getVisibleRect();

                // Starts at count minus 2 because each step also reads track + 1. It selects the
                // last track whose top is inside the visible height while the next one's top is
                // not, then returns after the first match.
                for (int track = AppState2.defaultVolume - 2; track >= 0; --track) {
                    if (this.columnHeaders.arrangementAt(track).getBounds().getY() < visibleRect.getHeight() && this.columnHeaders.arrangementAt(track + 1).getBounds().getY() >= visibleRect.getHeight()) {
                        this.columnHeaders.arrangementAt(track).setSelected(true, true, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Requires the current channel to have a side chain. Only channels without a side chain of
     * their own are offered as sources, numbered without gaps. For example, with channels 0, 1 and
     * 2, where channel 1 has a side chain, dialog positions 0 and 1 stand for channels 0 and 2.
     */
    private void configureRouting() {
        Channel current = this.selectionHandler.getChannel(this.columnHeaders.currentIndex);
        if (current.sidechain == null) {
            MessageDialog.showMessage(Localizer.translate(new LongArrayString(new long[]{6868402713873548729L, -6448399695888511380L, 1081508967173340045L, -5075887694802787996L, -4449118167398125950L, -1138218742344152655L}).toString()), Localizer.translate(new LongArrayString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), 0);
        } else {
            Routing routing = new Routing();
            Vector names = new Vector<>(0);
            int position = 0;

            int channel;
            for (channel = 0; channel < AppState2.defaultVolume; ++channel) {
                if (this.selectionHandler.getChannel(channel).sidechain == null) {
                    names.add(this.rowHeaders.getStrip(channel).name);

                    // Only the first entry matching this channel is copied into the dialog's
                    // routing.
                    for (int entry = 0; entry < current.sidechain.entries.size(); ++entry) {
                        if (current.sidechain.entryAt(entry) == channel) {
                            routing.addEntry(position, current.sidechain.isEntryEnabled(entry), routing.entries.size());
                            break;
                        }
                    }

                    ++position;
                }
            }

            RoutingDialog dialog;
            (dialog = new RoutingDialog(routing, names, AppState2.mainWindow)).setLocationRelativeTo(dialog.getOwner());
            dialog.setModal(true);
            dialog.setVisible(true);
            if (dialog.accepted) {
                Object[] entries;
                (entries = new Object[1])[0] = current.sidechain;
                Notifier.addEntry(entries, Localizer.translate(new LongArrayString(new long[]{-7610428667234993872L, 9031415166227002004L, 4270045462628821409L, 4941729665147150554L}).toString()), (byte) 0, 0, null);
                current.sidechain.clear();
                // Dialog positions skip channels that have their own side chain
                int skipped = 0;

                nextChannel:
                for (channel = 0; channel < AppState2.defaultVolume; ++channel) {
                    if (this.selectionHandler.getChannel(channel).sidechain == null) {
                        for (int entry = 0; entry < dialog.routing.entries.size(); ++entry) {
                            // A dialog position plus the number of skipped channels gives the real
                            // channel index.
                            if (dialog.routing.entryAt(entry) == channel - skipped) {
                                current.sidechain.addEntry(channel, dialog.routing.isEntryEnabled(entry), current.sidechain.entries.size());
                                continue nextChannel;
                            }
                        }
                    } else {
                        ++skipped;
                    }
                }

                // Buffers are resized to the longest channel after the routing has changed.
                current.setBufferCount(this.selectionHandler.getMaxChannelLength());
                this.columnHeaders.arrangementAt(this.columnHeaders.currentIndex).revalidate();
                this.columnHeaders.arrangementAt(this.columnHeaders.currentIndex).repaint();
                AppState2.toolbar.refreshState(false, null);
            }

        }
    }

    private void zoomIn() {
        // Zoom grows by 1.5 per step and is capped at 500000. For example, 400000 * 1.5 = 600000
        // becomes 500000, and the zoom-in controls are disabled at the cap.
        if (Metrics.project.zoom < 500000.0) {
            double zoom = Metrics.project.zoom;
            Project project = Metrics.project;
            project.zoom = 1.5 * zoom;
            if (Metrics.project.zoom >= 500000.0) {
                project = Metrics.project;
                project.zoom = 500000.0;
                super.connection.controls.skipEndButton.setEnabled(false);
                super.connection.controls.skipStartButton.setEnabled(false);
                super.connection.controls.stepBackButton.setEnabled(false);
                super.connection.controls.stepForwardButton.setEnabled(false);
                this.menus.zoomIn.setEnabled(false);
                this.menus.zoomLarge.setEnabled(false);
                this.menus.zoomFit.setEnabled(false);
                this.menus.zoomSmall.setEnabled(false);
            }

            // playButton and zoomOut are disabled together at the lower bound, so a disabled
            // playButton means both need enabling again.
            if (!super.connection.controls.playButton.isEnabled()) {
                super.connection.controls.playButton.setEnabled(true);
                this.menus.zoomOut.setEnabled(true);
            }

            this.columnHeaders.setZoomMode(0, true);
            this.refreshView();
            AppState2.toolbar.refreshState(false, null);
            ProjectPanel panel = this.columnHeaders;
            Thread repaintThread = new Thread(new RepaintWaiter(panel));
            repaintThread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            repaintThread.start();
        }

    }

    private void zoomOut() {
        // Zoom shrinks by 1.5 per step and stops at 1.0. For example, 1.2 / 1.5 = 0.8 becomes 1.0.
        if (Metrics.project.zoom > 1.0) {
            double zoom = Metrics.project.zoom;
            Project project = Metrics.project;
            project.zoom = zoom / 1.5;
            if (Metrics.project.zoom <= 1.0) {
                project = Metrics.project;
                project.zoom = 1.0;
                super.connection.controls.playButton.setEnabled(false);
                this.menus.zoomOut.setEnabled(false);
            }

            // skipEndButton is disabled together with the other zoom-in controls at the upper
            // bound. The remaining controls come back only when firstIndex differs from lastIndex.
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
            AppState2.toolbar.refreshState(false, null);
            ProjectPanel panel = this.columnHeaders;
            Thread repaintThread = new Thread(new RepaintWaiter(panel));
            repaintThread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            repaintThread.start();
        }

    }

    /**
     * Same steps and bounds as zoomIn. Only the zoom mode passed to the panel differs.
     */
    private void zoomInLarge() {
        if (Metrics.project.zoom < 500000.0) {
            double zoom = Metrics.project.zoom;
            Project project = Metrics.project;
            project.zoom = 1.5 * zoom;
            if (Metrics.project.zoom >= 500000.0) {
                project = Metrics.project;
                project.zoom = 500000.0;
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
            AppState2.toolbar.refreshState(false, null);
            ProjectPanel panel = this.columnHeaders;
            Thread repaintThread = new Thread(new RepaintWaiter(panel));
            repaintThread.setName(new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            repaintThread.start();
        }

    }
}

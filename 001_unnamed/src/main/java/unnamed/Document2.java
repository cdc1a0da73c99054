package unnamed;

import java.io.File;
import java.util.Objects;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * Menus of the clip editor: file, edit, view, transport and effect commands, the processing of
 * the whole file, the generators, and the recently used files. Every item reports to the editor
 * panel, which tells the items apart by their source. The enabled state follows playback and the
 * selection.
 */
public final class Document2 extends JMenuBar
{
    // file
    public JMenuItem openButton;
    public JMenuItem openRecentButton;
    public JMenuItem openFromListButton;
    public JMenuItem saveButton;
    public JMenuItem reloadButton;
    public JMenuItem moveUpButton;
    public JMenuItem moveDownButton;
    // edit
    public JMenuItem historyButton;
    public JMenuItem cutButton;
    public JMenuItem copyButton;
    public JMenuItem pasteButton;
    public JMenuItem deleteButton;
    public JMenuItem silenceButton;
    public JMenuItem trimButton;
    public JMenuItem insertButton;
    public JMenuItem gainButton;
    public JMenuItem clearAutomationButton;
    // view
    public JMenuItem zoomInButton;
    public JMenuItem zoomOutButton;
    public JMenuItem zoomInFirstLaneButton;
    public JMenuItem zoomInSecondLaneButton;
    public JMenuItem zoomInThirdLaneButton;
    public JMenuItem resetMarkersButton;
    public JMenuItem enableSnapButton;
    public JMenuItem disableSnapButton;
    public JRadioButtonMenuItem separateChannelsOn;
    public JRadioButtonMenuItem separateChannelsOff;
    public JMenuItem showMixerButton;
    public JMenuItem showTimelineButton;
    public JMenuItem toggleMixerButton;
    public JMenuItem showEffectsButton;
    public JMenuItem showSettingsButton;
    // transport
    public JMenuItem rewindButton;
    public JMenuItem fastForwardButton;
    public JMenuItem skipToEndButton;
    public JMenuItem resetZoomButton;
    public JMenuItem stopButton;
    // effects
    public JMenuItem addEffectButton;
    public JMenuItem removeEffectButton;
    public JMenuItem addVstButton;
    public JMenuItem editEffectButton;
    public JMenuItem deleteEffectButton;
    public JMenuItem moveEffectUpButton;
    public JMenuItem moveEffectDownButton;
    public JMenuItem applyEffectButton;
    public JMenuItem effectPresetButton;
    // processing of the whole file
    public JMenuItem normalizeButton;
    public JMenuItem filterButton;
    public JMenuItem encodeButton;
    public JMenuItem monoButton;
    public JMenuItem stereoButton;
    public JMenuItem pitchSnapButton;
    public JMenuItem spectrumButton;
    public JMenuItem tempoPitchButton;
    /** One item per recently used file, in AppPaths' order. */
    private JMenu recentMenu;
    private Vector recentItems;

    public Document2(final EditorPanel editor, final MainWindow connection)
    {
        super();
        Objects.requireNonNull(editor);
        Objects.requireNonNull(connection);
        final JMenu fileMenu = new JMenu(StringDecoder2.decode("File"));
        this.openButton = fileMenu.add(new JMenuItem(StringDecoder2.decode("Open")));
        this.recentMenu = new JMenu(StringDecoder2.decode("Open recent"));
        fileMenu.add(this.recentMenu);
        this.openFromListButton = fileMenu.add(new JMenuItem(StringDecoder2.decode("Open files")));
        this.moveUpButton = fileMenu.add(new JMenuItem(StringDecoder2.decode("Previous file")));
        this.moveDownButton = fileMenu.add(new JMenuItem(StringDecoder2.decode("Next file")));
        fileMenu.addSeparator();
        this.saveButton = fileMenu.add(new JMenuItem(StringDecoder2.decode("Close")));
        this.openRecentButton = fileMenu.add(new JMenuItem(StringDecoder2.decode("Save as")));
        this.reloadButton = fileMenu.add(new JMenuItem(StringDecoder2.decode("Reload")));
        this.add(fileMenu);
        final JMenu editMenu = new JMenu(StringDecoder2.decode("Edit"));
        this.historyButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Undo")));
        // The undo item shows the label of the newest edit of the clip editor (menu type 1); the
        // multitrack editor has registered its own (menu type 0) before.
        this.historyButton.setEnabled(false);
        if (EditHistory.menuItems != null)
            EditHistory.registerMenuItem(this.historyButton, (byte) 1);
        editMenu.addSeparator();
        this.cutButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Cut")));
        this.copyButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Copy")));
        this.pasteButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Paste")));
        this.deleteButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Delete")));
        editMenu.addSeparator();
        this.silenceButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Silence")));
        this.trimButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Trim")));
        this.insertButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Insert silence")));
        this.gainButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Apply gain and balance")));
        this.clearAutomationButton = editMenu.add(new JMenuItem(StringDecoder2.decode("Clear automation")));
        this.add(editMenu);
        final JMenu viewMenu = new JMenu(StringDecoder2.decode("View"));
        this.zoomInButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Zoom in")));
        this.zoomOutButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Zoom out")));
        this.zoomInFirstLaneButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Zoom in on the selection")));
        this.zoomInSecondLaneButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Zoom in at the selection start")));
        this.zoomInThirdLaneButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Zoom in at the selection end")));
        viewMenu.addSeparator();
        this.resetMarkersButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Clear markers")));
        this.enableSnapButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Waveform centred")));
        this.disableSnapButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Waveform from the bottom")));
        viewMenu.addSeparator();
        // The two items are exclusive; the editor panel selects one of them as the engine's
        // separate-channels setting changes.
        final ButtonGroup channelGroup = new ButtonGroup();
        this.separateChannelsOn = new JRadioButtonMenuItem(StringDecoder2.decode("Separate channels"));
        this.separateChannelsOff = new JRadioButtonMenuItem(StringDecoder2.decode("Mixed channels"));
        channelGroup.add(this.separateChannelsOn);
        channelGroup.add(this.separateChannelsOff);
        viewMenu.add(this.separateChannelsOn);
        viewMenu.add(this.separateChannelsOff);
        this.separateChannelsOn.setSelected(editor.project.separateChannels);
        this.separateChannelsOff.setSelected(!editor.project.separateChannels);
        viewMenu.addSeparator();
        this.showMixerButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Show or hide markers")));
        this.showTimelineButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Show mixer")));
        this.toggleMixerButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Show or hide mixer")));
        this.showEffectsButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Output device")));
        this.showSettingsButton = viewMenu.add(new JMenuItem(StringDecoder2.decode("Tempo and meter")));
        this.add(viewMenu);
        final JMenu transportMenu = new JMenu(StringDecoder2.decode("Transport"));
        this.rewindButton = transportMenu.add(new JMenuItem(StringDecoder2.decode("Play")));
        this.fastForwardButton = transportMenu.add(new JMenuItem(StringDecoder2.decode("Play from the end of the view")));
        this.skipToEndButton = transportMenu.add(new JMenuItem(StringDecoder2.decode("Play the selection")));
        this.resetZoomButton = transportMenu.add(new JMenuItem(StringDecoder2.decode("Back to the start")));
        this.stopButton = transportMenu.add(new JMenuItem(StringDecoder2.decode("Stop")));
        this.add(transportMenu);
        final JMenu effectMenu = new JMenu(StringDecoder2.decode("Effects"));
        this.addEffectButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Add effect")));
        this.addVstButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Add VST effect")));
        this.removeEffectButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Apply the effects to the file")));
        effectMenu.addSeparator();
        this.editEffectButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Edit effect")));
        this.effectPresetButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Effect presets")));
        this.applyEffectButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Effect properties")));
        this.moveEffectUpButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Move effect up")));
        this.moveEffectDownButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Move effect down")));
        this.deleteEffectButton = effectMenu.add(new JMenuItem(StringDecoder2.decode("Remove effect")));
        this.add(effectMenu);
        final JMenu processMenu = new JMenu(StringDecoder2.decode("Process"));
        this.normalizeButton = processMenu.add(new JMenuItem(StringDecoder2.decode("Normalize")));
        this.filterButton = processMenu.add(new JMenuItem(StringDecoder2.decode("Noise gate")));
        this.encodeButton = processMenu.add(new JMenuItem(StringDecoder2.decode("Sample rate")));
        this.monoButton = processMenu.add(new JMenuItem(StringDecoder2.decode("Mono")));
        this.stereoButton = processMenu.add(new JMenuItem(StringDecoder2.decode("Stereo")));
        this.pitchSnapButton = processMenu.add(new JMenuItem(StringDecoder2.decode("Pitch snap")));
        processMenu.addSeparator();
        this.spectrumButton = processMenu.add(new JMenuItem(StringDecoder2.decode("Spectrum")));
        this.tempoPitchButton = processMenu.add(new JMenuItem(StringDecoder2.decode("Tempo and pitch")));
        this.add(processMenu);
        // One item per generator found at start; the editor panel tells them apart by the item
        // kept in their GeneratorInfo.
        final JMenu generatorMenu = new JMenu(StringDecoder2.decode("Generators"));
        for (int i = 0; i < GeneratorRegistry.entries.size(); i++)
        {
            final GeneratorInfo info = (GeneratorInfo) GeneratorRegistry.entries.get(i);
            info.menuItem = generatorMenu.add(new JMenuItem(info.name));
        }
        this.add(generatorMenu);
        this.recentItems = new Vector(0);
        // Nothing is playing and nothing is selected yet.
        this.setStoppedState();
        this.setSelectionEnabled(false);
    }

    /**
     * Makes listener hear every item, and rebuilds the items of the recently used files, which
     * change each time a file is saved or opened. Calling it again adds no second registration.
     */
    public final void addListener(final EditorPanel listener)
    {
        for (int i = 0; i < this.getMenuCount(); i++)
        {
            final JMenu menu = this.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++)
            {
                final JMenuItem item = menu.getItem(j);
                if (item != null && item != this.recentMenu)
                {
                    item.removeActionListener(listener);
                    item.addActionListener(listener);
                }
            }
        }
        this.recentMenu.removeAll();
        this.recentItems.removeAllElements();
        for (int i = 0; i < AppPaths.recentCount(); i++)
        {
            final JMenuItem item = new JMenuItem(new File(AppPaths.recentFile(i)).getName());
            item.setToolTipText(AppPaths.recentFile(i));
            item.addActionListener(listener);
            this.recentMenu.add(item);
            this.recentItems.add(item);
        }
        this.recentMenu.setEnabled(this.recentItems.size() > 0);
    }

    /**
     * The item of recently used file index; null if there is no such item.
     */
    public final JMenuItem getRecentItem(final int index)
    {
        return index >= 0 && index < this.recentItems.size() ? (JMenuItem) this.recentItems.get(index) : null;
    }

    /**
     * Playback has started: from the beginning, over the selection (playSelection) or from the
     * end of the view (playView). Only stop stays available among the transport items.
     */
    public final void setPlaybackState(final boolean playSelection, final boolean playView)
    {
        this.rewindButton.setEnabled(false);
        this.fastForwardButton.setEnabled(false);
        this.skipToEndButton.setEnabled(false);
        this.resetZoomButton.setEnabled(false);
        this.stopButton.setEnabled(true);
    }

    /**
     * Playback has stopped: every way to start it is available again.
     */
    public final void setStoppedState()
    {
        this.rewindButton.setEnabled(true);
        this.fastForwardButton.setEnabled(true);
        this.skipToEndButton.setEnabled(true);
        this.resetZoomButton.setEnabled(true);
        this.stopButton.setEnabled(false);
    }

    /**
     * Turns the items that act on the selection on or off.
     */
    public final void setSelectionEnabled(final boolean enabled)
    {
        this.cutButton.setEnabled(enabled);
        this.copyButton.setEnabled(enabled);
        this.deleteButton.setEnabled(enabled);
        this.silenceButton.setEnabled(enabled);
        this.trimButton.setEnabled(enabled);
        this.insertButton.setEnabled(enabled);
        this.clearAutomationButton.setEnabled(enabled);
        this.zoomInFirstLaneButton.setEnabled(enabled);
        this.zoomInSecondLaneButton.setEnabled(enabled);
        this.zoomInThirdLaneButton.setEnabled(enabled);
    }
}

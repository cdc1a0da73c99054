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
 * Menus of the clip editor: file, edit, view, transport and effect commands, and the recently
 * used files. Every item reports to the editor panel, which tells the items apart by their
 * source. The enabled state follows playback and the selection.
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
    /** One item per recently used file, in AppPaths' order. */
    private JMenu recentMenu;
    private Vector recentItems;

    public Document2(final EditorPanel editor, final MainWindow connection)
    {
        super();
        Objects.requireNonNull(editor);
        Objects.requireNonNull(connection);
        final JMenu fileMenu = new JMenu();
        this.openButton = fileMenu.add(new JMenuItem());
        this.recentMenu = new JMenu();
        fileMenu.add(this.recentMenu);
        this.openFromListButton = fileMenu.add(new JMenuItem());
        this.moveUpButton = fileMenu.add(new JMenuItem());
        this.moveDownButton = fileMenu.add(new JMenuItem());
        fileMenu.addSeparator();
        this.saveButton = fileMenu.add(new JMenuItem());
        this.openRecentButton = fileMenu.add(new JMenuItem());
        this.reloadButton = fileMenu.add(new JMenuItem());
        this.add(fileMenu);
        final JMenu editMenu = new JMenu();
        this.historyButton = editMenu.add(new JMenuItem());
        editMenu.addSeparator();
        this.cutButton = editMenu.add(new JMenuItem());
        this.copyButton = editMenu.add(new JMenuItem());
        this.pasteButton = editMenu.add(new JMenuItem());
        this.deleteButton = editMenu.add(new JMenuItem());
        editMenu.addSeparator();
        this.silenceButton = editMenu.add(new JMenuItem());
        this.trimButton = editMenu.add(new JMenuItem());
        this.insertButton = editMenu.add(new JMenuItem());
        this.gainButton = editMenu.add(new JMenuItem());
        this.clearAutomationButton = editMenu.add(new JMenuItem());
        this.add(editMenu);
        final JMenu viewMenu = new JMenu();
        this.zoomInButton = viewMenu.add(new JMenuItem());
        this.zoomOutButton = viewMenu.add(new JMenuItem());
        this.zoomInFirstLaneButton = viewMenu.add(new JMenuItem());
        this.zoomInSecondLaneButton = viewMenu.add(new JMenuItem());
        this.zoomInThirdLaneButton = viewMenu.add(new JMenuItem());
        viewMenu.addSeparator();
        this.resetMarkersButton = viewMenu.add(new JMenuItem());
        this.enableSnapButton = viewMenu.add(new JMenuItem());
        this.disableSnapButton = viewMenu.add(new JMenuItem());
        viewMenu.addSeparator();
        // The two items are exclusive; the editor panel selects one of them as the engine's
        // separate-channels setting changes.
        final ButtonGroup channelGroup = new ButtonGroup();
        this.separateChannelsOn = new JRadioButtonMenuItem();
        this.separateChannelsOff = new JRadioButtonMenuItem();
        channelGroup.add(this.separateChannelsOn);
        channelGroup.add(this.separateChannelsOff);
        viewMenu.add(this.separateChannelsOn);
        viewMenu.add(this.separateChannelsOff);
        this.separateChannelsOn.setSelected(editor.project.separateChannels);
        this.separateChannelsOff.setSelected(!editor.project.separateChannels);
        viewMenu.addSeparator();
        this.showMixerButton = viewMenu.add(new JMenuItem());
        this.showTimelineButton = viewMenu.add(new JMenuItem());
        this.toggleMixerButton = viewMenu.add(new JMenuItem());
        this.showEffectsButton = viewMenu.add(new JMenuItem());
        this.showSettingsButton = viewMenu.add(new JMenuItem());
        this.add(viewMenu);
        final JMenu transportMenu = new JMenu();
        this.rewindButton = transportMenu.add(new JMenuItem());
        this.fastForwardButton = transportMenu.add(new JMenuItem());
        this.skipToEndButton = transportMenu.add(new JMenuItem());
        this.resetZoomButton = transportMenu.add(new JMenuItem());
        this.stopButton = transportMenu.add(new JMenuItem());
        this.add(transportMenu);
        final JMenu effectMenu = new JMenu();
        this.addEffectButton = effectMenu.add(new JMenuItem());
        this.addVstButton = effectMenu.add(new JMenuItem());
        this.removeEffectButton = effectMenu.add(new JMenuItem());
        effectMenu.addSeparator();
        this.editEffectButton = effectMenu.add(new JMenuItem());
        this.effectPresetButton = effectMenu.add(new JMenuItem());
        this.applyEffectButton = effectMenu.add(new JMenuItem());
        this.moveEffectUpButton = effectMenu.add(new JMenuItem());
        this.moveEffectDownButton = effectMenu.add(new JMenuItem());
        this.deleteEffectButton = effectMenu.add(new JMenuItem());
        this.add(effectMenu);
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

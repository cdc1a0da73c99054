package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menus of the multitrack editor: project, edit, track, effects, transport and view. The effects
 * menu holds the multitrack item of every registered effect that has one. Every item reports
 * to the editor, which tells them apart by source. The editor also keeps the items' states in
 * step: the check items of the selected track, the transport items while playing and the zoom
 * items at the ends of the zoom range.
 */
public final class MenuHolder
{
    private JMenu projectMenu;
    private JMenu editMenu;
    private JMenu trackMenu;
    private JMenu effectMenu;
    private JMenu transportMenu;
    private JMenu viewMenu;

    // project
    private JMenuItem newItem;
    private JMenuItem openItem;
    private JMenuItem saveItem;
    private JMenuItem saveAsItem;
    private JMenuItem exportItem;
    public JMenuItem importItem;
    /** Opens the file browser, whose files go on the selected track. */
    public JMenuItem browseItem;
    public JMenuItem exportAudioItem;
    /** Writes the selected MIDI clip's MIDI file to a file the user chooses. */
    public JMenuItem exportMidiItem;
    /** Renders the selected clip into a new file that takes its place. */
    public JMenuItem bounceItem;
    public JMenuItem formatItem;
    public JMenuItem outputDeviceItem;
    public JMenuItem infoItem;

    // edit
    private JMenuItem undoItem;
    public JMenuItem cutItem;
    public JMenuItem copyItem;
    public JMenuItem deleteItem;
    public JMenuItem duplicateItem;
    public JMenuItem insertItem;
    public JMenuItem reverseItem;
    public JMenuItem shiftLeftItem;
    public JMenuItem shiftRightItem;
    private JCheckBoxMenuItem fadeInItem;
    private JCheckBoxMenuItem fadeOutItem;
    private JMenuItem selectAllItem;
    private JMenuItem removeItem;
    /** Move the selected effect of the selected track one place up or down its chain. */
    public JMenuItem moveEffectUpItem;
    public JMenuItem moveEffectDownItem;
    public JCheckBoxMenuItem clipMuteItem;
    public JCheckBoxMenuItem clipLockItem;
    public JMenuItem clearAutomationRangeItem;
    public JMenuItem clearAllItem;
    public JCheckBoxMenuItem lockItem;

    // track
    /** Mute, solo and arm of the selected track. */
    public JCheckBoxMenuItem muteToggle;
    public JCheckBoxMenuItem soloToggle;
    public JCheckBoxMenuItem bypassToggle;
    /** Render the selected track offline. */
    private JCheckBoxMenuItem trackActiveItem;
    private JMenuItem moveUpItem;
    private JMenuItem moveDownItem;
    public JMenuItem deleteTrackItem;
    public JMenuItem editTrackItem;
    public JMenuItem duplicateTrackItem;
    /** A new plain track, and a new auxiliary track (a bus), below the selected track. */
    public JMenuItem addTrackItem;
    public JMenuItem addBusItem;
    public JMenuItem clearEffectsItem;
    public JMenuItem busItem;
    public JMenuItem routingItem;
    public JMenuItem autoRouteItem;
    public JMenuItem stripLevelItem;
    public JMenuItem stripPanItem;
    public JMenuItem raiseLevelItem;
    public JMenuItem lowerLevelItem;
    public JMenuItem stripWindowItem;
    public JMenuItem mixerItem;
    public JMenuItem effectWindowItem;
    public JMenuItem effectPropertiesItem;
    public JMenuItem effectParamsItem;
    public JMenuItem vstItem;

    // transport
    public JMenuItem dialogItem0;
    public JMenuItem dialogItem1;
    public JMenuItem dialogItem2;
    public JMenuItem dialogItem3;
    /** Record. */
    public JMenuItem dialogItem4;
    public JMenuItem stopItem;
    public JMenuItem resetItem;
    private JRadioButtonMenuItem fastForwardOnItem;
    private JRadioButtonMenuItem fastForwardOffItem;

    // view
    /** Zoom in and out. */
    public JMenuItem zoomIn;
    public JMenuItem zoomOut;
    public JMenuItem zoomToFitItem;
    public JMenuItem resetZoomItem;
    /** Zoom in at the start, middle and end of the selection. */
    public JMenuItem zoomLarge;
    public JMenuItem zoomFit;
    public JMenuItem zoomSmall;
    public JMenuItem scaleItem;
    /** Five view options; a new project switches them all off. */
    public JCheckBoxMenuItem toggleOne;
    public JCheckBoxMenuItem toggleTwo;
    public JCheckBoxMenuItem toggleThree;
    public JCheckBoxMenuItem toggleFour;
    public JCheckBoxMenuItem toggleFive;

    private EditorContext editor;

    /**
     * A check item of the selected track's switches. The undo of a switch records the item with
     * the track and puts its check back.
     */
    private static final class StateItem extends JCheckBoxMenuItem implements Persistable
    {
        StateItem(String text)
        {
            super(text);
        }

        @Override
        public boolean save(WriteInterface out)
        {
            try
            {
                out.writeBoolean(getState());
                return true;
            } catch (IOException e)
            {
                ErrorLog.log(e.toString());
                return false;
            }
        }

        @Override
        public boolean load(ReadInterface in)
        {
            try
            {
                setState(in.readBoolean());
                return true;
            } catch (IOException e)
            {
                ErrorLog.log(e.toString());
                return false;
            }
        }

        @Override
        public boolean clear()
        {
            return true;
        }
    }

    public MenuHolder(EditorContext editorContext, MainWindow mainWindow)
    {
        this.editor = Objects.requireNonNull(editorContext);
        Objects.requireNonNull(mainWindow);

        this.projectMenu = new JMenu(StringDecoder2.decode("Project"));
        this.newItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("New")));
        this.openItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Open")));
        this.saveItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Save")));
        this.saveAsItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Save as")));
        this.projectMenu.addSeparator();
        this.importItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Import audio")));
        this.browseItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("File browser")));
        this.exportItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Mix down")));
        this.exportAudioItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Export clip")));
        this.exportMidiItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Export MIDI clip")));
        this.bounceItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Bounce clip")));
        this.projectMenu.addSeparator();
        this.formatItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Number of tracks")));
        this.outputDeviceItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Output device")));
        this.infoItem = add(this.projectMenu, new JMenuItem(StringDecoder2.decode("Project information")));

        this.editMenu = new JMenu(StringDecoder2.decode("Edit"));
        this.undoItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Undo")));
        // The undo item shows the label of the newest edit of the multitrack editor (menu type 0).
        this.undoItem.setEnabled(false);
        if (EditHistory.menuItems != null)
            EditHistory.registerMenuItem(this.undoItem, (byte) 0);
        this.editMenu.addSeparator();
        this.cutItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Cut")));
        this.copyItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Copy")));
        this.deleteItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Delete")));
        this.duplicateItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Duplicate")));
        this.insertItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Paste")));
        this.reverseItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Reverse")));
        this.shiftLeftItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Move left")));
        this.shiftRightItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Move right")));
        this.fadeInItem = (JCheckBoxMenuItem) add(this.editMenu, new JCheckBoxMenuItem(StringDecoder2.decode("Fade in")));
        this.fadeOutItem = (JCheckBoxMenuItem) add(this.editMenu, new JCheckBoxMenuItem(StringDecoder2.decode("Fade out")));
        // The mute and lock of the selected clip are kept in step here but are not in a menu.
        this.clipMuteItem = new JCheckBoxMenuItem();
        this.clipLockItem = new JCheckBoxMenuItem();
        this.editMenu.addSeparator();
        this.selectAllItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Select all")));
        this.removeItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Remove effect")));
        this.moveEffectUpItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Move effect up")));
        this.moveEffectDownItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Move effect down")));
        this.clearAutomationRangeItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Clear automation range")));
        this.clearAllItem = add(this.editMenu, new JMenuItem(StringDecoder2.decode("Clear all tracks")));
        this.lockItem = (JCheckBoxMenuItem) add(this.editMenu, new JCheckBoxMenuItem(StringDecoder2.decode("Lock")));

        this.trackMenu = new JMenu(StringDecoder2.decode("Track"));
        this.muteToggle = (JCheckBoxMenuItem) add(this.trackMenu, new StateItem(StringDecoder2.decode("Mute")));
        this.soloToggle = (JCheckBoxMenuItem) add(this.trackMenu, new StateItem(StringDecoder2.decode("Solo")));
        this.bypassToggle = (JCheckBoxMenuItem) add(this.trackMenu, new StateItem(StringDecoder2.decode("Arm")));
        this.trackActiveItem = (JCheckBoxMenuItem) add(this.trackMenu, new StateItem(StringDecoder2.decode("Render offline")));
        this.trackMenu.addSeparator();
        this.moveUpItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Move track up")));
        this.moveDownItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Move track down")));
        this.editTrackItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Edit track")));
        this.duplicateTrackItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Duplicate track")));
        this.addTrackItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Add track")));
        this.addBusItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Add auxiliary track")));
        this.deleteTrackItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Delete track")));
        this.clearEffectsItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Clear effects")));
        this.trackMenu.addSeparator();
        this.busItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Bus")));
        this.routingItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Routing")));
        this.autoRouteItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Auto-route")));
        this.trackMenu.addSeparator();
        this.stripLevelItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Level")));
        this.stripPanItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Pan")));
        this.raiseLevelItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Raise level")));
        this.lowerLevelItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Lower level")));
        this.trackMenu.addSeparator();
        this.stripWindowItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Mixer")));
        // The mixer item opens the same strip window (openMixer); it is not in the menu twice.
        this.mixerItem = new JMenuItem();
        this.effectWindowItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Main bus effects")));
        this.effectPropertiesItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Effect properties")));
        this.effectParamsItem = add(this.trackMenu, new JMenuItem(StringDecoder2.decode("Effect presets")));

        // Each item adds its effect to the selected track.
        this.effectMenu = new JMenu(StringDecoder2.decode("Effects"));
        for (int i = 0; i < EffectRegistry.entries.size(); i++)
        {
            EffectInfo info = (EffectInfo) EffectRegistry.entries.get(i);
            if (info.trackMenuItem != null)
                add(this.effectMenu, info.trackMenuItem);
        }
        // A VST plug-in for the selected track (EditorContext.addVstEffect).
        this.effectMenu.addSeparator();
        this.vstItem = add(this.effectMenu, new JMenuItem(StringDecoder2.decode("Add VST effect")));

        this.transportMenu = new JMenu(StringDecoder2.decode("Transport"));
        this.dialogItem0 = add(this.transportMenu, new JMenuItem(StringDecoder2.decode("Play")));
        this.dialogItem1 = add(this.transportMenu, new JMenuItem(StringDecoder2.decode("Play selection repeatedly")));
        this.dialogItem2 = add(this.transportMenu, new JMenuItem(StringDecoder2.decode("Play to end of view")));
        this.dialogItem3 = add(this.transportMenu, new JMenuItem(StringDecoder2.decode("Loop")));
        this.dialogItem4 = add(this.transportMenu, new JMenuItem(StringDecoder2.decode("Record")));
        this.stopItem = add(this.transportMenu, new JMenuItem(StringDecoder2.decode("Stop")));
        this.stopItem.setEnabled(false);
        this.resetItem = add(this.transportMenu, new JMenuItem(StringDecoder2.decode("Back to start")));
        this.transportMenu.addSeparator();
        this.fastForwardOnItem = (JRadioButtonMenuItem) add(this.transportMenu, new JRadioButtonMenuItem(StringDecoder2.decode("Fast forward on")));
        this.fastForwardOffItem = (JRadioButtonMenuItem) add(this.transportMenu, new JRadioButtonMenuItem(StringDecoder2.decode("Fast forward off")));
        this.fastForwardOffItem.setSelected(true);

        this.viewMenu = new JMenu(StringDecoder2.decode("View"));
        this.zoomIn = add(this.viewMenu, new JMenuItem(StringDecoder2.decode("Zoom in")));
        this.zoomOut = add(this.viewMenu, new JMenuItem(StringDecoder2.decode("Zoom out")));
        this.zoomToFitItem = add(this.viewMenu, new JMenuItem(StringDecoder2.decode("Zoom to fit")));
        this.resetZoomItem = add(this.viewMenu, new JMenuItem(StringDecoder2.decode("Reset zoom")));
        this.zoomLarge = add(this.viewMenu, new JMenuItem(StringDecoder2.decode("Zoom in at selection")));
        // Zooms at the middle and the end of the selection have no command; their items are kept
        // in step with zoomLarge but are not in the menu.
        this.zoomFit = new JMenuItem();
        this.zoomSmall = new JMenuItem();
        this.scaleItem = add(this.viewMenu, new JMenuItem(StringDecoder2.decode("Time scale")));
        // The five view options have no command; a new project switches them off.
        this.toggleOne = new JCheckBoxMenuItem();
        this.toggleTwo = new JCheckBoxMenuItem();
        this.toggleThree = new JCheckBoxMenuItem();
        this.toggleFour = new JCheckBoxMenuItem();
        this.toggleFive = new JCheckBoxMenuItem();

        // Edits of a selection are offered only once something is selected.
        setEditEnabled(false);
    }

    /** Adds the item to the menu, with the editor as its listener. */
    private JMenuItem add(JMenu menu, JMenuItem item)
    {
        item.addActionListener(this.editor);
        menu.add(item);
        return item;
    }

    /** Puts the menus into the window's menu bar. */
    public final void attach(MainWindow mainWindow)
    {
        JMenuBar bar = mainWindow.getJMenuBar();
        if (bar == null)
        {
            bar = new JMenuBar();
            mainWindow.setJMenuBar(bar);
        }
        bar.add(this.projectMenu);
        bar.add(this.editMenu);
        bar.add(this.trackMenu);
        bar.add(this.effectMenu);
        bar.add(this.transportMenu);
        bar.add(this.viewMenu);
        bar.revalidate();
    }

    public final JMenuItem newItem()
    {
        return this.newItem;
    }

    public final JMenuItem openItem()
    {
        return this.openItem;
    }

    public final JMenuItem saveItem()
    {
        return this.saveItem;
    }

    public final JMenuItem saveAsItem()
    {
        return this.saveAsItem;
    }

    public final JMenuItem exportItem()
    {
        return this.exportItem;
    }

    public final JMenuItem undoItem()
    {
        return this.undoItem;
    }

    public final JCheckBoxMenuItem fadeInItem()
    {
        return this.fadeInItem;
    }

    public final JCheckBoxMenuItem fadeOutItem()
    {
        return this.fadeOutItem;
    }

    public final JMenuItem selectAllItem()
    {
        return this.selectAllItem;
    }

    public final JMenuItem removeItem()
    {
        return this.removeItem;
    }

    public final JMenuItem moveUpItem()
    {
        return this.moveUpItem;
    }

    public final JMenuItem moveDownItem()
    {
        return this.moveDownItem;
    }

    public final JCheckBoxMenuItem trackActiveItem()
    {
        return this.trackActiveItem;
    }

    public final JRadioButtonMenuItem fastForwardOnItem()
    {
        return this.fastForwardOnItem;
    }

    public final JRadioButtonMenuItem fastForwardOffItem()
    {
        return this.fastForwardOffItem;
    }

    /**
     * Playback has started: the play items are off and stop is on. The arguments are those the
     * transport gets (selection played, played to the view's end); the menus treat all kinds of
     * playing alike.
     */
    public final void setModes(boolean selection, boolean toViewEnd)
    {
        setTransportEnabled(false);
        this.stopItem.setEnabled(true);
    }

    /** Recording has started: only stop is left on. */
    public final void resetLayout()
    {
        setTransportEnabled(false);
        this.stopItem.setEnabled(true);
        this.projectMenu.setEnabled(false);
    }

    /** Playback or recording has stopped. */
    public final void refresh()
    {
        setTransportEnabled(true);
        this.stopItem.setEnabled(false);
        this.projectMenu.setEnabled(true);
    }

    private void setTransportEnabled(boolean enabled)
    {
        this.dialogItem0.setEnabled(enabled);
        this.dialogItem1.setEnabled(enabled);
        this.dialogItem2.setEnabled(enabled);
        this.dialogItem3.setEnabled(enabled);
        this.dialogItem4.setEnabled(enabled);
        this.resetItem.setEnabled(enabled);
    }

    /** Whether a time range is selected: the edits of a selection and the zooms to it. */
    public final void setEditEnabled(boolean enabled)
    {
        this.clearAutomationRangeItem.setEnabled(enabled);
        this.zoomLarge.setEnabled(enabled);
        this.zoomFit.setEnabled(enabled);
        this.zoomSmall.setEnabled(enabled);
    }

    /**
     * Shows whether the arrangement is locked; an edit of a locked arrangement asks first
     * (EditorContext.canClose).
     */
    public final void setBusy(boolean locked)
    {
        this.lockItem.setState(locked);
    }
}

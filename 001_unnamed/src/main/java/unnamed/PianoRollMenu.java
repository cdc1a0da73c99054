package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menu of the piano roll in the window's menu bar: the song's file (open, save, save as,
 * close), the four edit modes, the note edits (insert, edit, reshape, delete), the song's
 * copyright notice, tempo and time signature, a channel's settings, and the scale player. It also
 * answers the bank button of the roll's side panel and a double click on one of its channels, and
 * tells the window when the song was saved.
 * <p>
 * A new roll starts with an empty song and the sound bank of Java's software synthesizer.
 */
public final class PianoRollMenu implements ActionListener, SaveCallback
{
    private MidiEditorPanel editor;
    private MainWindow window;
    private JMenu menu;

    private JMenuItem openItem;
    private JMenuItem saveItem;
    private JMenuItem saveAsItem;
    private JMenuItem closeItem;
    /** The edit modes 0 to 3 of the roll. */
    private JRadioButtonMenuItem[] modeItems;
    private JMenuItem insertItem;
    private JMenuItem editItem;
    private JMenuItem reshapeItem;
    private JMenuItem deleteItem;
    private JMenuItem copyrightItem;
    private JMenuItem tempoItem;
    private JMenuItem channelItem;
    private JMenuItem scaleItem;

    public PianoRollMenu(MidiEditorPanel editor, MainWindow window)
    {
        this.editor = editor;
        this.window = window;
        this.menu = new JMenu(StringDecoder2.decode("MIDI"));
        this.openItem = add(new JMenuItem(StringDecoder2.decode("Open MIDI file...")));
        this.saveItem = add(new JMenuItem(StringDecoder2.decode("Save MIDI file")));
        this.saveAsItem = add(new JMenuItem(StringDecoder2.decode("Save MIDI file as...")));
        this.closeItem = add(new JMenuItem(StringDecoder2.decode("Close MIDI file")));
        this.menu.addSeparator();
        // The modes in the order of their state numbers: select and place the play position,
        // select a range, move and resize notes, place notes with a click.
        String[] modes = { "Select mode", "Range mode", "Move mode", "Note mode" };
        ButtonGroup group = new ButtonGroup();
        this.modeItems = new JRadioButtonMenuItem[modes.length];
        for (int i = 0; i < modes.length; i++)
        {
            this.modeItems[i] = (JRadioButtonMenuItem) add(new JRadioButtonMenuItem(StringDecoder2.decode(modes[i])));
            group.add(this.modeItems[i]);
        }
        this.modeItems[0].setSelected(true);
        this.menu.addSeparator();
        this.insertItem = add(new JMenuItem(StringDecoder2.decode("Insert note...")));
        this.editItem = add(new JMenuItem(StringDecoder2.decode("Edit note...")));
        this.reshapeItem = add(new JMenuItem(StringDecoder2.decode("Fit note to grid")));
        this.deleteItem = add(new JMenuItem(StringDecoder2.decode("Delete note")));
        this.menu.addSeparator();
        this.copyrightItem = add(new JMenuItem(StringDecoder2.decode("Copyright notice...")));
        this.tempoItem = add(new JMenuItem(StringDecoder2.decode("Tempo and time signature...")));
        this.channelItem = add(new JMenuItem(StringDecoder2.decode("Channel settings...")));
        this.menu.addSeparator();
        this.scaleItem = add(new JMenuItem(StringDecoder2.decode("Scale player...")));

        JMenuBar bar = window.getJMenuBar();
        if (bar == null)
        {
            bar = new JMenuBar();
            window.setJMenuBar(bar);
        }
        bar.add(this.menu);
        bar.revalidate();
        editor.trackListPanel.browseButton.addActionListener(this);
        editor.trackListPanel.selectedList.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                if (event.getClickCount() == 2)
                    editChannel();
            }
        });

        editor.resetView();
        openDefaultBank();
    }

    /** Adds the item to the menu, with this as its listener. */
    private JMenuItem add(JMenuItem item)
    {
        item.addActionListener(this);
        this.menu.add(item);
        return item;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // An item of the roll's right-click menu does what the same command of this menu does.
        if (source instanceof JMenuItem && ((JMenuItem) source).getParent() instanceof ContextMenu)
            source = contextItem((ContextMenu) ((JMenuItem) source).getParent(), source);
        // A new song has no file, or (after a close) the working file the program keeps in its
        // folder: it is saved as a file of the user's. A song without a file is closed by
        // starting an empty one.
        File file = this.editor.pianoRoll.song.getFile();
        boolean untitled = file == null || file.getPath().startsWith(AppPaths.getDataDir());
        if (source == this.openItem)
            this.editor.openFileDialog();
        else if (source == this.saveItem && !untitled)
            this.editor.saveSong(this.window, this);
        else if (source == this.saveItem || source == this.saveAsItem)
            this.editor.saveAs(this.window, this);
        else if (source == this.closeItem && file != null)
            this.editor.closeCurrent();
        else if (source == this.closeItem)
            this.editor.resetView();
        else if (source == this.modeItems[0])
            this.editor.setSelectMode();
        else if (source == this.modeItems[1])
            this.editor.setDrawMode();
        else if (source == this.modeItems[2])
            this.editor.setMoveMode();
        else if (source == this.modeItems[3])
            this.editor.setEraseMode();
        else if (source == this.insertItem)
            this.editor.insertNote();
        else if (source == this.editItem)
            this.editor.editSelectedNote();
        else if (source == this.reshapeItem)
            this.editor.reshapeSelectedNote();
        else if (source == this.deleteItem)
            this.editor.deleteSelectedNote();
        else if (source == this.copyrightItem)
            this.editor.editLyric();
        else if (source == this.tempoItem)
            this.editor.editSongSettings();
        else if (source == this.channelItem)
            editChannel();
        else if (source == this.scaleItem)
            showScalePlayer();
        else if (source == this.editor.trackListPanel.browseButton)
            chooseBank();
    }

    /**
     * An item of the piano roll's right-click menu: new starts an empty song, the grid items draw
     * and snap the grid at whole to 1/32 notes, the beat value the roll and its ruler draw from,
     * and add places a note where the menu was opened, as a click in note mode does. The file
     * and note items answer the item of this menu that does the same, for actionPerformed.
     */
    private Object contextItem(ContextMenu popup, Object source)
    {
        JMenuItem[] grid = { popup.groupItem1, popup.groupItem2, popup.groupItem3, popup.groupItem4, popup.groupItem5, popup.groupItem6 };
        for (int i = 0; i < grid.length; i++)
        {
            if (source == grid[i])
            {
                this.editor.tempoPanel.model.setBlockSize(1 << i);
                this.editor.pianoRoll.beatUnit = 1 << i;
                this.editor.tempoPanel.repaint();
                this.editor.pianoRoll.repaint();
            }
        }
        if (source == popup.primaryItem1)
            this.editor.resetView();
        else if (source == popup.actionItem2)
        {
            Point spot = popup.getAnchor();
            byte mode = this.editor.editMode.state;
            this.editor.editMode.state = 3;
            this.editor.mouseClicked(new MouseEvent(this.editor.pianoRoll, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, spot.x, spot.y,
                    1, false, MouseEvent.BUTTON1));
            this.editor.editMode.state = mode;
        }
        JMenuItem[][] same = { { popup.primaryItem2, this.openItem }, { popup.primaryItem3, this.closeItem }, { popup.primaryItem4, this.saveItem },
                { popup.primaryItem5, this.saveAsItem }, { popup.actionItem1, this.editItem }, { popup.actionItem3, this.deleteItem },
                { popup.actionItem4, this.reshapeItem } };
        for (int i = 0; i < same.length; i++)
        {
            if (source == same[i][0])
                return same[i][1];
        }
        return null;
    }

    /** The song was written to its file: the window shows the file's name. */
    @Override
    public final void save(ActionListener window)
    {
        if (this.editor.pianoRoll.song.getFile() != null)
            this.window.setTitle(this.editor.pianoRoll.song.getFile().getName());
    }

    /**
     * The settings of the channel picked in the side panel's list (the first when none is), in
     * the ParameterDialog: the preset of the channel's notes, and the channel's gain (dB) and
     * balance on the roll's engine, where a song's volume and pan put them when it is opened.
     * Confirmed, the notes take the preset, the engine's track of the channel the gain and the
     * balance, and the song the volume and pan it is read back with.
     */
    private void editChannel()
    {
        if (this.editor.soundFile == null)
            return;
        int channel = Math.max(0, this.editor.trackListPanel.selectedList.getSelectedIndex());
        Vector notes = new Vector(0);
        for (int i = 0; i < this.editor.pianoRoll.getComponentCount(); i++)
        {
            if (this.editor.pianoRoll.getComponent(i) instanceof RoundedPanel
                && ((RoundedPanel) this.editor.pianoRoll.getComponent(i)).model.channel == channel)
                notes.add(((RoundedPanel) this.editor.pianoRoll.getComponent(i)).model);
        }
        int bank = notes.isEmpty() ? 0 : ((NoteData) notes.get(0)).bank;
        int program = notes.isEmpty() ? 0 : ((NoteData) notes.get(0)).program;
        AudioTrack track = this.editor.songModel.getChannel(channel);
        ParameterDialog dialog = new ParameterDialog(this.window, this.editor.soundFile, bank, program, track.getGain2(), track.getPan());
        dialog.setVisible(true);
        if (!dialog.confirmed)
            return;
        for (int i = 0; i < notes.size(); i++)
        {
            NoteData note = (NoteData) notes.get(i);
            if (this.editor.soundFile.assign(note, dialog.program, note.getNote(), note.getVelocity(), dialog.bank, 1.0F))
            {
                note.program = dialog.program;
                note.bank = dialog.bank;
            }
        }
        track.onGainChanged(dialog.gain, false);
        track.setPan(dialog.balance, false);
        try
        {
            writeChannelLevels(channel, dialog.gain, dialog.balance);
        } catch (InvalidMidiDataException e)
        {
            ErrorLog.log(e.toString());
        }
        this.editor.refreshChannelNames();
        this.editor.pianoRoll.repaint();
    }

    /**
     * Puts the channel's volume and pan into the song at its start, in place of those it had:
     * the coarse and fine controllers 7 and 39, 10 and 42 (MidiSong.toVolume and toPan read them).
     */
    private void writeChannelLevels(int channel, float gain, float balance) throws InvalidMidiDataException
    {
        Sequence sequence = this.editor.pianoRoll.song.getSequence();
        if (sequence.getTracks().length == 0)
            sequence.createTrack();
        Track[] tracks = sequence.getTracks();
        for (int i = 0; i < tracks.length; i++)
        {
            for (int k = tracks[i].size() - 1; k >= 0; k--)
            {
                MidiMessage message = tracks[i].get(k).getMessage();
                if (!(message instanceof ShortMessage) || ((ShortMessage) message).getCommand() != ShortMessage.CONTROL_CHANGE
                    || ((ShortMessage) message).getChannel() != channel)
                    continue;
                int controller = ((ShortMessage) message).getData1();
                if (controller == 7 || controller == 39 || controller == 10 || controller == 42)
                    tracks[i].remove(tracks[i].get(k));
            }
        }
        int volume = (int) Math.min(16383, Math.round(16383.0 * Math.pow(10.0, gain / 40.0)));
        int pan = Math.max(0, Math.min(16383, Math.round(8192 + balance * 8192)));
        int[][] controllers = { { 7, volume >> 7 }, { 39, volume & 0x7f }, { 10, pan >> 7 }, { 42, pan & 0x7f } };
        for (int i = 0; i < controllers.length; i++)
            tracks[0].add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, controllers[i][0], controllers[i][1]), 0L));
    }

    /**
     * The scale player plays on Java's software synthesizer, which is opened the first time.
     */
    private void showScalePlayer()
    {
        if (MidiManager.synthesizer == null || !MidiManager.synthesizer.isOpen())
            MidiManager.openSynthesizer();
        TabbedDialog dialog = new TabbedDialog(this.window);
        dialog.setLocationRelativeTo(this.window);
        dialog.setVisible(true);
    }

    /** The bank button of the side panel: a SoundFont 2 bank for the notes placed from now on. */
    private void chooseBank()
    {
        JFileChooser chooser = new JFileChooser(new File(AppPaths.lastImportDir));
        chooser.setFileFilter(new SoundFontFileFilter());
        if (chooser.showOpenDialog(this.window) != JFileChooser.APPROVE_OPTION)
            return;
        AppPaths.lastImportDir = chooser.getSelectedFile().getParent();
        openBank(chooser.getSelectedFile().getPath());
    }

    /**
     * The bank Java's software synthesizer plays with: a default.sf2 installed in one of the
     * system's sound font folders, or else the default sounds Java makes itself and keeps as a
     * SoundFont 2 file in .gervill in the user's home (asking the synthesizer for its default
     * bank makes that file when it is needed).
     */
    private void openDefaultBank()
    {
        try
        {
            MidiSystem.getSynthesizer().getDefaultSoundbank();
        } catch (MidiUnavailableException e)
        {
            ErrorLog.log(e.toString());
        }
        String[] folders = { "/usr/share/soundfonts", "/usr/local/share/soundfonts", "/usr/share/sounds/sf2",
                "/usr/local/share/sounds/sf2" };
        for (int i = 0; i < folders.length; i++)
        {
            if (new File(folders[i], "default.sf2").exists())
            {
                openBank(new File(folders[i], "default.sf2").getPath());
                return;
            }
        }
        File bank = new File(new File(System.getProperty("user.home"), ".gervill"), "soundbank-emg.sf2");
        if (bank.exists())
            openBank(bank.getPath());
    }

    /**
     * Opens the bank as the roll's, in place of the one it had, and lists its presets. A file
     * that could not be read as a bank leaves the roll's working bank in place.
     */
    private void openBank(String path)
    {
        try
        {
            PresetList bank = new PresetList(path, "r", false);
            if (!bank.open() && this.editor.soundFile != null)
            {
                bank.close();
                Dialogs.showMessage(StringDecoder2.decode("The file is no SoundFont 2 sound bank."), StringDecoder2.decode("Sound bank"), 0);
                return;
            }
            if (this.editor.soundFile != null)
                this.editor.soundFile.close();
            this.editor.setSoundFile(bank);
        } catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return;
        }
        this.editor.refreshTrackList();
        this.editor.refreshChannelNames();
    }
}

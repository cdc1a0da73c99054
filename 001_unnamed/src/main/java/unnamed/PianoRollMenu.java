package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menu of the piano roll in the window's menu bar: the song's file (open, save, save as,
 * close), the four edit modes, the note edits (insert, edit, reshape, delete), the song's
 * copyright notice, tempo and time signature, and the scale player. It also answers the bank
 * button of the roll's side panel, and tells the window when the song was saved.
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
        else if (source == this.scaleItem)
            showScalePlayer();
        else if (source == this.editor.trackListPanel.browseButton)
            chooseBank();
    }

    /** The song was written to its file: the window shows the file's name. */
    @Override
    public final void save(ActionListener window)
    {
        if (this.editor.pianoRoll.song.getFile() != null)
            this.window.setTitle(this.editor.pianoRoll.song.getFile().getName());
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

    /** Opens the bank as the roll's, in place of the one it had, and lists its presets. */
    private void openBank(String path)
    {
        try
        {
            PresetList bank = new PresetList(path, "r", false);
            bank.open();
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

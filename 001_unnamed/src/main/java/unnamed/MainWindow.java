package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.evdelor.oreffect.Automation;

/**
 * The main window. Its tool area holds the file bar of the multitrack project, the transport
 * (PlaybackPanel), the four edit tools, the zoom bar (ControlPanel), the clock and the time
 * read-outs of the view; below them one of the editors is shown: the multitrack editor
 * (EditorContext), the clip editor (EditorPanel) or the piano roll (MidiEditorPanel). The status
 * bar at the bottom shows the engine's CPU load.
 * <p>
 * The window is the owner of every dialog (Dialogs.owner, MidiManager.mainWindow) and the one
 * listener that all edits report a change to (onChange): it marks the project as changed and
 * repaints the tracks that the change touched. Transport and zoom buttons go to the editor that is
 * shown.
 */
public final class MainWindow extends JFrame implements ActionListener, ParamListener, SlotChangeListener, PathFileConsumer, Refreshable, FileProcessor
{
    public PlaybackPanel playback;
    public ControlPanel controls;
    public StatusBar statusBar;

    /** The multitrack editor. */
    public EditorContext context;
    /** The clip editor. */
    public EditorPanel clipEditor;
    /** The piano roll; null until it is built. */
    public MidiEditorPanel pianoRoll;
    /** The transport while the piano roll is in view. */
    private PianoRollTransport songTransport;
    /** The piano roll's menu, which its right-click menu hands its items to. */
    private PianoRollMenu songMenu;

    /** Shows the play position, seconds. */
    private TimeDisplayPanel clock;
    /** Start, end and length of the visible part, of the selection and of the play range. */
    private TimeDisplayPanel[] readouts;

    private JButton newButton;
    private JButton openButton;
    private JButton saveButton;
    private JButton saveAsButton;
    private JButton exportButton;
    /** The four edit tools of the multitrack editor; one is always selected. */
    private JToggleButton[] toolButtons;
    /** Switch between the editors. */
    private JToggleButton[] viewButtons;

    private JPanel views;
    private CardLayout viewLayout;

    public MainWindow()
    {
        super();
        // The window is the owner of the dialogs and the listener of every change.
        MidiManager.mainWindow = this;
        MidiManager.activeWindow = this;
        Dialogs.owner = this;
        // Closing the window first lets the clip editor ask about its changed files (close).
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent event)
            {
                close();
            }
        });
        setJMenuBar(new JMenuBar());

        this.statusBar = new StatusBar();
        MidiManager.statusBar = this.statusBar;
        this.playback = new PlaybackPanel(this);
        this.controls = new ControlPanel(this);
        this.clock = new TimeDisplayPanel();
        this.readouts = new TimeDisplayPanel[9];
        JPanel readoutPanel = new JPanel(new GridLayout(3, 3));
        for (int i = 0; i < this.readouts.length; i++)
        {
            this.readouts[i] = new TimeDisplayPanel();
            this.readouts[i].setTime(0.0);
            readoutPanel.add(this.readouts[i]);
        }
        this.clock.setTime(0.0);

        JToolBar fileBar = new JToolBar();
        fileBar.setFloatable(false);
        this.newButton = new JButton(StringDecoder2.decode("New"));
        this.openButton = new JButton(StringDecoder2.decode("Open"));
        this.saveButton = new JButton(StringDecoder2.decode("Save"));
        this.saveAsButton = new JButton(StringDecoder2.decode("Save as"));
        this.exportButton = new JButton();
        // The export button mixes the project down (EditorContext.exportProject).
        this.exportButton.setText(StringDecoder2.decode("Mix down"));
        fileBar.add(this.newButton);
        fileBar.add(this.openButton);
        fileBar.add(this.saveButton);
        fileBar.add(this.saveAsButton);
        fileBar.add(this.exportButton);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        ButtonGroup tools = new ButtonGroup();
        this.toolButtons = new JToggleButton[4];
        for (int i = 0; i < this.toolButtons.length; i++)
        {
            this.toolButtons[i] = new JToggleButton();
            this.toolButtons[i].setPreferredSize(new Dimension(24, 24));
            tools.add(this.toolButtons[i]);
            toolBar.add(this.toolButtons[i]);
        }
        this.toolButtons[0].setSelected(true);

        ButtonGroup editors = new ButtonGroup();
        this.viewButtons = new JToggleButton[3];
        for (int i = 0; i < this.viewButtons.length; i++)
        {
            this.viewButtons[i] = new JToggleButton();
            this.viewButtons[i].addActionListener(this);
            editors.add(this.viewButtons[i]);
            toolBar.add(this.viewButtons[i]);
        }
        // The clip editor's button carries the clip editor's title.
        this.viewButtons[0].setText(StringDecoder2.decode("Multitrack"));
        this.viewButtons[2].setText(StringDecoder2.decode("Piano roll"));
        this.viewButtons[1].setText(StringDecoder2.decode(new LongArrayString(new long[]{2164843024739793601L, 2388924588971944618L}).toString()));
        this.viewButtons[0].setSelected(true);

        JPanel tools2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        tools2.add(fileBar);
        tools2.add(this.playback);
        tools2.add(toolBar);
        tools2.add(this.controls);
        tools2.add(this.clock);
        tools2.add(readoutPanel);

        this.viewLayout = new CardLayout();
        this.views = new JPanel(this.viewLayout);

        // The multitrack editor: its strips on the left, the arrangement beside them. It adds its
        // menus to the menu bar and needs the transport, which exists by now.
        this.context = new EditorContext(this);
        this.newButton.addActionListener(this.context);
        this.openButton.addActionListener(this.context);
        this.saveButton.addActionListener(this.context);
        this.saveAsButton.addActionListener(this.context);
        this.exportButton.addActionListener(this.context);
        for (int i = 0; i < this.toolButtons.length; i++)
        {
            this.toolButtons[i].addActionListener(this.context);
        }
        JPanel multitrack = new JPanel(new BorderLayout());
        multitrack.add(this.context.rowHeaders, BorderLayout.WEST);
        multitrack.add(this.context.columnHeaders, BorderLayout.CENTER);
        multitrack.add(this.context.columnHeaders.header, BorderLayout.SOUTH);
        this.views.add(multitrack, Integer.toString(0));

        // The clip editor: its tool bar above, its side panel and its sound view below. The
        // window handles the open files for it (ExportUtils.locator).
        ExportUtils.locator = this;
        this.clipEditor = new EditorPanel(this, this);
        JPanel clip = new JPanel(new BorderLayout());
        clip.add(this.clipEditor.toolbar, BorderLayout.NORTH);
        clip.add(this.clipEditor.sidePanel, BorderLayout.WEST);
        clip.add(this.clipEditor.timeline, BorderLayout.CENTER);
        this.views.add(clip, Integer.toString(1));

        // The piano roll plays its notes on an engine of its own; the multitrack editor takes its
        // clicks and its progress, and the window hears of its edits.
        this.pianoRoll = new MidiEditorPanel(this.context, this.context, new AudioEngine(16, this.context, false),
                this.context, this, new ContextMenu(this), null, this.context, new SearchPanel());
        // Its side panel (channels and presets) beside it; its menu in the menu bar.
        JPanel roll = new JPanel(new BorderLayout());
        roll.add(this.pianoRoll, BorderLayout.CENTER);
        roll.add(this.pianoRoll.trackListPanel, BorderLayout.WEST);
        this.views.add(roll, Integer.toString(2));
        this.songMenu = new PianoRollMenu(this.pianoRoll, this);
        this.songTransport = new PianoRollTransport(this, this.pianoRoll);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tools2, BorderLayout.NORTH);
        getContentPane().add(this.views, BorderLayout.CENTER);
        getContentPane().add(this.statusBar, BorderLayout.SOUTH);
        showView(0);
        // The theme's colours go to the editors' views; each then has the window colour its bars.
        this.context.applyTheme();
        this.clipEditor.applyTheme();
        // The window takes its preferred size, but at most the screen's: the editors are laid out
        // within it (the clip editor's sound view keeps the size it is first laid out at), and the
        // dialogs placed over the window stay in sight.
        Dimension size = getPreferredSize();
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        setSize(Math.min(size.width, screen.width), Math.min(size.height, screen.height));
    }

    /**
     * Starts the program. The program is loaded through the placeholder art loader, which answers
     * the icons that are not shipped with a blank image, and starts there.
     */
    public static void main(String[] args) throws Exception
    {
        PlaceholderArtLoader loader = new PlaceholderArtLoader();
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(MainWindow.class.getName()).getMethod("start").invoke(null);
    }

    /**
     * The set-up that the program relies on before its first window: the settings anchor, the
     * look and feel, the dialog lists, the undo history, the engine's saved settings, the list of
     * files that deleting takes off, the program's folder, the effects and generators, the clip
     * worker pool; then the window, on the event thread.
     */
    public static MainWindow start() throws Exception
    {
        ClassHolder.type = MainWindow.class;
        Class[] delegates = { util.laf.ButtonUILAF.class, util.laf.CheckBoxUILAF.class, util.laf.CheckBoxMenuItemUILAF.class,
                util.laf.ComboBoxUILAF.class, util.laf.LabelUILAF.class, util.laf.MenuBarUILAF.class };
        String[] uiClassIds = { "ButtonUI", "CheckBoxUI", "CheckBoxMenuItemUI", "ComboBoxUI", "LabelUI", "MenuBarUI" };
        for (int i = 0; i < delegates.length; i++)
        {
            UIManager.put(uiClassIds[i], delegates[i].getName());
            UIManager.put(delegates[i].getName(), delegates[i]);
        }
        MidiManager.initVectors();
        EditHistory.entries = new Vector();
        EditHistory.stacks = new UndoStack[] { new UndoStack(), new UndoStack() };
        EditHistory.menuItems = new Vector();
        EditHistory.menuTypes = new Vector();
        AudioEngine.savedSettings = new Vector();
        FileUtils.recentFiles = new Vector();
        // The program's folder in the user's home, where it keeps its own files.
        new File(AppPaths.getDataDir()).mkdirs();
        ItemRegistry.items = new Vector();
        EffectRegistry.load();
        GeneratorRegistry.load(new File(AppPaths.getDataDir()));
        Thread runner = new Thread(new TaskRunner());
        runner.setDaemon(true);
        runner.start();
        final MainWindow[] window = new MainWindow[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                window[0] = new MainWindow();
                window[0].setVisible(true);
            }
        });
        return window[0];
    }

    /**
     * Ends the program, once the clip editor has asked about each of its files with unsaved
     * changes (EditorPanel.saveEffects): a cancel, or a save that failed, keeps the program
     * open. The multitrack project has no question of its own. Both editors let their files go
     * before the end.
     */
    public final void close()
    {
        if (this.clipEditor.saveEffects(false) != 0)
            return;
        this.context.stopPlayback(true);
        this.clipEditor.shutdown();
        this.context.close();
        // The undo history ends with the program, so the working copies it kept go now.
        EditHistory.entries.clear();
        ExportUtils.delete(null);
        System.exit(0);
    }

    /**
     * Shows one of the editors (0 the multitrack editor, 1 the clip editor, 2 the piano roll) and
     * sets the transport and the zoom bar up for it; MidiManager.mode tells them which editor they
     * serve (3 for the piano roll, whose zoom is the time scale).
     */
    private void showView(int view)
    {
        MidiManager.mode = (byte) (view == 2 ? 3 : view);
        this.viewLayout.show(this.views, Integer.toString(view));
        this.controls.updateButtons();
        this.playback.setStoppedState();
    }

    // ---- what the editors read on the window ----

    public final PlaybackPanel getPlayback()
    {
        return this.playback;
    }

    public final ControlPanel getControls()
    {
        return this.controls;
    }

    /** The window holds its file bar, its transport and its edit tools itself. */
    public final MainWindow fileBar()
    {
        return this;
    }

    public final MainWindow controlBar()
    {
        return this;
    }

    public final MainWindow actionBar()
    {
        return this;
    }

    public final JButton newButton()
    {
        return this.newButton;
    }

    public final JButton openButton()
    {
        return this.openButton;
    }

    public final JButton saveButton()
    {
        return this.saveButton;
    }

    public final JButton saveAsButton()
    {
        return this.saveAsButton;
    }

    public final JButton exportButton()
    {
        return this.exportButton;
    }

    /**
     * The transport's stop button. PlaybackPanel's field names are swapped against the buttons:
     * recordButton draws the stop square and is on while playing; stopButton draws the record
     * circle, is on while stopped in the multitrack editor and pulses while recording.
     */
    public final JButton stopButton()
    {
        return this.playback.recordButton;
    }

    /** Play from the play position. */
    public final JButton dialogButton0()
    {
        return this.playback.playButton;
    }

    /** Play the selection over and over. */
    public final JButton dialogButton1()
    {
        return this.playback.repeatButton;
    }

    /** Play to the end of the visible part. */
    public final JButton dialogButton2()
    {
        return this.playback.ejectButton;
    }

    /** Looped playback has no button of its own; the menu starts it. */
    public final JButton dialogButton3()
    {
        return null;
    }

    /** Back to the start. */
    public final JButton resetButton()
    {
        return this.playback.rewindButton;
    }

    /** Skip and fast forward act while they are held down, not on a click. */
    public final JButton firstIdleButton()
    {
        return this.playback.skipForwardButton;
    }

    public final JButton secondIdleButton()
    {
        return this.playback.fastForwardButton;
    }

    public final JToggleButton actionOneButton()
    {
        return this.toolButtons[0];
    }

    public final JToggleButton actionTwoButton()
    {
        return this.toolButtons[1];
    }

    public final JToggleButton actionThreeButton()
    {
        return this.toolButtons[2];
    }

    public final JToggleButton actionFourButton()
    {
        return this.toolButtons[3];
    }

    /** Shows the play position on the clock. */
    public final void seek(double seconds)
    {
        this.clock.setTime(seconds);
    }

    // The read-outs take milliseconds; both editors show their visible part and their selection.

    public final void setVisibleStart(long millis)
    {
        this.readouts[0].setTime(millis / 1000.0);
    }

    public final void setVisibleEnd(long millis)
    {
        this.readouts[1].setTime(millis / 1000.0);
    }

    public final void setVisibleLength(long millis)
    {
        this.readouts[2].setTime(millis / 1000.0);
    }

    public final void setSelectionStart(long millis)
    {
        this.readouts[3].setTime(millis / 1000.0);
    }

    public final void setSelectionEnd(long millis)
    {
        this.readouts[4].setTime(millis / 1000.0);
    }

    public final void setSelectionLength(long millis)
    {
        this.readouts[5].setTime(millis / 1000.0);
    }

    public final void setLoopStart(long millis)
    {
        this.readouts[6].setTime(millis / 1000.0);
    }

    public final void setLoopEnd(long millis)
    {
        this.readouts[7].setTime(millis / 1000.0);
    }

    public final void setLoopLength(long millis)
    {
        this.readouts[8].setTime(millis / 1000.0);
    }

    /** Colours the window's bars after a change of theme. */
    public final void applyTheme()
    {
        getContentPane().setBackground(Colors.panelBackground);
        this.playback.applyTheme();
        this.controls.updateStyle();
        this.clock.applyTheme();
        for (int i = 0; i < this.readouts.length; i++)
        {
            this.readouts[i].applyTheme();
        }
        this.statusBar.setBackground(Colors.panelBackground);
        this.statusBar.setForeground(Colors.baseColor);
    }

    /** While the arrangement is locked its edit tools cannot be changed. */
    public final void setBusy(boolean locked)
    {
        for (int i = 0; i < this.toolButtons.length; i++)
        {
            this.toolButtons[i].setEnabled(!locked);
        }
    }

    // ---- the change listener ----

    /**
     * Something in the project was changed. The tracks listed (all of them when null) are laid out
     * and repainted again, together with their strips; after an addition the track and strip
     * columns are laid out again as a whole.
     */
    @Override
    public final void onChange(boolean added, int[] tracks)
    {
        if (this.context == null)
            return;
        this.context.stateChanged = true;
        if (added || tracks == null)
        {
            this.context.rowHeaders.revalidate();
            this.context.rowHeaders.repaint();
            this.context.columnHeaders.revalidate();
            this.context.columnHeaders.repaint();
        } else
        {
            for (int i = 0; i < tracks.length; i++)
            {
                if (tracks[i] < 0 || tracks[i] >= MidiManager.defaultVolume)
                    continue;
                this.context.getTrack(tracks[i]).revalidate();
                this.context.getTrack(tracks[i]).repaint();
                this.context.rowHeaders.getStrip(tracks[i]).revalidate();
                this.context.rowHeaders.getStrip(tracks[i]).repaint();
            }
        }
        this.context.updateActions();
    }

    /** The same notice of a change; tracks is an int[] of the tracks touched, or null. */
    public final void refresh(boolean added, Object tracks)
    {
        onChange(added, tracks instanceof int[] ? (int[]) tracks : null);
    }

    /** The piano roll tells the window after each of its edits. */
    @Override
    public final void refresh()
    {
        this.pianoRoll.repaint();
    }

    /** The index of a track of the arrangement, or -1 if it is not one. */
    @Override
    public final int findIndex(DocumentModel track)
    {
        if (this.context == null)
            return -1;
        for (int i = 0; i < MidiManager.defaultVolume; i++)
        {
            if (this.context.getTrack(i) == track)
                return i;
        }
        return -1;
    }

    // ---- the open files (FileProcessor) ----

    /**
     * Registers the file in ExportUtils; a file to edit, or an audio file to show, is opened in
     * the clip editor, which is then shown; a MIDI file to show is opened in the piano roll, which
     * is then shown.
     */
    @Override
    public final void process(File file, File source, Vector effects, float gain, float pan, Automation gainAutomation, Automation panAutomation,
            boolean show, boolean changed, boolean temporary, boolean edit, boolean saved, Object options)
    {
        ExportUtils.register(file, source, changed, saved);
        boolean midi = new MidiFileFilter().accept(file);
        // A MIDI file to show is opened in the piano roll.
        if (show && !edit && midi)
        {
            this.pianoRoll.loadSequence(file.getPath(), null);
            this.viewButtons[2].setSelected(true);
            showView(2);
        }
        if (!edit && (!show || midi))
            return;
        this.clipEditor.edit(file, effects, gain, pan, gainAutomation, panAutomation);
        if (show)
        {
            this.viewButtons[1].setSelected(true);
            showView(1);
        }
    }

    /** The entry of oldFile and the arrangement's clips made from it follow newFile. */
    @Override
    public final void relink(File oldFile, File newFile)
    {
        ExportUtils.relink(oldFile, newFile);
        for (int i = 0; this.context != null && i < MidiManager.defaultVolume; i++)
        {
            for (int j = 0; j < this.context.getTrack(i).clipCount(); j++)
            {
                if (this.context.getTrack(i).getClip(j) instanceof FileComponent)
                    ((FileComponent) this.context.getTrack(i).getClip(j)).relocateSource(oldFile, newFile);
            }
        }
    }

    /** True if a clip of the arrangement is made from the file at path. */
    @Override
    public final boolean isLinked(String path)
    {
        for (int i = 0; this.context != null && i < MidiManager.defaultVolume; i++)
        {
            for (int j = 0; j < this.context.getTrack(i).clipCount(); j++)
            {
                File file = this.context.getTrack(i).getClip(j).getFile();
                if (file != null && file.getPath().equals(path))
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void copy(File source, File target)
    {
        ExportUtils.copy(source, target);
    }

    /**
     * A file the clip editor opened or saved goes to the recent files, which its menu then lists,
     * and names the window.
     */
    @Override
    public final void accept(String note, File selectedFile)
    {
        if (selectedFile == null)
            return;
        AppPaths.addRecentFile(selectedFile);
        this.clipEditor.toolbar.addListener(this.clipEditor);
        setTitle(selectedFile.getName());
    }

    /**
     * The transport and the zoom bar report here; their buttons act on the editor in view. The
     * record button starts recording in the multitrack editor through its record menu item.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == this.viewButtons[0])
        {
            showView(0);
        } else if (event.getSource() == this.viewButtons[1])
        {
            showView(1);
        } else if (event.getSource() == this.viewButtons[2])
        {
            showView(2);
        } else if (MidiManager.mode == 3 && event.getSource() instanceof JMenuItem)
        {
            // The piano roll's right-click menu: its items are the MIDI menu's.
            this.songMenu.actionPerformed(event);
        } else if (MidiManager.mode == 3)
        {
            this.songTransport.actionPerformed(event);
        } else if (MidiManager.mode == 1)
        {
            this.clipEditor.actionPerformed(event);
        } else if (MidiManager.mode == 0)
        {
            if (event.getSource() == this.playback.stopButton)
                this.context.menus.dialogItem4.doClick();
            else
                this.context.actionPerformed(event);
        }
    }
}

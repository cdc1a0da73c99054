/*
 * Shows a MIDI song as a piano roll and edits it: notes are dragged, resized, added, edited in
 * dialogs, deleted or snapped to the grid. Each note is a RoundedPanel child of pianoRoll that
 * holds a NoteData model, and the same model is also a source on its channel of songModel.
 * loadSequence rebuilds both from the song's note events, assigning samples through the preset
 * list in soundFile. The mouse handlers act according to editMode.state, record their changes in
 * EditHistory and share the selection pixels, the snap grid and the playhead. Scrolling the grid
 * moves the keyboard and the three rulers with it, and save and load must write and read the same
 * fields in the same order.
 */
package unnamed;

import com.evdelor.License;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Registers itself as the mouse and motion listener of pianoRoll and of every note panel it
 * creates, and as the component listener of the keyboard holder and the grid container. Its mouse
 * methods therefore check the event source to decide whether a press, drag or click concerns the
 * empty roll or one note.
 */
public final class MidiEditorPanel extends JPanel
implements ComponentListener, MouseListener, MouseMotionListener, EditorHost
{
    /**
     * Right-aligned header label. PanelStackLayout stacks it with barLabel and beatLabel above the
     * keyboard scroll pane.
     */
    public JLabel trackLabel;
    public JLabel barLabel;
    public JLabel beatLabel;
    /**
     * Piano keyboard beside the grid. setSoundFile keeps its presetList equal to soundFile.
     */
    public KeyboardPanel keyboard;
    /**
     * Holds the keyboard so it can be scrolled. updateLayout sets its preferred width to the grid
     * container's width, and componentMoved reacts when it moves.
     */
    private JPanel keyboardHolder;
    /**
     * Has no scroll bars, so its view is moved only by code: componentMoved scrolls it to follow
     * the grid's vertical position.
     */
    JScrollPane keyboardScroll;
    /**
     * Parent of pianoRoll inside gridScroll. When it moves, componentMoved reads its visible
     * rectangle to set the ruler offsets and the keyboard position.
     */
    public LayeredTimelinePane gridContainer;
    JScrollPane gridScroll;
    /**
     * Ruler whose offset is set in componentMoved to the grid's left edge divided by
     * Counters.scale.factor, which is the time at the left of the view.
     */
    public RulerPanel channelPanel;
    public RulerPanel2 tempoPanel;
    public EditorController timelinePanel;
    public JPanel headerSpacer;
    public JPanel headerPanel;
    /**
     * Holds the playhead as a time in scale, and pixel() turns it into a pixel. Both save and
     * writeHeader write it, so it appears twice in the saved stream.
     */
    public ZoomModel zoomModel;
    /**
     * Holds the note panels, the song and the selection range in selStart and selEnd. Both are
     * container pixels: a roll x plus the roll's bounds x.
     */
    public PianoRoll pianoRoll;
    /**
     * editMode.state is 0, 1, 2 or 3, as set by setSelectMode, setDrawMode, setMoveMode and
     * setEraseMode. Each mouse handler branches on it.
     */
    public CursorSettings editMode;
    /**
     * Holds 16 channels whose source lists mirror the note panels. Every path that adds or removes
     * a note panel also adds or removes its model here.
     */
    public transient AudioEngine songModel;
    /**
     * Told after every move of the grid container, once the rulers have been updated.
     */
    transient RefreshHook changeListener;

    /**
     * Its items are shown, hidden, enabled or disabled by showContextMenu before each popup.
     */
    private transient ContextMenu contextMenu;
    /**
     * Re-entry guard set around each call to pianoRoll.setSelectionBounds in mouseDragged,
     * syncSelectionBounds and zoomHorizontal.
     */
    private transient boolean suppressUpdates;
    /**
     * Compared with the roll's visible origin in componentMoved. It starts at (0,0) and no code
     * here changes it.
     */
    private transient Point scrollOrigin;
    /**
     * Rebuilt by updateSnapGrid before a gesture snaps. update() is called again after clicks and
     * releases.
     */
    private transient SnapGrid snapGrid;
    /**
     * Last result of snapGrid.snapFor. A negative value means no snap point was found. It is reset
     * to 0.0 after each gesture.
     */
    private transient double pendingPosition;
    /**
     * Also passed to PianoRoll. loadSynthInfo writes the license holder's name and level into it.
     */
    private transient ProgressTarget settings;
    public transient Refreshable refresher;
    /**
     * Told the new playhead time by resize.
     */
    private transient ControllerParts scrollSync;
    public transient JPanel bottomPanel;
    /**
     * Preset list of the open sound font. Every note assignment, preset lookup and channel name
     * comes from it.
     */
    public transient PresetList soundFile;
    /**
     * Its itemList shows the preset names, and its selectedList shows one label per channel.
     */
    public transient SearchPanel trackListPanel;
    /**
     * Told on every repaint of the grid container; none when null.
     */
    public transient RepaintListener repaintListener;
    /**
     * True only while componentMoved is scrolling one view to follow the other. A move event
     * handled during that call then does not scroll back.
     */
    private boolean syncingScroll;

    /**
     * Builds the key bindings, then the header, then the grid with its rulers, then the default
     * state. aSlopeData becomes changeListener; aMixerPanel listens to the keyboard and the roll;
     * aSlopeData2 becomes settings and, with aSlopeData3 (the refresher), is passed to PianoRoll;
     * aSlopeData4 goes to EditorController.
     */
    public MidiEditorPanel(RefreshHook aSlopeData,
                           MouseListener aMixerPanel,
                           AudioEngine anAudioEngine,
                           ProgressTarget aSlopeData2,
                           Refreshable aSlopeData3,
                           ContextMenu aContextMenu,
                           ControllerParts aControllerParts,
                           MouseListener aSlopeData4,
                           SearchPanel aSearchPanel)
    {
        // Each of the ten actions is built around this panel so it can call back into it when its
        // key is pressed.
        EnableAction enableAction= new EnableAction(this);
        DisableAction disableAction= new DisableAction(this);
        ExpandAction expandAction= new ExpandAction(this);
        CollapseAction collapseAction= new CollapseAction(this);
        ScrollDownAction scrollDownAction= new ScrollDownAction(this);
        ScrollUpAction scrollUpAction= new ScrollUpAction(this);
        PageDownAction pageDownAction= new PageDownAction(this);
        PageUpAction pageUpAction= new PageUpAction(this);
        DeleteNoteAction deleteNoteAction= new DeleteNoteAction(this);
        RefreshAction refreshAction= new RefreshAction(this);
        // Each binding is a pair: the input map maps a key stroke to an action key, and the action
        // map maps the same key to the action. The two keys are built from identical literals, so
        // the pairs match. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while any child,
        // such as a focused note panel, has focus.
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(new LongArrayString(new long[] { 6953466362351288383L, -2217852840952162948L }).toString()), new LongArrayString(new long[] { 2675629345398613627L, -7841214430882664249L, -6266992744771876093L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { 2675629345398613627L, -7841214430882664249L, -6266992744771876093L }).toString(),
                enableAction);
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(new LongArrayString(new long[] { -7287053733701995980L, 5607129986424617218L }).toString()), new LongArrayString(new long[] { 499424797843298453L, 1072731506584261243L, -8341971419260730093L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { 499424797843298453L, 1072731506584261243L, -8341971419260730093L }).toString(),
                disableAction);
        // Shift with the right arrow goes to the expand action and, in the next pair, shift with
        // the left arrow to the collapse action.
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK), new LongArrayString(new long[] { 5414363945904495323L, -5365750256542025703L, 6660770886054605376L, 5623105128271788991L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { 5414363945904495323L, -5365750256542025703L, 6660770886054605376L, 5623105128271788991L }).toString(),
                expandAction);
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK), new LongArrayString(new long[] { -7734668865567598003L, 1014234206194923927L, -8934866480317044864L, 2982854907320781014L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { -7734668865567598003L, 1014234206194923927L, -8934866480317044864L, 2982854907320781014L }).toString(),
                collapseAction);
        // Plain up and down arrows and page up and page down have no modifier mask, so they fire
        // only without shift or control.
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(),
                scrollDownAction);
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString(),
                scrollUpAction);
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new LongArrayString(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString(),
                pageDownAction);
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new LongArrayString(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString(),
                pageUpAction);
        // The Delete key reaches deleteNoteAction and Ctrl+F reaches refreshAction, through the
        // same pairing of input and action map keys.
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_DELETE, 0), new LongArrayString(new long[] { 6655053594048081331L, -6164174604951129528L, 3174678696606797157L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { 6655053594048081331L, -6164174604951129528L, 3174678696606797157L }).toString(),
                deleteNoteAction);
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), new LongArrayString(new long[] { -4893171745354894186L, 6380718104233727173L, 6346666354372650818L }).toString());
        this.getActionMap().put(new LongArrayString(new long[] { -4893171745354894186L, 6380718104233727173L, 6346666354372650818L }).toString(),
                refreshAction);
        // The keyboard sends its mouse events to the mixer listener only, not to this panel.
        this.keyboard=new KeyboardPanel();
        this.keyboard.addMouseListener(aMixerPanel);
        this.keyboardHolder=new JPanel();
        this.keyboardHolder.setLayout(new HeaderLayout(this));
        this.keyboardHolder.add(this.keyboard);
        // Only the height matters here: it follows the keyboard's preferred height so the scroll
        // pane can move the keyboard vertically. The width is replaced later by updateLayout.
        this.keyboardHolder.setPreferredSize(new Dimension((int)(this.keyboardHolder.getPreferredSize().getWidth()), this.keyboard.getPreferredSize().height));
        // When the holder moves, componentMoved scrolls the grid to the same vertical position.
        this.keyboardHolder.addComponentListener(this);
        this.keyboardScroll=new JScrollPane(this.keyboardHolder, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.keyboardScroll.setBorder(null);
        // Uses the same vertical unit increment of 10 as gridScroll, so the keyboard and the grid
        // move in equal steps.
        this.keyboardScroll.getVerticalScrollBar().setUnitIncrement(10);
        // Each label's text is StringDecoder2.decode of one value followed by a second value that
        // all three labels share. Each gets a right-aligned layout, a 0,0,1,1 border from
        // Colors.applyBorder and Colors.labelFont.
        this.trackLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 4545179666158209134L, 4360682861860215888L }).toString())+new LongArrayString(new long[] { -2925677742718422564L, -2910294919712121409L }).toString());
        this.trackLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Colors.applyBorder(trackLabel, 0,0, 1,1);
        this.trackLabel.setFont(Colors.labelFont);
        this.barLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 8170602726030343943L, -2691001066918991038L, 8580242107384150447L }).toString())+new LongArrayString(new long[] { -2925677742718422564L, -2910294919712121409L }).toString());
        this.barLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Colors.applyBorder(barLabel, 0,0, 1,1);
        this.barLabel.setFont(Colors.labelFont);
        this.beatLabel=new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { -6132920029468586157L, -8657367678919626254L }).toString())+new LongArrayString(new long[] { -2925677742718422564L, -2910294919712121409L }).toString());
        this.beatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Colors.applyBorder(beatLabel, 0,0, 1,1);
        this.beatLabel.setFont(Colors.labelFont);
        // The header stack holds, in the order added, the three labels, the keyboard scroll pane
        // and an empty spacer panel.
        this.headerSpacer=new JPanel();
        headerPanel=new JPanel();
        headerPanel.setLayout(new PanelStackLayout(this));
        headerPanel.add(trackLabel);
        headerPanel.add(barLabel);
        headerPanel.add(beatLabel);
        headerPanel.add(keyboardScroll);
        headerPanel.add(headerSpacer);
        // Created with the same byte 3 that the controller and both rulers receive below.
        this.zoomModel=new ZoomModel((byte) 3, false);
        this.gridContainer=new LayeredTimelinePane(this);
        pianoRoll=new PianoRoll(zoomModel, aSlopeData2, aSlopeData3);
        // Roll events reach both this panel and the mixer listener. This panel decides what they
        // mean from editMode.state.
        pianoRoll.addMouseListener(this);
        pianoRoll.addMouseMotionListener(this);
        pianoRoll.addMouseListener(aMixerPanel);
        gridContainer.add(pianoRoll);
        // Moves of the grid container drive componentMoved, which aligns the keyboard and the
        // rulers with it.
        gridContainer.addComponentListener(this);
        // Both scroll bars are always shown. The horizontal unit increment of 15 is coarser than
        // the vertical one of 10.
        this.gridScroll=new JScrollPane(gridContainer, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        gridScroll.getVerticalScrollBar().setUnitIncrement(10);
        gridScroll.getHorizontalScrollBar().setUnitIncrement(15);
        gridScroll.setBackground(Color.black);
        // The controller gets this panel as its host and the fourth mouse listener.
        this.timelinePanel=new EditorController((byte) 3, this, aSlopeData4);
        timelinePanel.setMinimumSize(new Dimension(100,20));
        this.tempoPanel=new RulerPanel2((byte) 3);
        tempoPanel.setMinimumSize(new Dimension(100,20));
        this.channelPanel=new RulerPanel((byte) 3);
        channelPanel.setMinimumSize(new Dimension(100,20));
        songModel=anAudioEngine;
        refresher=aSlopeData3;
        this.contextMenu=aContextMenu;
        // The bottom area holds the timeline controller, the tempo ruler, the channel ruler and
        // the grid scroll pane, arranged by SidebarLayout.
        bottomPanel=new JPanel();
        this.bottomPanel.setLayout(new SidebarLayout(this));
        bottomPanel.add(timelinePanel);
        bottomPanel.add(tempoPanel);
        bottomPanel.add(channelPanel);
        bottomPanel.add(gridScroll);
        // SplitLayout places the header stack and the bottom area in this panel.
        this.setLayout(new SplitLayout(this));
        this.add(headerPanel);
        this.add(bottomPanel);
        this.editMode=new CursorSettings();
        changeListener=aSlopeData;
        suppressUpdates=false;
        // The default state: select mode, no selection-bound update in progress, the snap grid
        // built from AppPaths.defaultGrid, no sound font and no scroll sync running.
        scrollOrigin=new Point(0,0);
        snapGrid=new SnapGrid(AppPaths.defaultGrid);
        pendingPosition=0.0;
        settings=aSlopeData2;
        scrollSync=aControllerParts;
        soundFile=null;
        trackListPanel=aSearchPanel;
        syncingScroll=false;
    }

    /**
     * Returns the view to an empty song: select mode, no notes, 16 channels, the playhead and
     * every ruler offset at 0, and the grid scrolled to its top-left corner. The timeline
     * controller loses all its children.
     */
    public final void resetView() {
        this.editMode.state=0;
        setSelectMode();
        pianoRoll.clear();
        songModel.setChannelCount(16);
        snapGrid.update();
        pendingPosition=0.0;
        this.zoomModel.setScale(0.0);
        // A rectangle the size of the current view but placed at the origin, so
        // scrollRectToVisible moves the grid to its top-left corner without changing the zoom.
        Rectangle rect=new Rectangle(0,0, (int)(gridContainer.getVisibleRect().getWidth()), (int)(gridContainer.getVisibleRect().getHeight()));
        gridContainer.scrollRectToVisible(rect);
        timelinePanel.offset=0.0;
        timelinePanel.removeAll();
        timelinePanel.revalidate();
        timelinePanel.repaint();
        channelPanel.offset=0.0;
        channelPanel.revalidate();
        channelPanel.repaint();
        tempoPanel.position=0.0;
        tempoPanel.revalidate();
        tempoPanel.repaint();
    }

    /**
     * Rebuilds the roll from the MIDI file at s. It builds the song, empties the channels and
     * picks and opens the sound font. Then it replaces every note panel by pairing note-on and
     * note-off events, restores the previous highlight and, for library files, applies mixer
     * settings. overridePath, when not null, takes precedence over any other sound-font path.
     */
    public final void loadSequence(String s, String overridePath) {
        // A range is active when the two ends differ. It is pushed to the roll and collapsed to
        // the playhead before the song is replaced.
        if (pianoRoll.selStart != pianoRoll.selEnd)
            syncSelectionBounds();
        try {
            File file=new File(s);
            // Whether the file exists decides the boolean third argument of MidiSong. The same
            // File and Counters.scale are passed either way.
            if (file.exists())
                pianoRoll.song=new MidiSong(file, Counters.scale, false);
            else
                pianoRoll.song=new MidiSong(file, Counters.scale, true);
            // Each channel is emptied by removing index 0 until no source is left. Every loaded
            // note is added back to its channel further down.
            for (int i=0; i<16; i++) {
                while (songModel.getChannel(i).sources.size()>0)
                    songModel.getChannel(i).removeSourceAt(0);
            }
        } catch (InvalidMidiDataException invalidmididataexception) {
            ErrorLog.log(new LongArrayString(new long[] { 9164854746304225581L, -4416003940706329675L, 5623902263077591236L, -7470887681866402331L, -5924457355260992144L, 8123125611854138081L }).toString()+invalidmididataexception);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -2323621630592104459L, -2737016575676261424L, 3928903710193269188L, 4783934557070100535L, 390219454371944793L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -6907215427423987347L, 6259526402798378131L }).toString()), 0);
            return;
        } catch (IOException ioexception) {
            ErrorLog.log(new LongArrayString(new long[] { 9164854746304225581L, -4416003940706329675L, 5623902263077591236L, -7470887681866402331L, -5924457355260992144L, 8123125611854138081L }).toString()+ioexception);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -2323621630592104459L, -2737016575676261424L, 3928903710193269188L, 4783934557070100535L, 390219454371944793L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -6907215427423987347L, 6259526402798378131L }).toString()), 0);
            return;
        }
        // Collects every reason to warn the user at the end: a sound font that was missing,
        // declined or failed to open, or a channel whose bank or program controller came back
        // negative.
        boolean missingSoundFont=false;
        Sequence seq;
        // Path precedence: the name stored in the sequence, else the path of the open preset list;
        // overridePath always wins. For example, with no stored name, an open list at A and
        // overridePath B, the path becomes B and B is opened; with overridePath null it stays A
        // and nothing is reopened.
        String soundFontPath=MidiSong.nameOf(seq=pianoRoll.song.getSequence());
        if (soundFontPath == null && soundFile != null)
            soundFontPath=soundFile.getPath();
        if (overridePath != null)
            soundFontPath=overridePath;
        // A preset list is opened only when a path is known and differs from the one already open,
        // so reloading a song that uses the same sound font keeps the current list.
        if (soundFontPath != null
            && (soundFile == null
                || !soundFile.getPath().equals(soundFontPath))) {
            File file=new File(soundFontPath);
            // A missing sound-font file makes the user choose: option 0 opens a chooser in
            // AppPaths.lastImportDir limited to sound-font files. Any other choice, or cancelling
            // the chooser, marks the font as missing and keeps the current list.
            if (!file.exists()) {
                String message=(file.getName()
                             + new LongArrayString(new long[] { 7137085672108540638L, -5366115472174473285L }).toString()
                             + StringDecoder2.decode(new LongArrayString(new long[] { 9016418981983773320L, 1431038724666841840L, 7045303488388353249L, -7233422982521790108L, -808862126219623128L, -5371867709486165170L, 2466199648060744282L, -7425251024449353817L }).toString()));
                Object[] objects
                    = { StringDecoder2.decode(new LongArrayString(new long[] { 8310965859885818443L, -8404847449259785950L }).toString()),
                        StringDecoder2.decode(new LongArrayString(new long[] { -4421096584242612728L, 2228209355475223426L }).toString()) };
                int choice;
                if ((choice
                     = Dialogs.showOption(message, StringDecoder2.decode(new LongArrayString(new long[] { -1729049329400926980L, -5397362171930035253L }).toString()), 0, 2, null, objects, objects[1])) == 0) {
                    JFileChooser chooser=new JFileChooser(new File(AppPaths.lastImportDir));
                    chooser.addChoosableFileFilter(new SoundFontFileFilter());
                    if (chooser.showOpenDialog(MidiManager.mainWindow)
                        == JFileChooser.APPROVE_OPTION)
                        soundFontPath=chooser.getSelectedFile().getPath();
                    else
                        missingSoundFont=true;
                } else
                    missingSoundFont=true;
            }
            // The previous list is closed before the new one is built. A failure to close is only
            // logged and does not stop the switch.
            if (!missingSoundFont) {
                if (soundFile != null) {
                    try {
                        soundFile.close();
                    } catch (IOException ioexception) {
                        ErrorLog.log(new LongArrayString(new long[] { -8293632018500277480L, 7829522703130120253L, 7071497692337575378L, -4408861884175692595L, -8536849222382336345L, -5581330181914957025L }).toString()+ioexception);
                    }
                }
                try {
                    // The list is built with mode "r" and false. setSoundFile also hands it to the
                    // keyboard. When construction throws, setSoundFile is not reached, so
                    // soundFile still refers to the previous list.
                    setSoundFile(new PresetList(soundFontPath, "r", false));
                } catch (IOException ioexception) {
                    missingSoundFont=true;
                }
                // After a successful switch the preset names are reloaded into the list and the
                // channel labels are rebuilt from the new presets.
                if (soundFile != null) {
                    soundFile.open();
                    refreshTrackList();
                    refreshChannelNames();
                }
            }
        }
        // firstAdded makes sure only the first note closed during this load starts highlighted.
        boolean firstAdded= false;
        RoundedPanel selectedSamplePanel= null;
        // Walks the children from the last index down, so removing a panel does not shift the
        // indices still to be visited. The highlighted panel with the highest index is remembered
        // for restoring the highlight later.
        for (int index=pianoRoll.getComponentCount()-1; index >= 0; index--) {
            if (pianoRoll.getComponent(index) instanceof RoundedPanel) {
                if (selectedSamplePanel == null && ((RoundedPanel) pianoRoll.getComponent(index)).highlighted)
                    selectedSamplePanel=((RoundedPanel) pianoRoll.getComponent(index));
                pianoRoll.remove(index);
            }
        }
        // Per channel 0 to 15, the bank comes from control-change status 176+ch with controllers 0
        // and 32 and the program from program-change status 192+ch. A negative result is treated
        // below as missing data and replaced by 0.
        int[] programs=new int[16];
        int[] banks=new int[16];
        for (int ch=0; ch<16; ch++) {
            banks[ch]
                = pianoRoll.song.controllerValue(ch+176, 0, 32);
            programs[ch]
                = pianoRoll.song.programValue(ch+192);
        }
        // Notes that have started but not yet met an event that ends them. They stay in this list
        // until closed or until the end of the sequence.
        Vector vector=new Vector(0);
        for (int trackIndex=0; trackIndex < seq.getTracks().length; trackIndex++) {
            Track track=seq.getTracks()[trackIndex];
            for (int n=0; n < track.size(); n++) {
                MidiEvent event=track.get(n);
                int status;
                // Status & 0xF0 == 128 is note-off and 144 is note-on. Both close any open note
                // with the same key, channel, program and bank, so a repeated note-on ends the
                // earlier note at the new note's tick.
                if (((status
                      = event.getMessage().getStatus())
                     & 0xf0) == 128
                    || (status & 0xf0) == 144) {
                    // Only three-byte messages (status, key, velocity) are read. Shorter or
                    // running-status forms are skipped.
                    if (event.getMessage().getMessage().length == 3) {
                        // A temporary note built only to compare its key, channel, program and
                        // bank with the open notes. It is never added itself.
                        NoteData note=new NoteData(pianoRoll.song.getTickScale());
                        int channel=status & 0xf;
                        int key=event.getMessage().getMessage()[1];
                        int bank=banks[channel];
                        // A channel with no bank controller falls back to bank 0 but marks the
                        // font as missing, so the user is warned once at the end.
                        if (bank < 0) {
                            bank=0;
                            missingSoundFont=true;
                        }
                        int program=programs[channel];
                        if (program < 0) {
                            program= 0;
                            missingSoundFont=true;
                        }
                        int velocity=event.getMessage().getMessage()[2];
                        // The note gets its sample for this program, key, velocity and bank with a
                        // factor of 1.0F. The result of assign is not checked here.
                        soundFile.assign(note, program, key, velocity, bank, 1.0F);
                        note.setNote(key);
                        note.program=program;
                        note.bank=bank;
                        note.startTick=event.getTick();
                        note.setChannel(channel);
                        // Scans the open notes backwards so that vector.remove(open) does not skip
                        // the next entry. Every match is closed, not just the first.
                        for (int open=vector.size()-1; open >= 0; open--) {
                            if (note.getNote() == ((NoteData) vector.get(open)).getNote() && note.channel == ((NoteData) vector.get(open)).channel && note.program == ((NoteData) vector.get(open)).program && note.bank == ((NoteData) vector.get(open)).bank) {
                                ((NoteData) vector.get(open)).length
                                    = event.getTick()-((NoteData) vector.get(open)).startTick;
                                // The length is the difference in ticks, at least 1. For example,
                                // a note-on at tick 480 and a note-off at 960 give a length of
                                // 480. An on and off at the same tick give 1.
                                if (((NoteData) vector.get(open)).length == 0L)
                                    ((NoteData) vector.get(open)).length= 1L;
                                RoundedPanel samplePanel
                                    = new RoundedPanel(this, this);
                                samplePanel.model=((NoteData) vector.get(open));
                                // Only the first note closed in the whole load starts highlighted.
                                // Every later panel is explicitly set to not highlighted.
                                if (!firstAdded) {
                                    samplePanel.setHighlighted(true);
                                    firstAdded= true;
                                } else
                                    samplePanel.setHighlighted(false);
                                pianoRoll.add(samplePanel);
                                // The model is added to its channel as an AudioSource2, so
                                // NoteData must be usable as one. The note is then no longer open.
                                songModel.getChannel(((NoteData) vector.get(open)).channel).addSource((AudioSource2) vector.get(open));
                                vector.remove(open);
                            }
                        }
                    }
                }
                // A note-on opens a new note only after the loop above has closed any earlier note
                // with the same key on the channel.
                if ((status & 0xf0) == 144) {
                    if (event.getMessage().getMessage().length == 3) {
                        NoteData note=new NoteData(pianoRoll.song.getTickScale());
                        int channel=status & 0xf;
                        int key=event.getMessage().getMessage()[1];
                        int bank=banks[channel];
                        if (bank < 0) {
                            bank=0;
                            missingSoundFont=true;
                        }
                        int program=programs[channel];
                        if (program < 0) {
                            program= 0;
                            missingSoundFont=true;
                        }
                        int velocity=event.getMessage().getMessage()[2];
                        soundFile.assign(note, program, key, velocity, bank, 1.0F);
                        note.setNote(key);
                        note.program=program;
                        note.bank=bank;
                        note.startTick=event.getTick();
                        note.setChannel(channel);
                        vector.add(note);
                    }
                }
            }
        }
        // Notes never closed run to the end of the sequence. For example, a note starting at tick
        // 900 in a sequence 1000 ticks long gets 100. One starting exactly at the end gets 1.
        for (int open=0; open < vector.size(); open++) {
            if (((NoteData) vector.get(open)).length == 0L) {
                ((NoteData) vector.get(open)).length=seq.getTickLength()-((NoteData) vector.get(open)).startTick;
                if (((NoteData) vector.get(open)).length == 0L)
                    ((NoteData) vector.get(open)).length= 1L;
            }
            RoundedPanel samplePanel=new RoundedPanel(this, this);
            samplePanel.model=((NoteData) vector.get(open));
            pianoRoll.add(samplePanel);
            songModel.getChannel(((NoteData) vector.get(open)).channel).addSource((AudioSource2) vector.get(open));
        }
        // Re-highlights the note that was selected before the reload. The first panel with the
        // same bank, program, key, start and length becomes the only highlighted one. Without a
        // match, the first closed note keeps the highlight.
        if (selectedSamplePanel != null) {
            boolean found= false;
            for (int index=0;
                 index < pianoRoll.getComponentCount() && !found;
                 index++) {
                if (pianoRoll.getComponent(index) instanceof RoundedPanel) {
                    NoteData a
                        = ((RoundedPanel) pianoRoll.getComponent(index)).model;
                    if (selectedSamplePanel.model.bank == a.bank && selectedSamplePanel.model.program == a.program && selectedSamplePanel.model.getNote() == a.getNote() && selectedSamplePanel.model.startTick == a.startTick && selectedSamplePanel.model.length == a.length) {
                        selectedSamplePanel=((RoundedPanel) pianoRoll.getComponent(index));
                        found=true;
                    }
                }
            }
            if (found) {
                for (int index=0; index < pianoRoll.getComponentCount(); index++) {
                    if (pianoRoll.getComponent(index) instanceof RoundedPanel
                        && pianoRoll.getComponent(index) != selectedSamplePanel)
                        ((RoundedPanel) pianoRoll.getComponent(index)).setHighlighted(false);
                }
                selectedSamplePanel.setHighlighted(true);
            }
        }
        // Run again because the notes have changed since the channel names were built when the
        // font was opened.
        refreshChannelNames();
        // The cursor follows the mode: 2 shows the hand cursor, 3 the text cursor, and every other
        // state the default cursor.
        if (editMode.state == 1)
            pianoRoll.setCursor(CursorSettings.defaultCursor);
        else if (editMode.state == 2)
            pianoRoll.setCursor(CursorSettings.handCursor);
        else if (editMode.state == 3)
            pianoRoll.setCursor(CursorSettings.textCursor);
        else
            pianoRoll.setCursor(CursorSettings.defaultCursor);
        int entryIndex;
        // Only songs registered in ExportUtils get their mixer, timeline and preset list updated.
        // For any other file the timeline is cleared in the else branch.
        if ((entryIndex
             = (ExportUtils.indexOf
                (new File(s))))
            >= 0
            && entryIndex < ExportUtils.entries.size()) {
            LibraryEntry librarymodel
                = ExportUtils.entry(entryIndex);
            ExportUtils.delete(librarymodel.file);
            // Volume comes from controllers 7 and 39 and pan from 10 and 42 on control-change
            // status 176+ch. MidiSong converts them before they are applied to each channel with
            // false as the second argument.
            for (int ch= 0; ch < 16; ch++) {
                int volume
                    = pianoRoll.song.controllerValue(ch+176, 7, 39);
                int pan
                    = pianoRoll.song.controllerValue(ch+176, 10, 42);
                songModel.getChannel(ch).onGainChanged(MidiSong.toVolume(volume), false);
                songModel.getChannel(ch).setPan(MidiSong.toPan(pan), false);
            }
            // The timeline controller is rebuilt from the notes the roll collects, with false for
            // both flags.
            timelinePanel.applyNotes(pianoRoll.collectNotes(timelinePanel, timelinePanel), false, false);
            pianoRoll.revalidate();
            pianoRoll.repaint();
            refreshChannelNames();
            // Selects in the preset list the preset of the first note panel that has a channel
            // from 0 to 15 and whose program and bank match a preset. Scrolling makes it visible.
            // found stops both loops at the first hit.
            boolean found = false;
            for (int index= 0; index < pianoRoll.getComponentCount() && !found; index++) {
                if (pianoRoll.getComponent(index) instanceof RoundedPanel) {
                    int channel
                        = (((RoundedPanel) pianoRoll.getComponent(index)).model
                           .channel);
                    if (channel >= 0 && channel < 16) {
                        int program
                            = (((RoundedPanel) pianoRoll.getComponent(index)).model
                               .program);
                        int bank
                            = (((RoundedPanel) pianoRoll.getComponent(index)).model
                               .bank);
                        for (int preset= 0;
                             preset < soundFile.presets.size() && !found;
                             preset++) {
                            if (program
                                    == soundFile.presetAt(preset).program
                                && bank == soundFile.presetAt(preset).bank) {
                                trackListPanel.itemList
                                    .setSelectedIndex(preset);
                                trackListPanel.itemList
                                    .ensureIndexIsVisible(preset);
                                found=true;
                            }
                        }
                    }
                }
            }
            // The warning about missing font data is shown only for library songs, after all notes
            // have been placed.
            if (missingSoundFont)
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -6871444768037301182L, -5977106872956408427L, -1596051917339132138L, -5722707128125363590L, -9081102506526655002L, -7513713470060312750L, -4471704981210854735L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { 6845874424089132212L, -8418024154990698813L }).toString()), 0);
        } else {
            timelinePanel.removeAll();
            pianoRoll.revalidate();
            pianoRoll.repaint();
        }
    }

    /**
     * Keeps the keyboard on the same preset list.
     */
    public final void setSoundFile(PresetList file) {
        soundFile=file;
        keyboard.presetList=file;
    }

    /**
     * Always returns 0.0, whatever the song or view state.
     */
    public static double getZeroOffset() {
        return 0.0;
    }

    /**
     * Turns the left end of the selection from pixels into time by dividing by
     * Counters.scale.factor, or returns 0.0 when there is no range. For example, selStart 300,
     * selEnd 100 and factor 50 give 2.0 here and 6.0 from getMaxPosition.
     */
    public final double getMinPosition() {
        return (pianoRoll.selStart != pianoRoll.selEnd
                ? Math.min(pianoRoll.selStart, pianoRoll.selEnd)/Counters.scale.factor : 0.0);
    }

    public final double getMaxPosition() {
        return (pianoRoll.selStart != pianoRoll.selEnd
                ? Math.max(pianoRoll.selStart, pianoRoll.selEnd)/Counters.scale.factor : 0.0);
    }

    @Override
    public final void setActive(boolean bool) {
        refresher.refresh();
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final void addEvent(MarkerArrow marker) {
        if (pianoRoll.song == null)
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -2787867542290138875L, -410267502314289212L }).toString()), 0);
        else
            pianoRoll.addMarker(marker);
    }

    @Override
    public final void removeEvent(MarkerArrow marker) {
        if (pianoRoll.song != null) {
            Sequence sequence;
            if ((sequence=pianoRoll.song.getSequence()) != null) {
                double d= pianoRoll.song.getTickScale();
                Vector vec=pianoRoll.collectNotes((EditorController) null, (EditorController) null);
                for (int i= 0; i < vec.size(); i++) {
                    double markerTime=MathUtil.round(marker.value, 2);
                    double entryTime=MathUtil.round(((MarkerArrow) vec.get(i)).value, 2);
                    if (markerTime == entryTime) {
                        Track track= sequence.getTracks()[((MarkerArrow) vec.get(i)).index];
                        for (int k= 0; k < track.size(); k++) {
                            MidiEvent event=track.get(k);
                            double eventTime=MathUtil.round(event.getTick()*d, 2);
                            if (event.getMessage().getStatus() == 255 && eventTime == entryTime) {
                                byte[] is= event.getMessage().getMessage();
                                if (is[1] == 6) {
                                    track.remove(event);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final Vector getSelectedNotes() {
        return (pianoRoll.song == null
                ? new Vector(0) : pianoRoll.collectNotes(timelinePanel, timelinePanel));
    }

    @Override
    public final JFrame getFrame() {
        return MidiManager.mainWindow;
    }

    /**
     * Writes a false flag and then the zoom model. readHeader reads the same two fields in this
     * order, and any write failure returns false.
     */
    private boolean writeHeader(WriteInterface iface) {
        try {
            iface.writeBoolean(false);
            if (zoomModel.writeTo(iface) != true)
                return false;
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(new LongArrayString(new long[] { 3145071413231069406L, -9089462650379815639L, 223952874401366347L, -4766608930522474536L, 2295697723476730773L, -8152167108730631312L }).toString()+ioexception);
            return false;
        }
    }

    /**
     * The stream order is pianoRoll, zoomModel, editMode, timelinePanel, a 0.0 double, a 0 int, 16
     * false flags, then writeHeader's flag and a second copy of the zoom model. load must read
     * exactly this sequence, or every later field is misread. The first failing part returns false
     * and leaves the rest unwritten.
     */
    public final boolean save(WriteInterface iface) {
        if (pianoRoll.writeTo(iface) != true
            || zoomModel.writeTo(iface) != true
            || editMode.writeState(iface) != true
            || timelinePanel.writeTo(iface) != true)
            return false;
        try {
            // Placeholder values. load reads them back and discards them, so their count must stay
            // matched with load.
            iface.writeDouble(0.0);
            iface.writeInt(0);
            for (int i= 0; i < 16; i++)
                iface.writeBoolean(false);
        } catch (IOException ioexception) {
            ErrorLog.log(new LongArrayString(new long[] { -28409670507666300L, 237923222574898237L, 4868483105075280043L, -3928306114644901244L, 8449788005593145669L }).toString()+ioexception);
            return false;
        }
        return writeHeader(iface);
    }

    /**
     * Reads the flag and the zoom model written by writeHeader. The second zoom read replaces the
     * state set by the first.
     */
    private boolean readHeader(ReadInterface iface) {
        try {
            iface.readBoolean();
            if (zoomModel.readFrom(iface) != true)
                return false;
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(new LongArrayString(new long[] { 2780989747354356292L, 5843114960975944428L, -8700191901169117508L, 3299980208218235315L, 1049578641046075811L, 8993581475963527160L }).toString()+ioexception);
            return false;
        }
    }

    /**
     * Reads in the same order save writes. A part that fails returns false, leaving the parts
     * already read applied. Afterwards the mode is reapplied through its setter so the cursors
     * match the restored state.
     */
    public final boolean load(ReadInterface iface) {
        if (pianoRoll.readFrom(iface) != true
            || zoomModel.readFrom(iface) != true
            || editMode.readState(iface) != true
            || timelinePanel.readFrom(iface) != true)
            return false;
        try {
            // The double, int and 16 flags are read only to move past them.
            iface.readDouble();
            iface.readInt();
            for (int i= 0; i < 16; i++)
                iface.readBoolean();
        } catch (IOException ioexception) {
            ErrorLog.log(new LongArrayString(new long[] { 8785353412658335811L, -8309754334737400675L, -7340454340324040530L, -4230755010576860505L, -5532630677923189675L }).toString()+ioexception);
            return false;
        }
        if (readHeader(iface) != true)
            return false;
        // A state outside 0 to 3 leaves the cursors as they were.
        if (editMode.state == 0)
            setSelectMode();
        else if (editMode.state == 1)
            setDrawMode();
        else if (editMode.state == 2)
            setMoveMode();
        else if (editMode.state == 3)
            setEraseMode();
        channelPanel.revalidate();
        channelPanel.repaint();
        tempoPanel.revalidate();
        tempoPanel.repaint();
        timelinePanel.revalidate();
        timelinePanel.repaint();
        return true;
    }

    /**
     * Shows the context menu only for events the platform marks as popup triggers. mousePressed
     * and mouseReleased both route right clicks here, so the menu opens on whichever of the two is
     * the trigger. On a note, in state 0 or 3, that note becomes the only highlighted one.
     */
    private void showContextMenu(MouseEvent mouseevent) {
        if (!mouseevent.isPopupTrigger())
            return;
        if ((mouseevent.getSource() instanceof RoundedPanel)
            && (editMode.state == 0
                || editMode.state == 3)) {
            RoundedPanel samplePanel
                = (RoundedPanel) mouseevent.getSource();
            for (int i= 0; i < pianoRoll.getComponentCount(); i++) {
                if (pianoRoll.getComponent(i) instanceof RoundedPanel) {
                    if (pianoRoll.getComponent(i) != samplePanel)
                        ((RoundedPanel) pianoRoll.getComponent(i)).setHighlighted(false);
                }
            }
            samplePanel.setHighlighted(true);
        }
        // A note shows actionItem1, 3 and 4 and hides the rest. The empty roll shows the primary
        // and group items, both separators and actionItem2. A source that is neither keeps
        // whatever was set last time.
        if (mouseevent.getSource() instanceof RoundedPanel) {
            contextMenu.primaryItem1.setVisible(false);
            contextMenu.primaryItem2.setVisible(false);
            contextMenu.primaryItem3.setVisible(false);
            contextMenu.primaryItem4.setVisible(false);
            contextMenu.primaryItem5.setVisible(false);
            contextMenu.separatorTop.setVisible(false);
            contextMenu.groupItem1.setVisible(false);
            contextMenu.groupItem2.setVisible(false);
            contextMenu.groupItem3.setVisible(false);
            contextMenu.groupItem4.setVisible(false);
            contextMenu.groupItem5.setVisible(false);
            contextMenu.groupItem6.setVisible(false);
            contextMenu.separatorBottom.setVisible(false);
            contextMenu.actionItem2.setVisible(false);
            contextMenu.actionItem3.setVisible(true);
            contextMenu.actionItem1.setVisible(true);
            contextMenu.actionItem4.setVisible(true);
            contextMenu.actionItem6.setVisible(false);
            contextMenu.actionItem7.setVisible(false);
            contextMenu.actionItem5.setVisible(false);
            pianoRoll.repaint();
        } else if (mouseevent.getSource() == pianoRoll) {
            contextMenu.primaryItem1.setVisible(true);
            contextMenu.primaryItem2.setVisible(true);
            contextMenu.primaryItem3.setVisible(true);
            contextMenu.primaryItem4.setVisible(true);
            contextMenu.primaryItem5.setVisible(true);
            contextMenu.separatorTop.setVisible(true);
            contextMenu.groupItem1.setVisible(true);
            contextMenu.groupItem2.setVisible(true);
            contextMenu.groupItem3.setVisible(true);
            contextMenu.groupItem4.setVisible(true);
            contextMenu.groupItem5.setVisible(true);
            contextMenu.groupItem6.setVisible(true);
            contextMenu.separatorBottom.setVisible(true);
            contextMenu.actionItem2.setVisible(true);
            contextMenu.actionItem3.setVisible(false);
            contextMenu.actionItem1.setVisible(false);
            contextMenu.actionItem4.setVisible(false);
            contextMenu.actionItem6.setVisible(false);
            contextMenu.actionItem7.setVisible(false);
            contextMenu.actionItem5.setVisible(false);
        }
        // The five primary items are disabled while songModel is playing and enabled otherwise,
        // whichever source opened the menu.
        if (songModel.playing) {
            contextMenu.primaryItem1.setEnabled(false);
            contextMenu.primaryItem2.setEnabled(false);
            contextMenu.primaryItem3.setEnabled(false);
            contextMenu.primaryItem4.setEnabled(false);
            contextMenu.primaryItem5.setEnabled(false);
        } else {
            contextMenu.primaryItem1.setEnabled(true);
            contextMenu.primaryItem2.setEnabled(true);
            contextMenu.primaryItem3.setEnabled(true);
            contextMenu.primaryItem4.setEnabled(true);
            contextMenu.primaryItem5.setEnabled(true);
        }
        double x = mouseevent.getX();
        x += ((Component) mouseevent.getSource()).getBounds().getX();
        x += getBounds().getX();
        double y = mouseevent.getY();
        y += ((Component) mouseevent.getSource()).getBounds().getY();
        y += getBounds().getY();
        double timelineHeight = timelinePanel.getBounds().getHeight();
        double tempoHeight = tempoPanel.getBounds().getHeight();
        double channelHeight = channelPanel.getBounds().getHeight();
        // The menu is placed at the event's own coordinates relative to its source component.
        contextMenu.show((Component) mouseevent.getSource(), mouseevent.getX(), mouseevent.getY());
    }

    @Override
    public final void mousePressed(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            showContextMenu(mouseevent);
            return;
        }
        if ((editMode.state != 2 && editMode.state != 3)
            || !(mouseevent.getSource() instanceof RoundedPanel)) {
            if (pianoRoll.selStart != pianoRoll.selEnd)
                syncSelectionBounds();
            if (mouseevent.getSource() == pianoRoll
                && editMode.state == 1) {
                // Both ends start at the same container pixel, the press x plus the roll's x, so
                // the selection begins empty. mouseDragged then moves selEnd.
                Rectangle rectangle
                    = pianoRoll.getBounds();
                pianoRoll.selStart
                    = mouseevent.getX()+(int) rectangle.getX();
                pianoRoll.selEnd
                    = mouseevent.getX()+(int) rectangle.getX();
                pianoRoll.selecting=true;
                updateSnapGrid();
            }
            return;
        }
        // From here the source is a note in state 2 or 3. It becomes the only highlighted note and
        // the note being dragged.
        int x = mouseevent.getX();
        int y = mouseevent.getY();
        RoundedPanel source = (RoundedPanel) mouseevent.getSource();
        for (int i= 0; i < pianoRoll.getComponentCount(); i++) {
            if (pianoRoll.getComponent(i) instanceof RoundedPanel)
                ((RoundedPanel) pianoRoll.getComponent(i)).setHighlighted(false);
        }
        source.setHighlighted(true);
        pianoRoll.dragged = source;
        Rectangle bounds = pianoRoll.dragged.getBounds();
        // the press position decides whether the note is resized at its left edge (-1), moved (0) or resized at its right edge (1)
        if (y >= 0 && y <= bounds.height) {
            // For a note 100 pixels wide: x from -5 to 5 grabs the left edge, x from 6 to 94 the
            // middle, and x from 95 to 105 the right edge. Any other x cancels the drag. A y
            // outside the note keeps the previous edge value and the drag.
            if (x >= -5 && x <= 5)
                pianoRoll.dragOverlay.edge = -1;
            else if (x > 5 && x < bounds.width - 5)
                pianoRoll.dragOverlay.edge = 0;
            else if (x >= bounds.width - 5 && x <= bounds.width + 5)
                pianoRoll.dragOverlay.edge = 1;
            else
                pianoRoll.dragged = null;
        }
        // The overlay outline starts at the note's bounds and takes its colour. The press point is
        // kept so that drags and the release can measure movement from it.
        if (pianoRoll.dragged != null) {
            pianoRoll.dragOverlay.outline.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
            pianoRoll.dragOverlay.setBackground(pianoRoll.dragged.getBackground());
            pianoRoll.dragOverlay.setVisible(true);
            pianoRoll.dragOverlay.startX = x;
            pianoRoll.dragOverlay.startY = y;
            pianoRoll.revalidate();
            pianoRoll.repaint();
        }
        // The snap grid is rebuilt for this gesture even when the press started no drag.
        updateSnapGrid();
    }

    @Override
    public final void mouseReleased(MouseEvent mouseevent) {
        if (mouseevent.getSource() == pianoRoll)
            requestFocusInWindow();
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            showContextMenu(mouseevent);
            return;
        }
        int x = mouseevent.getX();
        int y = mouseevent.getY();
        // The labelled block lets each refused edit break out to the selection cleanup below,
        // skipping the commit steps.
        release: {
            if (pianoRoll.dragged != null) {
                // The record keeps the note's values from before the edit. They must be copied
                // before the model below is changed.
                NoteEditRecord editRec = new NoteEditRecord(pianoRoll, soundFile);
                editRec.note = pianoRoll.dragged.model.getNote();
                editRec.channel = pianoRoll.dragged.model.channel;
                editRec.program = pianoRoll.dragged.model.program;
                editRec.bank = pianoRoll.dragged.model.bank;
                editRec.start = pianoRoll.dragged.model.startTick;
                editRec.length = pianoRoll.dragged.model.length;
                int key = pianoRoll.dragged.model.getNote();
                // Only a middle drag changes the key: row = (note top + release y) /
                // rowScale.factor and key = 127 - row, clamped to 0..127. For example, top 600, y
                // 15 and factor 10 give row 61 and key 66.
                if (pianoRoll.dragOverlay.edge == 0)
                    key = Math.max(Math.min(127 - (int) ((pianoRoll.dragged.getBounds().y + y) / Counters.rowScale.factor), 127), 0);
                NoteData model = pianoRoll.dragged.model;
                // A new key needs the sample assigned again. A negative bank or program, or a
                // failed assign, shows a message, hides the overlay and drops the drag.
                if (key != model.getNote()) {
                    model.setNote(key);
                    int bank = model.bank;
                    int program = model.program;
                    if (bank < 0 || program < 0) {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 8970137838053882359L, -3938768094692915988L, -6620367886053906200L, 6520503026996820346L, -4057365616625974185L }).toString()),
                                            StringDecoder2.decode(new LongArrayString(new long[] { 5668199104695741414L, -8468489737958358839L }).toString()), 0);
                        pianoRoll.dragOverlay.setVisible(false);
                        pianoRoll.dragged = null;
                        pianoRoll.repaint();
                        break release;
                    }
                    int velocity = model.getVelocity();
                    if (!soundFile.assign(model, program, key, velocity, bank, 1.0F)) {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 8970137838053882359L, -3938768094692915988L, -6620367886053906200L, 6520503026996820346L, -4057365616625974185L }).toString()),
                                            StringDecoder2.decode(new LongArrayString(new long[] { 5668199104695741414L, -8468489737958358839L }).toString()), 0);
                        pianoRoll.dragOverlay.setVisible(false);
                        pianoRoll.dragged = null;
                        pianoRoll.repaint();
                        break release;
                    }
                    // The note's left edge in time units. When pianoRoll.checkLicense() returns
                    // false, a key change past 30.0 is refused with a message.
                    double position = pianoRoll.dragged.getBounds().getX() / Counters.scale.factor;
                    if (!pianoRoll.checkLicense() && position > 30.0) {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 6175351863988926392L, 1064110687864867249L, -7399933113362879019L, -8957268194113035214L, 3347207083925643913L, 657307456905757839L, 1621885170731067146L, -2091123437022627489L, 1153754115037258360L, -5625204504207588841L, -967128730658964038L, 2706663684069952415L }).toString()),
                                            StringDecoder2.decode(new LongArrayString(new long[] { 4517299385610033477L, 5291023171998185499L }).toString()), 0);
                        pianoRoll.dragOverlay.setVisible(false);
                        pianoRoll.dragged = null;
                        pianoRoll.repaint();
                        break release;
                    }
                }
                Rectangle bounds = pianoRoll.dragged.getBounds();
                // Left edge: start = (x + dx) / f and length = (w - dx) / f. When a snap point
                // exists, start moves onto it and length changes by the same shift, so the end
                // stays put. For example, f 50, x 100, w 200 and dx -20 give start 1.6 and length
                // 4.4; snapping to 1.5 gives start 1.5 and length 4.5.
                if (pianoRoll.dragOverlay.edge == -1) {
                    double start = (bounds.x + x - pianoRoll.dragOverlay.startX) / Counters.scale.factor;
                    double length = (bounds.width - (x - pianoRoll.dragOverlay.startX)) / Counters.scale.factor;
                    double snapped;
                    if ((snapped = snapGrid.snapFor(bounds.x + x - pianoRoll.dragOverlay.startX)) >= 0.0) {
                        double shift = snapped - start;
                        start = snapped;
                        length -= shift;
                    }
                    model.startTick = (long) (start / pianoRoll.song.getTickScale());
                    model.length = (long) (length / pianoRoll.song.getTickScale());
                    // Kept as the default length in time units for notes added later by clicking
                    // in state 3.
                    NoteData.lastLength = length;
                } else if (pianoRoll.dragOverlay.edge == 0) {
                    double start = (bounds.x + x - pianoRoll.dragOverlay.startX) / Counters.scale.factor;
                    model.startTick = (long) (start / pianoRoll.song.getTickScale());
                    double snapped;
                    if ((snapped = snapGrid.snapFor(bounds.x + x - pianoRoll.dragOverlay.startX)) >= 0.0)
                        start = snapped;
                    if (pianoRoll.song != null)
                        start = MidiSong.snapToTick(start, pianoRoll.song.getTickScale());
                    model.startTick = (long) (start / pianoRoll.song.getTickScale());
                } else {
                    double length = (bounds.width + x - pianoRoll.dragOverlay.startX) / Counters.scale.factor;
                    double snapped;
                    if ((snapped = snapGrid.snapFor(bounds.width + x - pianoRoll.dragOverlay.startX)) >= 0.0)
                        length += snapped - length;
                    if (pianoRoll.song != null)
                        length = MidiSong.snapToTick(length, pianoRoll.song.getTickScale());
                    model.length = (long) (length / pianoRoll.song.getTickScale());
                    NoteData.lastLength = length;
                }
                // The edit is recorded in the history only when the song's file is tracked and
                // indexed, under that entry's historyId.
                editRec.newNote = model.getNote();
                editRec.newChannel = model.channel;
                editRec.newStart = model.startTick;
                int entryIndex;
                if (ExportUtils.isTracked(pianoRoll.song.getFile())
                    && (entryIndex = ExportUtils.indexOf(pianoRoll.song.getFile())) >= 0)
                    EditHistory.addEntry(new Object[]{editRec}, StringDecoder2.decode(new LongArrayString(new long[] { 8574913197920403642L, -2120192639788967459L, -2701100063408785186L }).toString()),
                                         (byte) 3, ExportUtils.entry(entryIndex).historyId, null);
                // The highlighted models are collected before the refresh and matched afterwards
                // by channel, key and beat rather than by panel. So after the refresh every panel
                // whose note agrees on those three values is highlighted.
                NoteData[] selected = null;
                int selectedCount = 0;
                for (int i = 0; i < pianoRoll.getComponentCount(); i++) {
                    if (pianoRoll.getComponent(i) instanceof RoundedPanel
                        && ((RoundedPanel) pianoRoll.getComponent(i)).highlighted)
                        selectedCount++;
                }
                if (selectedCount > 0) {
                    selected = new NoteData[selectedCount];
                    int filled = 0;
                    for (int i = 0; i < pianoRoll.getComponentCount(); i++) {
                        if (pianoRoll.getComponent(i) instanceof RoundedPanel
                            && ((RoundedPanel) pianoRoll.getComponent(i)).highlighted) {
                            selected[filled] = ((RoundedPanel) pianoRoll.getComponent(i)).model;
                            filled++;
                        }
                    }
                }
                pianoRoll.refresher.refresh();
                if (selected != null) {
                    for (int i = 0; i < pianoRoll.getComponentCount(); i++) {
                        if (pianoRoll.getComponent(i) instanceof RoundedPanel) {
                            NoteData note = ((RoundedPanel) pianoRoll.getComponent(i)).model;
                            for (int k = 0; k < selected.length; k++) {
                                if (note.channel == selected[k].channel && note.getNote() == selected[k].getNote()
                                    && note.getBeat() == selected[k].getBeat())
                                    ((RoundedPanel) pianoRoll.getComponent(i)).setHighlighted(true);
                            }
                        }
                    }
                }
                pianoRoll.dragged = null;
                pianoRoll.dragOverlay.setVisible(false);
                pianoRoll.revalidate();
                pianoRoll.repaint();
            }
        }
        // A selection dragged from right to left is swapped so selStart is at most selEnd. For
        // example, 400 and 120 become 120 and 400. The snap grid and pending position are then
        // reset.
        if (mouseevent.getSource() == pianoRoll) {
            if (pianoRoll.selecting
                && pianoRoll.selStart > pianoRoll.selEnd) {
                int start=pianoRoll.selStart;
                pianoRoll.selStart=pianoRoll.selEnd;
                pianoRoll.selEnd=start;
            }
            pianoRoll.selecting=false;
            snapGrid.update();
            pendingPosition=0.0;
        }
    }

    @Override
    public final void mouseEntered(MouseEvent mouseevent) {}

    @Override
    public final void mouseExited(MouseEvent mouseevent) {}

    @Override
    public final void mouseDragged(MouseEvent mouseevent) {
        if (mouseevent.getSource() == pianoRoll) {
            if (pianoRoll.selecting) {
                // The guard keeps a nested drag event from changing the selection while
                // setSelectionBounds is still running.
                if (!suppressUpdates) {
                    suppressUpdates=true;
                    Rectangle rectangle
                        = pianoRoll.getBounds();
                    // The pointer in container pixels. A snap time found for it is turned back
                    // into pixels with GridSpec.scaleFactor, which updateSnapGrid set.
                    int i= (int) (mouseevent.getX()+rectangle.getX());
                    pendingPosition=snapGrid.snapFor(i);
                    if (pendingPosition >= 0.0)
                        i=(int) (pendingPosition*GridSpec.scaleFactor);
                    // The bounds go to the roll in its own coordinates, so the roll's x is
                    // subtracted. For example, anchor 200, pointer at 150 and roll x 0 give 150 to
                    // 200.
                    int min= Math.min(pianoRoll.selStart, i);
                    int max= Math.max(pianoRoll.selStart, i);
                    pianoRoll.setSelectionBounds(min-(int) (rectangle.getX()),
                                                  max-(int) (rectangle.getX()));
                    pianoRoll.selEnd=i;
                    suppressUpdates=false;
                }
            }
        } else if (mouseevent.getSource() instanceof RoundedPanel) {
            int x = mouseevent.getX();
            int y = mouseevent.getY();
            if (pianoRoll.dragged != null) {
                Math.max(Math.min(127 - (int) ((pianoRoll.dragged.getBounds().y + y - pianoRoll.dragOverlay.startY) / Counters.rowScale.factor), 127), 0);
                // Left edge: the outline moves and shrinks by the drag distance. Middle: it moves
                // in both directions. Right edge: only its width changes.
                Rectangle bounds = pianoRoll.dragged.getBounds();
                if (pianoRoll.dragOverlay.edge == -1)
                    pianoRoll.dragOverlay.outline.setBounds(bounds.x + x - pianoRoll.dragOverlay.startX, bounds.y,
                            bounds.width - (x - pianoRoll.dragOverlay.startX), bounds.height);
                else if (pianoRoll.dragOverlay.edge == 0)
                    pianoRoll.dragOverlay.outline.setBounds(bounds.x + x - pianoRoll.dragOverlay.startX,
                            bounds.y + y - pianoRoll.dragOverlay.startY, bounds.width, bounds.height);
                else
                    pianoRoll.dragOverlay.outline.setBounds(bounds.x, bounds.y,
                            bounds.width + x - pianoRoll.dragOverlay.startX, bounds.height);
                pianoRoll.revalidate();
                pianoRoll.repaint();
            }
        }
    }

    @Override
    public final void mouseMoved(MouseEvent mouseevent) {}

    @Override
    public final void mouseClicked(MouseEvent mouseevent) {
        if ((mouseevent.getSource() instanceof RoundedPanel)
            && (editMode.state == 0
                || editMode.state == 3)) {
            RoundedPanel samplePanel
                = (RoundedPanel) mouseevent.getSource();
            for (int i= 0; i < pianoRoll.getComponentCount(); i++) {
                if (pianoRoll.getComponent(i) instanceof RoundedPanel) {
                    if (pianoRoll.getComponent(i) != samplePanel)
                        ((RoundedPanel) pianoRoll.getComponent(i)).setHighlighted(false);
                }
            }
            samplePanel.setHighlighted(true);
            // The note takes focus so the bindings registered for focused children reach it.
            samplePanel.requestFocus();
            if (mouseevent.getClickCount() > 1 && editSelectedNote())
                refresher.refresh();
            return;
        }
        if (mouseevent.getSource() == pianoRoll
            && (editMode.state == 0
                || editMode.state == 3)) {
            // With a song loaded, only state 0 moves the playhead. In state 3 with a song, the
            // playhead stays and the click only adds a note below.
            if (pianoRoll.song != null) {
                if (editMode.state == 0) {
                    // While playing, the playhead is not moved or snapped, but the selection still
                    // collapses to its current pixel.
                    if (!songModel.playing)
                        zoomModel.setPixel(mouseevent.getX());
                    pianoRoll.selStart = zoomModel.pixel();
                    pianoRoll.selEnd = zoomModel.pixel();
                    if (!songModel.playing) {
                        updateSnapGrid();
                        // A snap point found for the click replaces the playhead time, and the
                        // selection collapses to its pixel.
                        double d = snapGrid.snapFor(mouseevent.getX());
                        if (d >= 0.0) {
                            zoomModel.setScale(d);
                            pianoRoll.selStart = zoomModel.pixel();
                            pianoRoll.selEnd = zoomModel.pixel();
                        }
                        snapGrid.update();
                    }
                }
            } else {
                if (!songModel.playing)
                    zoomModel.setPixel(mouseevent.getX());
                pianoRoll.selStart = zoomModel.pixel();
                pianoRoll.selEnd = zoomModel.pixel();
                if (!songModel.playing) {
                    updateSnapGrid();
                    double d = snapGrid.snapFor(mouseevent.getX());
                    if (d >= 0.0) {
                        zoomModel.setScale(d);
                        pianoRoll.selStart = zoomModel.pixel();
                        pianoRoll.selEnd = zoomModel.pixel();
                    }
                    snapGrid.update();
                }
            }
        }
        if (mouseevent.getSource() == pianoRoll
            && editMode.state == 3) {
            // The key comes from the row: 127 - y / rowScale.factor, clamped to 0..127. The start
            // time is x / Counters.scale.factor, later replaced by a snap point when one exists.
            int row= 127
                    -(int) (mouseevent.getY()
                            /Counters.rowScale.factor);
            int clampedKey = Math.max(Math.min(row, 127), 0);
            double d = mouseevent.getX()
                       / Counters.scale.factor;
            // loadSynthInfo checks the license each time. When it returns false, a note past 30.0
            // time units is refused with a message.
            if (!loadSynthInfo() && d > 30.0) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -381843127594233012L, 1889820481125481997L, 7391055627493866420L, 6154770064520615895L, 5851347989428043476L, -6941076351463422193L, 866102858740576811L, 4021401479853821374L, 4506925378614654502L, 5642159136357570604L, -7157597244400917007L, -910145247428817427L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { 4517299385610033477L, 5291023171998185499L }).toString()), 0);
                return;
            }
            if (pianoRoll.song == null)
                return;
            updateSnapGrid();
            pendingPosition
                = snapGrid.snapFor(mouseevent.getX());
            if (pendingPosition >= 0.0)
                d = pendingPosition;
            NoteData note=new NoteData(pianoRoll.song.getTickScale());
            int key = clampedKey;
            int program=-1;
            int presetIndex=-1;
            int bank= 0;
            // A note can be added only when a preset is selected in the list. The preset is found
            // by comparing names, and program stays -1 when no name matches.
            if (trackListPanel.itemList.getSelectedIndex() < 0) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3152016261566310648L, -2005168668493713991L, 4401578489712561245L, 2236601584577909300L, -8464887156619399565L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { -8423176543568817861L, -2308797753452557772L }).toString()), 0);
                return;
            }
            for (int preset=0; preset < soundFile.presets.size(); preset++) {
                if (soundFile.presetAt(preset).name
                        .equals(trackListPanel.itemList.getModel().getElementAt(trackListPanel.itemList.getSelectedIndex()))) {
                    program = soundFile.presetAt(preset).program;
                    presetIndex= preset;
                    bank = soundFile.presetAt(preset).bank;
                    if (bank == 128) {}
                    break;
                }
            }
            if (program < 0) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 5657443664869597926L, -3305367999689726250L, 2862981178568079510L, 4054885147479035338L, -5935208962862032732L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { -8423176543568817861L, -2308797753452557772L }).toString()), 0);
                return;
            }
            // A failed sample assignment stops the add before any field of the note is set.
            if (soundFile.assign(note, program, key, note.getVelocity(), bank, 1.0F) != true) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 1554068253329254292L, 2913675565051286632L, 1049424971247232516L, 3746535632124463503L, -8779897690053288198L, 6170415471820041963L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { -8423176543568817861L, -2308797753452557772L }).toString()), 0);
                return;
            }
            note.program=program;
            note.bank=bank;
            // The new note takes the last length used, converted to ticks, with a minimum of 1
            // tick.
            note.length=(long) (NoteData.lastLength/pianoRoll.song.getTickScale());
            if (note.length == 0L)
                note.length= 1L;
            note.setNote(key);
            note.startTick
                = (long) (d/pianoRoll.song.getTickScale());
            // The label joins the preset file's path and the preset name with a backslash.
            note.label=soundFile.getPath()+"\\"+soundFile.presetAt(presetIndex).name;
            // Channel choice: the first note with the same program and bank gives its channel.
            // Otherwise the lowest channel not used by notes with other presets seen before the
            // scan stopped is chosen. An empty roll gives 0. For example, with notes on channel 0
            // (preset A) and 1 (preset B), a note for preset C goes to channel 2.
            int channel=-1;
            int componentCount=pianoRoll.getComponentCount();
            if (componentCount > 0) {
                boolean[] used=new boolean[16];
                for (int ch=0; ch < 16; ch++)
                    used[ch]= false;
                for (int index=0; index < componentCount; index++) {
                    if (pianoRoll.getComponent(index) instanceof RoundedPanel) {
                        NoteData a
                            = ((RoundedPanel) pianoRoll.getComponent(index)).model;
                        if (a.program != note.program || a.bank != note.bank)
                            used[a.channel]= true;
                        else {
                            channel=a.channel;
                            break;
                        }
                    }
                }
                if (channel < 0) {
                    for (int ch=0; ch < 16; ch++) {
                        if (!used[ch]) {
                            channel=ch;
                            break;
                        }
                    }
                }
            } else
                channel=0;
            // All 16 channels already hold other presets, so the note cannot be placed.
            if (channel == -1) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -2162329037106483454L, -6939098878149499763L, 2016514424272807354L, 6498263132408682856L, -3657277710505122391L, -2306526991876192748L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { -8423176543568817861L, -2308797753452557772L }).toString()), 0);
                return;
            }
            note.setChannel(channel);
            RoundedPanel samplePanel
                = new RoundedPanel(this, this);
            samplePanel.model=note;
            samplePanel.setHighlighted(true);
            // Trims the new note against each note with the same channel and key. The first case
            // cuts the end before the other's start; for example, a new note at 100 of length 50
            // against one at 120 keeps length 19. The second case moves the start past the other's
            // end; for example, 140 of length 30 against 100 of length 50 becomes 151 of length
            // 19. A new note lying wholly inside another matches neither case.
            for (int index= 0; index < pianoRoll.getComponentCount(); index++) {
                if ((pianoRoll.getComponent(index) instanceof RoundedPanel)
                    && (pianoRoll.getComponent(index)
                        != samplePanel)) {
                    RoundedPanel panel
                        = (RoundedPanel) (pianoRoll.getComponent(index));
                    if (samplePanel.model.startTick
                            < panel.model.startTick
                        && (samplePanel.model.startTick
                            + samplePanel.model.length)
                               >= panel.model.startTick
                        && (samplePanel.model.channel
                            == panel.model.channel)
                        && (samplePanel.model.getNote()
                            == panel.model.getNote())) {
                        long l = samplePanel.model.startTick;
                        long length = samplePanel.model.length;
                        while (l+length
                                >= panel.model.startTick)
                            length--;
                        // When the note would have no length left, it keeps one tick more per step
                        // and starts one tick earlier, so it ends just before the other note.
                        while (length <= 0L) {
                            length++;
                            l--;
                        }
                        samplePanel.model.startTick
                            = l;
                        samplePanel.model.length
                            = length;
                    }
                    if (samplePanel.model.startTick
                            <= (panel.model.startTick
                                + panel.model.length)
                        && ((samplePanel.model.startTick
                             + samplePanel.model.length)
                            > (panel.model.startTick
                               + panel.model.length))
                        && (samplePanel.model.channel
                            == panel.model.channel)
                        && (samplePanel.model.getNote()
                            == panel.model.getNote())) {
                        long l = samplePanel.model.startTick;
                        long length = samplePanel.model.length;
                        while (!(l
                                > (panel.model.startTick
                                   + panel.model.length))) {
                            l++;
                            length--;
                        }
                        while (length <= 0L)
                            length++;
                        samplePanel.model.startTick
                            = l;
                        samplePanel.model.length
                            = length;
                    }
                }
            }
            for (int index=0; index < pianoRoll.getComponentCount(); index++) {
                if ((pianoRoll.getComponent(index) instanceof RoundedPanel)
                    && (pianoRoll.getComponent(index)
                        != samplePanel))
                    ((RoundedPanel) pianoRoll.getComponent(index)).setHighlighted(false);
            }
            // The undo record names the new note by key, channel and start tick. The history stamp
            // is -1 unless the file is indexed, and unlike edits the entry is added even for
            // untracked files.
            ComponentRemoveAction removeAction= new ComponentRemoveAction(this);
            removeAction.kind=samplePanel.model.getNote();
            removeAction.index=samplePanel.model.channel;
            removeAction.stamp=samplePanel.model.startTick;
            int stamp= -1;
            int entryIndex;
            if ((entryIndex
                 = ExportUtils.indexOf(pianoRoll.song.getFile()))
                >= 0)
                stamp = ExportUtils.entry(entryIndex).historyId;
            EditHistory.addEntry(new Object[]{removeAction}, StringDecoder2.decode(new LongArrayString(new long[] { -5175247898312074722L, -9067934504706350789L, 3107633053187144856L }).toString()),
                                 (byte) 3, stamp, null);
            // The note is both shown and added to its channel's sources, so playback matches what
            // is drawn.
            pianoRoll.add(samplePanel);
            songModel.getChannel(note.channel).addSource(note);
            pianoRoll.revalidate();
            pianoRoll.repaint();
            snapGrid.update();
            pendingPosition= 0.0;
            refresher.refresh();
            refreshChannelNames();
        }
    }

    /**
     * Sends the current range to the roll in roll coordinates, then collapses both ends to the
     * playhead pixel. The guard is held for the whole call.
     */
    private void syncSelectionBounds() {
        suppressUpdates=true;
        Rectangle rectangle = pianoRoll.getBounds();
        pianoRoll.setSelectionBounds(pianoRoll.selStart-(int) (rectangle.getX()),
                                      pianoRoll.selEnd-(int) (rectangle.getX()));
        pianoRoll.selStart=zoomModel.pixel();
        pianoRoll.selEnd=zoomModel.pixel();
        suppressUpdates=false;
    }

    /**
     * Scales the selection pixels by 1.5 when bool is true and divides them by 1.5 otherwise, then
     * recentres the view. i picks the centre: 0 the playhead, 1 selStart, 2 the middle of the
     * range, any other value selEnd. For example, 100 and 300 zoomed in become 150 and 450, and i
     * 2 centres on 300.
     */
    public final void zoom(int i, boolean bool) {
        if (bool) {
            pianoRoll.selStart
                = (int) (pianoRoll.selStart*1.5);
            pianoRoll.selEnd
                = (int) (pianoRoll.selEnd*1.5);
        } else {
            pianoRoll.selStart
                = (int) (pianoRoll.selStart/1.5);
            pianoRoll.selEnd
                = (int) (pianoRoll.selEnd/1.5);
        }
        pianoRoll.revalidate();
        pianoRoll.repaint();
        channelPanel.revalidate();
        channelPanel.repaint();
        tempoPanel.revalidate();
        tempoPanel.repaint();
        timelinePanel.revalidate();
        timelinePanel.repaint();
        int center;
        if (i == 0)
            center = zoomModel.pixel();
        else if (i == 1)
            center = pianoRoll.selStart;
        else if (i == 2)
            center
                = (Math.min(pianoRoll.selStart, pianoRoll.selEnd)
                   + Math.abs(pianoRoll.selEnd-pianoRoll.selStart)/2);
        else
            center = pianoRoll.selEnd;
        // A one-pixel-high strip at the vertical middle of the current view, so only the
        // horizontal scroll changes. For example, a view 800 wide centred on 300 asks for x -98.
        Rectangle rect
            = new Rectangle((int) (center-gridContainer.getVisibleRect().getWidth()/2.0+2.0),
                                 (int) (gridContainer.getVisibleRect().getY()+(gridContainer.getVisibleRect().getHeight())/2.0),
                                 (int) (gridContainer.getVisibleRect().getWidth())-2,
                                 1);
        gridContainer.scrollRectToVisible(rect);
    }

    /**
     * Makes the keyboard holder as wide as the grid container's preferred width, so both scroll
     * over the same extent.
     */
    public final void updateLayout() {
        keyboard.refresh();
        pianoRoll.revalidate();
        pianoRoll.repaint();
        keyboardHolder.setPreferredSize(new Dimension((int) gridContainer.getPreferredSize().getWidth(),
                                                            keyboard.getPreferredSize().height));
        keyboard.revalidate();
        keyboard.repaint();
    }

    /**
     * Works only when stopped: the playhead goes to time 0 and the grid scrolls to its pixel at
     * the current vertical position. Any range is committed and then collapsed.
     */
    public final void scrollToStart() {
        if (!songModel.playing) {
            zoomModel.setScale(0.0);
            Rectangle rectangle = pianoRoll.getVisibleRect();
            gridContainer.scrollRectToVisible(new Rectangle(zoomModel.pixel(), (int) rectangle.getY(), 1,
                                                         rectangle.height));
            if (pianoRoll.selStart != pianoRoll.selEnd)
                syncSelectionBounds();
            pianoRoll.selStart=zoomModel.pixel();
            pianoRoll.selEnd=zoomModel.pixel();
        }
    }

    @Override
    public final void componentMoved(ComponentEvent componentevent) {
        if (componentevent.getSource() == keyboardHolder) {
            Rectangle rectangle = keyboardHolder.getVisibleRect();
            Rectangle gridRect= gridContainer.getVisibleRect();
            rectangle.setBounds(gridRect.x, rectangle.y,
                    gridRect.width, rectangle.height);
            if (!syncingScroll) {
                syncingScroll = true;
                gridContainer.scrollRectToVisible(rectangle);
                syncingScroll = false;
            }
        } else if (componentevent.getSource() == gridContainer) {
            Rectangle rectangle = gridContainer.getVisibleRect();
            rectangle.setBounds(0, (int) (rectangle.getY()), 1, rectangle.height);
            if (!syncingScroll) {
                syncingScroll = true;
                keyboardHolder.scrollRectToVisible(rectangle);
                syncingScroll = false;
            }
            rectangle=gridContainer.getVisibleRect();
            rectangle.setBounds((int) (rectangle.getX()), 0, rectangle.width, 1);
            Rectangle rollRect= pianoRoll.getVisibleRect();
            if ((rollRect.getX() != scrollOrigin.x
                 || rollRect.getY() != scrollOrigin.y)
                && !(rollRect.getX() > scrollOrigin.x+rollRect.width/2)
                && !(rollRect.getX() < scrollOrigin.x-rollRect.width/2)
                && !(rollRect.getY() > scrollOrigin.y+rollRect.height/2.0)) {
                rollRect.getY();
                int originY = scrollOrigin.y;
                double halfHeight = rollRect.height/2.0;
            }
            int left=gridContainer.getVisibleRect().x;
            channelPanel.offset=left/Counters.scale.factor;
            channelPanel.revalidate();
            channelPanel.repaint();
            timelinePanel.offset=left/Counters.scale.factor;
            timelinePanel.revalidate();
            timelinePanel.repaint();
            tempoPanel.position=left/Counters.scale.factor;
            tempoPanel.revalidate();
            tempoPanel.repaint();
            // Runs after every grid move, once the three rulers have their new offset.
            changeListener.changed();
        }
    }

    @Override
    public final void componentResized(ComponentEvent componentevent) {}

    @Override
    public final void componentShown(ComponentEvent componentevent) {}

    @Override
    public final void componentHidden(ComponentEvent componentevent) {}

    /**
     * Each mode setter sets the same cursor on the grid container and the roll and stores the
     * state. load and loadSequence rely on these state numbers.
     */
    public final void setSelectMode() {
        gridContainer.setCursor(CursorSettings.defaultCursor);
        pianoRoll.setCursor(CursorSettings.defaultCursor);
        editMode.state=(byte) 0;
    }

    /**
     * State 1 keeps the default cursor. mousePressed uses this state to start a range selection on
     * the roll.
     */
    public final void setDrawMode() {
        gridContainer.setCursor(CursorSettings.defaultCursor);
        pianoRoll.setCursor(CursorSettings.defaultCursor);
        editMode.state=(byte) 1;
    }

    /**
     * State 2 shows the hand cursor. Presses on a note in this state start a drag.
     */
    public final void setMoveMode() {
        gridContainer.setCursor(CursorSettings.handCursor);
        pianoRoll.setCursor(CursorSettings.handCursor);
        editMode.state=(byte) 2;
    }

    /**
     * State 3 shows the text cursor. Presses on notes start drags, and clicks on the roll add
     * notes.
     */
    public final void setEraseMode() {
        gridContainer.setCursor(CursorSettings.textCursor);
        pianoRoll.setCursor(CursorSettings.textCursor);
        editMode.state=(byte) 3;
    }

    /**
     * Opens a chooser in AppPaths.lastSaveDir and, on approval, opens the chosen file. Cancelling
     * returns false.
     */
    public final boolean openFileDialog() {
        JFileChooser chooser = new JFileChooser(AppPaths.lastSaveDir);
        // Removing the all-files filter and adding it back after the MIDI filter leaves the MIDI
        // filter listed first.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new MidiFileFilter());
        chooser.setAcceptAllFileFilterUsed(true);
        if (chooser.showOpenDialog(MidiManager.mainWindow) == JFileChooser.APPROVE_OPTION)
            return openFile(chooser.getSelectedFile());
        return false;
    }

    /**
     * Opens file through the library locator and then reads the tempo and time signature from the
     * song's sequence, if the roll has one. A file that does not exist only shows a message and
     * returns false.
     */
    public final boolean openFile(File file) {
        if (!file.exists()) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 2496618997229584130L, -5539590055590364552L, -8364285611092797974L, 9082370438870086797L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -6310363541680489984L, 1377223793179337762L }).toString()), 0);
            return false;
        }
        int i;
        // A file already in the library is replaced by the entry's own File object before it is
        // processed.
        if ((i = ExportUtils.indexOf(file))
            >= 0)
            file = ExportUtils.entry(i).file;
        ExportUtils.locator.process(file, null, null, 0.0F, 0.0F, null, null, true, false, false, false, true,
                                       null);
        songModel.seek(zoomModel.scale);
        AppPaths.lastSaveDir = file.getParent();
        if (pianoRoll.song != null && pianoRoll.song.getSequence() != null) {
            double d = 0.0;
            Sequence sequence = pianoRoll.song.getSequence();
            // Looks for tempo meta events (type 81, length 3, six bytes in all). Each track is
            // scanned from its end, and every match overwrites d, so the last one found wins. For
            // example, bytes 07 A1 20 give 500000 microseconds per beat.
            for (int trackIndex = 0; trackIndex < sequence.getTracks().length; trackIndex++) {
                for (int eventIndex = sequence.getTracks()[trackIndex].size() - 1; eventIndex >= 0; eventIndex--) {
                    MidiEvent event;
                    MidiMessage message;
                    if ((event = sequence.getTracks()[trackIndex].get(eventIndex)).getMessage().getStatus() == 255
                        && (message = event.getMessage()).getMessage()[1] == 81
                        && message.getMessage()[2] == 3 && message.getMessage().length == 6)
                        d = ((message.getMessage()[3] & 0xff) << 16) + ((message.getMessage()[4] & 0xff) << 8)
                            + (message.getMessage()[5] & 0xff);
                }
            }
            if (d > 0.0) {
                tempoPanel.model.setMicrosPerBeat((long) d);
                // Beat length in seconds, times 4, divided by Counters.tempoBase and scaled by
                // Counters.scale.factor. For example, 500000 gives 4 × 0.5 / tempoBase × factor.
                Counters.tempo=4.0*(d/1000000.0)/Counters.tempoBase*Counters.scale.factor;
            }
            int numerator = 4;
            int denominator = 4;
            // Time signatures are meta type 88 with four data bytes. The denominator is 2 raised
            // to the second byte; for example, 3 and 3 give 3/8. Without one, 4/4 is kept.
            for (int trackIndex = 0; trackIndex < sequence.getTracks().length; trackIndex++) {
                for (int eventIndex = sequence.getTracks()[trackIndex].size() - 1; eventIndex >= 0; eventIndex--) {
                    MidiEvent event;
                    MidiMessage message;
                    if ((event = sequence.getTracks()[trackIndex].get(eventIndex)).getMessage().getStatus() == 255
                        && (message = event.getMessage()).getMessage()[1] == 88
                        && message.getMessage()[2] == 4 && message.getMessage().length == 7) {
                        numerator = message.getMessage()[3];
                        denominator = (int) Math.pow(2.0, message.getMessage()[4]);
                    }
                }
            }
            tempoPanel.model.setCount(numerator);
            tempoPanel.model.setBlockSize(denominator);
            tempoPanel.revalidate();
            tempoPanel.repaint();
            pianoRoll.repaint();
        }
        return true;
    }

    /**
     * Writes to the library entry's saved file when there is one. Otherwise it falls back to
     * saveAs. After writing, it reloads the song from that file, adds it to the recent files,
     * tells the callback, and relinks the entry's working file to the saved file.
     */
    public final boolean saveSong(ActionListener mixerPanel, SaveCallback songfiles) {
        double d = pianoRoll.song.getSequence().getMicrosecondLength()/1000000.0/pianoRoll.song.getSequence().getTickLength();
        Vector vector = new Vector(0);
        int i;
        if ((i = ExportUtils.indexOf(new File(pianoRoll.song.getPath())))
            < 0)
            return saveAs((ActionListener) mixerPanel, songfiles);
        if (ExportUtils.entry(i).savedFile == null)
            return saveAs((ActionListener) mixerPanel, songfiles);
        // A failed write returns false before anything is reloaded or relinked.
        if (pianoRoll.saveTo(ExportUtils.entry(i).savedFile,
                              soundFile)
            != true)
            return false;
        loadSequence(ExportUtils.entry(i).savedFile.getPath(), null);
        for (int index= 0; index < vector.size(); index++) {
            boolean found= false;
            for (int trackIndex= 0;
                 trackIndex < pianoRoll.song.getSequence().getTracks().length && !found;
                 trackIndex++) {
                if (0 < pianoRoll.song.getSequence().getTracks()[trackIndex].size() && !found) {
                    NoteCursor cursor
                        = (NoteCursor) vector.get(index);
                    throw new NullPointerException();
                }
            }
        }
        AppPaths
            .addRecentFile(new File(pianoRoll.song.getPath()));
        songfiles.save(mixerPanel);
        if (i >= 0) {
            ExportUtils.locator
                .relink(ExportUtils.entry(i).file,
                            ExportUtils.entry(i).savedFile);
            ExportUtils.entry(i).enabled = true;
            ExportUtils.entry(i).pending = true;
        }
        return true;
    }

    /**
     * Asks for a target file, appending an extension when needed and confirming an overwrite, then
     * writes the song there. For library songs it points the entry at the new file and deletes the
     * previous file when needed. Cancelling either dialog returns true, so callers see it as done
     * rather than failed.
     */
    public final boolean saveAs(ActionListener actionlistener, SaveCallback songfiles) {
        int i= (pianoRoll.song.getFile() == null ? -1
                 : ExportUtils.indexOf(new File(pianoRoll.song.getPath())));
        File file= null;
        if (i >= 0 && ExportUtils.entry(i).savedFile != null)
            file = new File(ExportUtils.entry(i).savedFile
                                .getPath());
        JFileChooser chooser = new JFileChooser(AppPaths.lastSoundDir);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new MidiFileFilter());
        chooser.setAcceptAllFileFilterUsed(true);
        if (file != null)
            chooser.setSelectedFile(file);
        int result = chooser.showSaveDialog(null);
        if (result != JFileChooser.APPROVE_OPTION)
            return true;
        File selectedFile = chooser.getSelectedFile();
        String extension = null;
        String name=selectedFile.getName();
        int dot;
        // An extension exists only when the last dot is neither the first nor the last character.
        // So "song", ".mid" and "song." all get the suffix appended, while "song.MID" keeps its
        // name.
        if ((dot = name.lastIndexOf('.')) > 0
            && dot < name.length()-1)
            extension
                = name.substring(dot+1).toLowerCase();
        if (extension == null)
            selectedFile = new File(selectedFile.getPath()+new LongArrayString(new long[] { -4085468270992183022L, -3694240468131522017L }).toString());
        if (selectedFile.exists()) {
            Object[] objects
                = { StringDecoder2.decode(new LongArrayString(new long[] { 552428313415468737L, 8807439178516591192L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { -7331011819564031461L, -6949791296300742217L }).toString()) };
            // Only option 0 overwrites an existing file. Any other answer leaves it untouched and
            // returns true.
            if (Dialogs.showOption(StringDecoder2.decode(new LongArrayString(new long[] { 9068492136565142286L, -896887049351507364L, 2052597352096871649L, -7282364255236000097L, -7092221480815331564L, 7143902676404433016L, -5644140401064005306L, 3648213422251080204L }).toString()),
                                   StringDecoder2.decode(new LongArrayString(new long[] { -6988266209503850618L, -1076484685475789235L }).toString()), 0,
                                   3,
                                   null, objects, objects[1])
                != 0)
                return true;
        }
        // The song takes the new file before writing, so later path lookups use the new name.
        pianoRoll.song.setFile(selectedFile);
        if (pianoRoll.saveTo(selectedFile, soundFile) != true)
            return false;
        AppPaths.lastSoundDir = selectedFile.getParent();
        AppPaths
            .addRecentFile(new File(pianoRoll.song.getPath()));
        songfiles.save(actionlistener);
        boolean bool= false;
        // bool marks when the previous file is a separate working copy: no saved file yet, or a
        // saved path different from the entry's file. That file is deleted after relinking, and a
        // failure is only logged.
        if (i >= 0) {
            if (ExportUtils.entry(i).savedFile == null)
                bool= true;
            else if (!ExportUtils.entry(i).savedFile.getPath()
                           .equals(ExportUtils.entry(i).file.getPath()))
                bool= true;
            File previousFile = ExportUtils.entry(i).file;
            ExportUtils.entry(i).savedFile
                = selectedFile;
            ExportUtils.entry(i).enabled = false;
            ExportUtils.entry(i).file = selectedFile;
            ExportUtils.locator
                .relink(previousFile, ExportUtils.entry(i).savedFile);
            if (ExportUtils.entry(i) != null)
                ExportUtils.entry(i).pending = true;
            if (bool && previousFile.exists() && FileUtils.deleteFile(previousFile, false) != true)
                ErrorLog.log(new LongArrayString(new long[] { 3938182011172719529L, 7644522413798066349L, -5190245014546547781L, -1953716453287123139L, 4685958232000697004L, 2831416886867195019L, -6629792401231418489L, 163200829490388778L }).toString()+previousFile.getName());
        }
        ExportUtils.locator.process(selectedFile, null, null, 0.0F, 0.0F,
                                       null, null, true, false, false, false, true, null);
        return true;
    }

    /**
     * Drops the current song from the library, deleting its working file when it differs from the
     * saved file or was never saved. Then it loads the first remaining entry that is a MIDI file.
     * Failing that, it writes the current sequence to a new unique file under the data folder and
     * loads that.
     */
    public final boolean closeCurrent() {
        File file;
        int i;
        if ((i = ExportUtils.indexOf
                 (file = new File(pianoRoll.song.getFile().getPath())))
            >= 0) {
            if (ExportUtils.entry(i).savedFile == null) {
                if (file.exists() && FileUtils.deleteFile(file, false) != true)
                    ErrorLog.log(new LongArrayString(new long[] { -1065199583000133211L, -8121315022234028387L, 1842083254788363397L, -3928835993884504117L, 4788650134651689359L, 2484118765090671558L, -7857624539109880022L, -8224596965280199055L, -5010664774475668011L }).toString());
            } else if (!ExportUtils.entry(i).file.getPath()
                             .equals(ExportUtils.entry(i).savedFile.getPath())
                       && file.exists()
                       && FileUtils.deleteFile(file, false) != true)
                ErrorLog.log(new LongArrayString(new long[] { -1065199583000133211L, -8121315022234028387L, 1842083254788363397L, -3928835993884504117L, 4788650134651689359L, 2484118765090671558L, -7857624539109880022L, -8224596965280199055L, -5010664774475668011L }).toString());
        }
        // The file is forgotten whether or not it was an indexed entry.
        ExportUtils.forget(file);
        if (ExportUtils.entries.size() > 0) {
            MidiFileFilter filter = new MidiFileFilter();
            int index = 0;
            // Finds the first entry whose file passes MidiFileFilter. For example, entries
            // [notes.txt, song.mid] give index 1. When no entry passes, index ends equal to the
            // entry count.
            for (File candidate = ExportUtils.entry(0).file;
                 index < ExportUtils.entries.size()
                  && !filter.accept(candidate);
                 candidate = ExportUtils.entry(index).file) {
                index++;
                if (index >= ExportUtils.entries.size())
                    break;
            }
            if (index >= ExportUtils.entries.size()) {
                resetView();
                String directory = AppPaths.getDataDir();
                // The same system property value is appended to the data directory when the
                // directory does not already end with it.
                if (!directory.endsWith
                        (System.getProperty(new LongArrayString(new long[] { -4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString())))
                    directory+= System.getProperty(new LongArrayString(new long[] { -4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString());
                String subDirectory = directory+new LongArrayString(new long[] { -4740962700389847603L, 124583055953004554L, 4188279908385357997L }).toString();
                String fileName
                    = PathUtil
                          .uniquePath(subDirectory
                                   +new LongArrayString(new long[] { 2569721796894553055L, -5550783628098510940L }).toString(), true);
                try {
                    // Writes with the first MIDI file type the system supports for this sequence,
                    // then loads and registers the new file. On an IO error the method still
                    // returns true after logging.
                    int[] types = MidiSystem.getMidiFileTypes(pianoRoll.song.getSequence());
                    MidiSystem.write(pianoRoll.song.getSequence(),
                                     types[0],
                                     new File(fileName));
                    loadSequence(fileName, null);
                    File newFile= new File(fileName);
                    ExportUtils.locator.process(newFile, null, null, 0.0F, 0.0F, null, null, false, false, true, false,
                                                   true, null);
                    return true;
                } catch (IOException ioexception) {
                    ErrorLog.log(new LongArrayString(new long[] { -7587261988889993612L, 4147997584251199988L, -9016850801300978301L, 6217306315088870914L, 7657730303789315963L, 5613367220105876483L }).toString()+ioexception);
                    return true;
                }
            }
            loadSequence(ExportUtils.entry(index).file.getPath(), null);
            return true;
        }
        // Reached when the library is empty after forgetting. The current sequence is written to a
        // new unique file, which is then loaded and registered the same way.
        resetView();
        String directory = AppPaths.getDataDir();
        if (!directory.endsWith
                (System.getProperty(new LongArrayString(new long[] { -4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString())))
            directory+= System.getProperty(new LongArrayString(new long[] { -4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString());
        String subDirectory = directory+new LongArrayString(new long[] { -4740962700389847603L, 124583055953004554L, 4188279908385357997L }).toString();
        // The second argument to uniquePath differs from the one used in the branch above.
        String fileName
            = PathUtil
                  .uniquePath(subDirectory
                            +new LongArrayString(new long[] { 1777248877007304930L, 8116361559301612801L }).toString(), false);
        try {
            int[] types= MidiSystem.getMidiFileTypes(pianoRoll.song.getSequence());
            MidiSystem.write(pianoRoll.song.getSequence(),
                             types[0],
                             new File(fileName));
            loadSequence(fileName, null);
            File newFile = new File(fileName);
            ExportUtils.locator.process(newFile, null, null, 0.0F, 0.0F,
                                           null, null, false, false, true, false, true, null);
        } catch (IOException ioexception) {
            ErrorLog.log(new LongArrayString(new long[] { -7587261988889993612L, 4147997584251199988L, -9016850801300978301L, 6217306315088870914L, 7657730303789315963L, 5613367220105876483L }).toString()+ioexception);
        }
        return true;
    }

    /**
     * Edits the first highlighted note in a modal dialog seeded with its preset, key, velocity,
     * beat and pitch. On confirm it assigns the sample again, updates the model, keeps the last
     * length and velocity as defaults, and records the edit. It returns true only when confirmed
     * and applied.
     */
    public final boolean editSelectedNote() {
        Vector vector= new Vector(0);
        for (int i=0; i < soundFile.presets.size(); i++)
            vector.add(soundFile.presetAt(i).name);
        RoundedPanel samplePanel
            = null;
        for (int i=0;
             i < pianoRoll.getComponentCount() && samplePanel == null;
             i++) {
            if (pianoRoll.getComponent(i) instanceof RoundedPanel) {
                if (((RoundedPanel) pianoRoll.getComponent(i)).highlighted)
                    samplePanel
                        = (RoundedPanel) pianoRoll.getComponent(i);
            }
        }
        if (samplePanel == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 4057411043108383487L, 1326784389872396340L, -3356600162174775046L, 123978501212912657L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
            return false;
        }
        if (samplePanel.model == null) {
            ErrorLog.log(new LongArrayString(new long[] { 1495491328562987960L, -5939458245409373900L, 1632702714436270929L, -6259108495669729186L, 813758762593506950L, -1716095091931431552L, 5523017759708188654L, -4910685602145383554L }).toString());
            return false;
        }
        // The dialog starts on the preset whose program and bank match the note, or on preset 0
        // when none does.
        int i=0;
        for (int preset= 0; preset< soundFile.presets.size(); preset++) {
            if (samplePanel.model.program == soundFile.presetAt(preset).program
                && samplePanel.model.bank == soundFile.presetAt(preset).bank) {
                i = preset;
                break;
            }
        }
        TimeRangeDialog tone
            = new TimeRangeDialog(MidiManager.mainWindow,
                                  vector,
                                  i,
                                  false,
                                  samplePanel.model.getNote(),
                                  samplePanel.model.getVelocity(),
                                  samplePanel.model.getBeat(),
                                  samplePanel.model.getPitch());
        tone.setModal(true);
        tone.setLocationRelativeTo(this);
        tone.setVisible(true);
        if (tone.confirmed) {
            NoteEditRecord editRec=new NoteEditRecord(pianoRoll, soundFile);
            editRec.note=samplePanel.model.getNote();
            editRec.channel=samplePanel.model.channel;
            editRec.program=samplePanel.model.program;
            editRec.bank=samplePanel.model.bank;
            editRec.start=samplePanel.model.startTick;
            editRec.length=samplePanel.model.length;
            // The sample is assigned from preset i, found before the dialog, using the key and
            // velocity chosen in the dialog. A failure shows a message and leaves the model as it
            // was.
            int bank=soundFile.presetAt(i).bank;
            if (soundFile.assign
                 (samplePanel.model,
                  soundFile.presetAt(i).program,
                  tone.getComboValue(), tone.getSpinnerValue(),
                  bank, 1.0F)
                 != true) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -6329275633307974347L, 453683623732321300L, -3292069664112447645L, 3153464161054178390L, 6784161535586718138L, -1868960730235482965L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
                return false;
            }
            samplePanel.model
                .setNote(tone.getComboValue());
            samplePanel.model
                .setVelocity(tone.getSpinnerValue());
            // Dialog times are in time units and are divided by the tick scale. endTime becomes
            // the length.
            samplePanel.model
                .startTick = (long) (tone.startTime/pianoRoll.song.getTickScale());
            samplePanel.model.length
                = (long) (tone.endTime/pianoRoll.song.getTickScale());
            samplePanel.setHighlighted(true);
            // The edited length and velocity become the defaults for new notes from clicks and
            // from insertNote.
            NoteData.lastLength = tone.endTime;
            MidiSong.snapValue=tone.getSpinnerValue();
            editRec.newNote = samplePanel.model
                                       .getNote();
            editRec.newChannel
                = samplePanel.model.channel;
            editRec.newStart
                = samplePanel.model.startTick;
            int entryIndex;
            // The edit enters the history only when the song file is tracked and indexed.
            if (ExportUtils.isTracked(pianoRoll.song.getFile())
                && ((entryIndex = ExportUtils.indexOf(pianoRoll.song.getFile()))
                    >= 0))
                EditHistory
                    .addEntry(new Object[]{editRec}, StringDecoder2.decode(new LongArrayString(new long[] { 4336859781850695328L, 1945010369384809073L, -7823768260230867305L }).toString()),
                              (byte) 3, ExportUtils.entry(entryIndex).historyId,
                              null);
            pianoRoll.revalidate();
            pianoRoll.repaint();
            refresher.refresh();
            return true;
        }
        return false;
    }

    /**
     * Adds a note chosen in a modal dialog. The dialog is seeded with key 60, the last velocity,
     * beat 0 and pitch 0.5, or with the values of the first highlighted note. The preset selected
     * in the list preselects the dialog, and preset 0 is used when no name matches.
     */
    public final boolean insertNote() {
        Vector vector= new Vector(0);
        for (int i=0; i < soundFile.presets.size(); i++)
            vector.add(soundFile.presetAt(i).name);
        RoundedPanel samplePanel=new RoundedPanel(this, this);
        NoteData note=new NoteData(pianoRoll.song.getTickScale());
        samplePanel.model=note;
        int key = 60;
        int velocity=MidiSong.snapValue;
        double d = 0.0;
        double pitch = 0.5;
        for (int index=0;
             index < pianoRoll.getComponentCount();
             index++) {
            if (pianoRoll.getComponent(index) instanceof RoundedPanel) {
                if (((RoundedPanel) pianoRoll.getComponent(index)).highlighted) {
                    NoteData selected = ((RoundedPanel) pianoRoll.getComponent(index)).model;
                    key = selected.getNote();
                    velocity = selected.getVelocity();
                    d = selected.getBeat();
                    pitch = selected.getPitch();
                    break;
                }
            }
        }
        int selectedPreset = 0;
        for (int preset= 0; preset < soundFile.presets.size(); preset++) {
            if (soundFile.presetAt(preset).name
                    .equals(trackListPanel.itemList.getModel().getElementAt(trackListPanel.itemList.getSelectedIndex()))) {
                selectedPreset = preset;
                int presetProgram = soundFile.presetAt(preset).program;
                int presetBank = soundFile.presetAt(preset).bank;
                break;
            }
        }
        TimeRangeDialog tone
            = new TimeRangeDialog(MidiManager.mainWindow,
                                  vector, selectedPreset, true, key,
                                  velocity, d, pitch);
        tone.setModal(true);
        tone.setLocationRelativeTo(this);
        tone.setVisible(true);
        if (tone.confirmed) {
            // The record is taken from the fresh model before any field is set, so its old values
            // are the model's defaults.
            NoteEditRecord editRec = new NoteEditRecord(pianoRoll, soundFile);
            editRec.note = samplePanel.model.getNote();
            editRec.channel = samplePanel.model.channel;
            editRec.program = samplePanel.model.program;
            editRec.bank = samplePanel.model.bank;
            editRec.start = samplePanel.model.startTick;
            editRec.length = samplePanel.model.length;
            int channel = -1;
            int chosen = tone.sourceCombo
                             .getSelectedIndex();
            int program = soundFile.presetAt(chosen).program;
            int bank = soundFile.presetAt(chosen).bank;
            // Channel choice: the first other note with the same program and bank gives its
            // channel. Otherwise the lowest channel used by no note at all is chosen. With all 16
            // in use, a message is shown and nothing is added.
            for (int index = 0;
                 index < pianoRoll.getComponentCount() && channel < 0;
                 index++) {
                if ((pianoRoll.getComponent(index) instanceof RoundedPanel)
                    && (pianoRoll.getComponent(index)
                        != samplePanel)
                    && program
                           == ((RoundedPanel) pianoRoll.getComponent(index)).model
                                   .program
                    && bank
                           == ((RoundedPanel) pianoRoll.getComponent(index)).model
                                   .bank)
                    channel = ((RoundedPanel) pianoRoll.getComponent(index)).model
                                 .channel;
            }
            if (channel < 0) {
                boolean[] used = new boolean[16];
                for (int ch = 0; ch < 16; ch++)
                    used[ch] = false;
                for (int index= 0;
                     index < pianoRoll.getComponentCount();
                     index++) {
                    if ((pianoRoll.getComponent(index) instanceof RoundedPanel)
                        && (pianoRoll.getComponent(index)
                            != samplePanel))
                        used[((RoundedPanel) pianoRoll.getComponent(index)).model
                                   .channel]
                            = true;
                }
                for (int ch= 0; ch < 16; ch++) {
                    if (!used[ch]) {
                        channel= ch;
                        break;
                    }
                }
            }
            if (channel < 0) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 7097965381514886970L, -7403873045966797205L, 4185784065425818878L, -6353634418906818168L, -1834336781621566399L, -8139802409926082493L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
                return false;
            }
            samplePanel.model.setChannel(channel);
            // The sample is assigned with the dialog's key and the model's current velocity. The
            // dialog's velocity is set only afterwards.
            if (soundFile.assign
                 (samplePanel.model, program,
                  tone.getComboValue(),
                  samplePanel.model.getVelocity(), bank, 1.0F)
                 != true) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -6329275633307974347L, 453683623732321300L, -3292069664112447645L, 3153464161054178390L, 6784161535586718138L, -1868960730235482965L }).toString()),
                                    StringDecoder2.decode(new LongArrayString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
                return false;
            }
            samplePanel.model.program = program;
            samplePanel.model.bank = bank;
            samplePanel.model.setNote(tone.getComboValue());
            samplePanel.model
                .setVelocity(tone.getSpinnerValue());
            samplePanel.model
                .startTick = (long) (tone.startTime
                                      /pianoRoll.song.getTickScale());
            samplePanel.model.length
                = (long) (tone.endTime
                           /pianoRoll.song.getTickScale());
            // A length that rounds to zero ticks is raised to 1.
            if (samplePanel.model.length == 0L)
                samplePanel.model.length= 1L;
            MidiSong.snapValue=tone.getSpinnerValue();
            editRec.newNote = samplePanel.model
                                       .getNote();
            editRec.newChannel
                = samplePanel.model.channel;
            editRec.newStart
                = samplePanel.model.startTick;
            int entryIndex;
            if (ExportUtils.isTracked(pianoRoll.song.getFile())
                && ((entryIndex = ExportUtils.indexOf(pianoRoll.song.getFile()))
                    >= 0))
                EditHistory
                    .addEntry(new Object[]{editRec}, StringDecoder2.decode(new LongArrayString(new long[] { 4336859781850695328L, 1945010369384809073L, -7823768260230867305L }).toString()),
                              (byte) 3, ExportUtils.entry(entryIndex).historyId,
                              null);
            // Trims the new note against notes with the same channel and key, exactly as
            // mouseClicked does. For example, a note at 100 of length 50 before one at 120 keeps
            // length 19.
            for (int index= 0;
                 index < pianoRoll.getComponentCount();
                 index++) {
                if ((pianoRoll.getComponent(index) instanceof RoundedPanel)
                    && (pianoRoll.getComponent(index)
                        != samplePanel)) {
                    RoundedPanel panel
                        = (RoundedPanel) (pianoRoll.getComponent(index));
                    if (samplePanel.model.startTick
                            < panel.model.startTick
                        && (samplePanel.model.startTick
                            + samplePanel.model.length)
                               >= panel.model.startTick
                        && (samplePanel.model.channel
                            == panel.model.channel)
                        && (samplePanel.model.getNote()
                            == panel.model.getNote())) {
                        long l = samplePanel.model.startTick;
                        long length = samplePanel.model.length;
                        while (l+length
                                >= panel.model.startTick)
                            length--;
                        while (length <= 0L) {
                            length++;
                            l--;
                        }
                        samplePanel.model.startTick
                            = l;
                        samplePanel.model.length
                            = length;
                    }
                    if (samplePanel.model.startTick
                            <= (panel.model.startTick
                                + panel.model.length)
                        && ((samplePanel.model.startTick
                             + samplePanel.model.length)
                            > (panel.model.startTick
                               + panel.model.length))
                        && (samplePanel.model.channel
                            == panel.model.channel)
                        && (samplePanel.model.getNote()
                            == panel.model.getNote())) {
                        long l = samplePanel.model.startTick;
                        long length = samplePanel.model.length;
                        while (!(l
                                > (panel.model.startTick
                                   + panel.model.length))) {
                            l++;
                            length--;
                        }
                        while (length <= 0L)
                            length++;
                        samplePanel.model.startTick
                            = l;
                        samplePanel.model.length
                            = length;
                    }
                }
            }
            // Every existing note loses its highlight, so the new note is the only highlighted one
            // once added.
            for (int index=0; index < pianoRoll.getComponentCount(); index++) {
                if (pianoRoll.getComponent(index) instanceof RoundedPanel)
                    ((RoundedPanel) pianoRoll.getComponent(index)).setHighlighted(false);
            }
            samplePanel.setHighlighted(true);
            pianoRoll.add(samplePanel);
            songModel.getChannel(note.channel).addSource(note);
            pianoRoll.revalidate();
            pianoRoll.repaint();
            refresher.refresh();
            return true;
        }
        return false;
    }

    /**
     * Deletes the first highlighted note, records an undo entry for tracked files, and moves the
     * highlight to the remaining note on the same channel nearest in beats. It returns false on
     * both the error and the success path.
     */
    public final boolean deleteSelectedNote() {
        RoundedPanel samplePanel
            = null;
        for (int i=0;
             i < pianoRoll.getComponentCount() && samplePanel == null;
             i++) {
            if (pianoRoll.getComponent(i) instanceof RoundedPanel) {
                if (((RoundedPanel) pianoRoll.getComponent(i)).highlighted)
                    samplePanel
                        = (RoundedPanel) pianoRoll.getComponent(i);
            }
        }
        if (samplePanel == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 4057411043108383487L, 1326784389872396340L, -3356600162174775046L, 123978501212912657L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
            return false;
        }
        int i;
        if (ExportUtils.isTracked(pianoRoll.song.getFile())
            && ((i = ExportUtils.indexOf(pianoRoll.song.getFile()))
                >= 0)) {
            ComponentRestoreAction action
                = new ComponentRestoreAction(this);
            action.items.add(samplePanel);
            EditHistory
                .addEntry(new Object[]{action}, StringDecoder2.decode(new LongArrayString(new long[] { -2277239203636045460L, -6612240084095211605L, -564314735981969814L, 759681018785611079L }).toString()),
                          (byte) 3, ExportUtils.entry(i).historyId, null);
        }
        // Removing the panel and its channel source together keeps the roll and playback in step.
        pianoRoll.remove(samplePanel);
        songModel.getChannel(samplePanel.model.channel).removeSource(samplePanel.model);
        double d = 0.0;
        int nearest=-1;
        // Nearness is the squared difference in beats, and ties keep the lowest index. For
        // example, after deleting at beat 4, notes at 3.5 and 5 give 0.25 and 1, so 3.5 is
        // highlighted. A channel with no notes left highlights nothing.
        for (int index=0; index < pianoRoll.getComponentCount(); index++) {
            if (pianoRoll.getComponent(index) instanceof RoundedPanel) {
                NoteData note
                    = ((RoundedPanel) pianoRoll.getComponent(index)).model;
                if (samplePanel.model.channel
                    == note.channel) {
                    double distance = (samplePanel.model.getBeat()-note.getBeat())
                                     *(samplePanel.model.getBeat()-note.getBeat());
                    if (nearest < 0 || d > distance) {
                        d = distance;
                        nearest = index;
                    }
                }
            }
        }
        if (nearest >= 0) {
            for (int index=0; index < pianoRoll.getComponentCount(); index++) {
                if (pianoRoll.getComponent(index) instanceof RoundedPanel)
                    ((RoundedPanel) pianoRoll.getComponent(index)).setHighlighted(false);
            }
            ((RoundedPanel) pianoRoll.getComponent(nearest)).setHighlighted(true);
        }
        pianoRoll.revalidate();
        pianoRoll.repaint();
        refresher.refresh();
        return false;
    }

    /**
     * Moves both ends of the first highlighted note to their nearest ruler gridlines, with a step
     * of tempoPanel.tickWidth, and records the change.
     */
    public final boolean reshapeSelectedNote() {
        RoundedPanel samplePanel
            = null;
        for (int i=0;
             i < pianoRoll.getComponentCount() && samplePanel == null;
             i++) {
            if (pianoRoll.getComponent(i) instanceof RoundedPanel) {
                if (((RoundedPanel) pianoRoll.getComponent(i)).highlighted)
                    samplePanel
                        = (RoundedPanel) pianoRoll.getComponent(i);
            }
        }
        if (samplePanel == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 4057411043108383487L, 1326784389872396340L, -3356600162174775046L, 123978501212912657L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
            return false;
        }
        NoteEditRecord editRec = new NoteEditRecord(pianoRoll, soundFile);
        editRec.note = samplePanel.model.getNote();
        editRec.channel = samplePanel.model.channel;
        editRec.program = samplePanel.model.program;
        editRec.bank = samplePanel.model.bank;
        editRec.start = samplePanel.model.startTick;
        editRec.length = samplePanel.model.length;
        double d = tempoPanel.tickWidth;
        // walk the grid until the distance to the note start stops shrinking
        double startGrid = 0.0;
        // Starts with the squared distance to 0 and steps forward while the squared distance to
        // the gridline shrinks. For example, beat 2.3 with step 0.5 improves up to 2.5 (0.04),
        // stops at 3.0 (0.49), and start becomes 2.5.
        double best = samplePanel.model.getBeat()
                      * samplePanel.model.getBeat();
        while (true) {
            startGrid += d;
            double diff = samplePanel.model.getBeat()-startGrid;
            if (!(best > diff * (samplePanel.model.getBeat()-startGrid)))
                break;
            best = (samplePanel.model.getBeat()-startGrid)
                   * (samplePanel.model.getBeat()-startGrid);
        }
        double start = startGrid-d;
        double endGrid = 0.0;
        // The end is found the same way from the note's end beat.
        double bestEnd = samplePanel.model.getEndBeat()
                         * samplePanel.model.getEndBeat();
        while (true) {
            endGrid += d;
            double diff = samplePanel.model.getEndBeat()-endGrid;
            if (!(bestEnd > diff * (samplePanel.model.getEndBeat()-endGrid)))
                break;
            bestEnd = (samplePanel.model.getEndBeat()-endGrid)
                      * (samplePanel.model.getEndBeat()-endGrid);
        }
        double end = endGrid-d;
        // When both ends land on the same gridline, the end is pushed one step later, so the note
        // keeps at least one grid step.
        if (end == start)
            end+= d;
        samplePanel.model.startTick
            = (long) (start/pianoRoll.song.getTickScale());
        samplePanel.model.length
            = (long) ((end-start)
                       /pianoRoll.song.getTickScale());
        editRec.newNote = samplePanel.model.getNote();
        editRec.newChannel = samplePanel.model.channel;
        editRec.newStart = samplePanel.model.startTick;
        int entryIndex;
        if (ExportUtils.isTracked(pianoRoll.song.getFile())
            && ((entryIndex = ExportUtils.indexOf(pianoRoll.song.getFile()))
                >= 0))
            EditHistory
                .addEntry(new Object[]{editRec}, StringDecoder2.decode(new LongArrayString(new long[] { 8574913197920403642L, -2120192639788967459L, -2701100063408785186L }).toString()),
                          (byte) 3, ExportUtils.entry(entryIndex).historyId,
                          null);
        pianoRoll.revalidate();
        pianoRoll.repaint();
        refresher.refresh();
        return true;
    }

    /**
     * Shows the text of the first meta event of type 2 found in track order in an input dialog, or
     * an empty text when none exists. On accept, that event is removed and a new type-2 event with
     * the entered text is added at tick 0 of track 0.
     */
    public final boolean editLyric() {
        if (pianoRoll.song.getSequence() == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -7077457550061799269L, -5907674915917486121L, -6424168650745636494L, 7444482083124900422L, -7323780065681567163L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -6177023503599455583L, -1140466074908773651L }).toString()), 0);
            return false;
        }
        Sequence sequence
            = pianoRoll.song.getSequence();
        String s= "";
        MidiEvent midievent= null;
        boolean bool= false;
        Track track= null;
        if (sequence != null) {
            for (int i= 0;
                 i < sequence.getTracks().length && !bool;
                 i++) {
                track = sequence.getTracks()[i];
                for (int eventIndex= 0;
                     eventIndex < track.size() && !bool;
                     eventIndex++) {
                    midievent=track.get(eventIndex);
                    if (midievent.getMessage().getStatus() == 255) {
                        byte[] is=midievent.getMessage().getMessage();
                        if (is[1] == 2) {
                            // The text starts at byte 3, after the status, the type and a single
                            // length byte.
                            byte[] text=new byte[is.length-3];
                            for (int k= 0; k < text.length; k++)
                                text[k] = is[k+3];
                            s=new String(text);
                            bool=true;
                        }
                    }
                }
            }
        }
        InputDialog data=new InputDialog(s, MidiManager.mainWindow);
        data.setModal(true);
        data.setLocationRelativeTo(this);
        data.setVisible(true);
        if (data.accepted) {
            char[] chars=data.inputField.getText().toCharArray();
            byte[] is=new byte[chars.length];
            // Each char keeps only its low 8 bits when cast to byte.
            for (int i= 0; i < is.length; i++)
                is[i] = (byte) chars[i];
            MetaMessage metamessage= new MetaMessage();
            try {
                metamessage.setMessage(2, is, is.length);
            } catch (InvalidMidiDataException invalidmididataexception) {
                ErrorLog.log(new LongArrayString(new long[] { 6965935985978656439L, 2167036235882292031L, 7042221771534294692L, -6427191361507133865L, 6212193979505571686L, 6011607176435222411L, 1723203177875399936L, 8177503282215298487L }).toString()+invalidmididataexception);
                return false;
            }
            // The old event is removed only when one was found. A new one is always added to track
            // 0.
            if (bool && track != null)
                track.remove(midievent);
            if (sequence != null) {
                sequence.getTracks()[0].add(new MidiEvent(metamessage, 0L));
                refresher.refresh();
            }
            return true;
        }
        return false;
    }

    /**
     * Applies a confirmed tempo and time-signature dialog. It replaces every tempo and
     * time-signature meta event with one of each at tick 0 of track 0, marks the song changed, and
     * rescales every note's start and length by the ratio of new to old beat length.
     */
    public final void editSongSettings() {
        SettingsDialog2 dialog
            = new SettingsDialog2(tempoPanel.model, false, true, MidiManager.mainWindow);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if (dialog.confirmed) {
            // An undo entry holding the tempo panel is added when isChangeAllowed returns false
            // for the new settings. Its stamp is 0.
            if (!tempoPanel.model.isChangeAllowed(dialog.settings)) {
                Object[] objects= { tempoPanel };
                EditHistory
                    .addEntry(objects, StringDecoder2.decode(new LongArrayString(new long[] { -8938715035705638452L, 619076412415453927L, 622360611130207994L, -1163774533194602888L, 7611735648505075901L }).toString()), (byte) 3, 0, null);
            }
            double oldTempo
                = tempoPanel.model.step/1000000.0;
            tempoPanel.model.copyFrom(dialog.settings);
            tempoPanel.revalidate();
            tempoPanel.repaint();
            double newTempo
                = tempoPanel.model.step/1000000.0;
            // The same formula as in openFile: beat seconds × 4 / tempoBase × scale factor.
            Counters.tempo
                = newTempo*4.0/Counters.tempoBase*Counters.scale.factor;
            pianoRoll.beatsPerBar
                = tempoPanel.model.count;
            pianoRoll.beatUnit
                = tempoPanel.model.divisor;
            if (pianoRoll.song != null
                && pianoRoll.song.getSequence() != null) {
                Sequence sequence
                    = pianoRoll.song.getSequence();
                // Every tempo event (meta type 81) in every track is removed, scanning backwards
                // so removals do not skip events.
                for (int trackIndex= 0; trackIndex < sequence.getTracks().length; trackIndex++) {
                    for (int eventIndex= sequence.getTracks()[trackIndex].size() - 1; eventIndex >= 0; eventIndex--) {
                        MidiEvent event;
                        if ((event = sequence.getTracks()[trackIndex].get(eventIndex)).getMessage().getStatus() == 255
                            && event.getMessage().getMessage()[1] == 81)
                            sequence.getTracks()[trackIndex].remove(event);
                    }
                }
                if (sequence.getTracks().length > 0) {
                    try {
                        MetaMessage metamessage= new MetaMessage();
                        byte[] is= new byte[3];
                        // Microseconds per beat are stored as three big-endian bytes. For example,
                        // 600000 becomes 09 27 C0.
                        is[0]
                            = (byte) (((long) (newTempo*1000000.0)
                                       & 0xff0000L)
                                      >>> 16);
                        is[1]
                            = (byte) (((long) (newTempo*1000000.0)
                                       & 0xff00L)
                                      >>> 8);
                        is[2]
                            = (byte) ((long) (newTempo*1000000.0)
                                      & 0xffL);
                        metamessage
                            .setMessage(81, is, is.length);
                        MidiEvent event
                            = new MidiEvent(metamessage, 0L);
                        sequence.getTracks()[0].add(event);
                    } catch (InvalidMidiDataException invalidmididataexception) {
                        ErrorLog.log(new LongArrayString(new long[] { 7650500796962760613L, 3266664455564108663L, -8906417304180611714L, -4940891012365441084L, 9165305522253665901L, -2871211282017080160L, 3373477033786166754L }).toString()
                                +invalidmididataexception);
                    }
                }
            }
            if (pianoRoll.song != null
                && pianoRoll.song.getSequence() != null) {
                Sequence sequence
                    = pianoRoll.song.getSequence();
                for (int trackIndex= 0; trackIndex < sequence.getTracks().length; trackIndex++) {
                    for (int eventIndex= sequence.getTracks()[trackIndex].size() - 1; eventIndex >= 0; eventIndex--) {
                        MidiEvent event;
                        if ((event = sequence.getTracks()[trackIndex].get(eventIndex)).getMessage().getStatus() == 255
                            && event.getMessage().getMessage()[1] == 88)
                            sequence.getTracks()[trackIndex].remove(event);
                    }
                }
                if (sequence.getTracks().length > 0) {
                    try {
                        MetaMessage metamessage= new MetaMessage();
                        byte[] is= new byte[4];
                        is[0]
                            = (byte) tempoPanel.model.count;
                        // The denominator is stored as a power of two: 1, 2, 4, 8, 16 and 32 give
                        // 0 to 5. Any other divisor is written as 4, which means 16.
                        switch (tempoPanel.model.divisor) {
                        case 1:
                            is[1] = 0;
                            break;
                        case 2:
                            is[1] = 1;
                            break;
                        case 4:
                            is[1] = 2;
                            break;
                        case 8:
                            is[1] = 3;
                            break;
                        case 16:
                            is[1] = 4;
                            break;
                        case 32:
                            is[1] = 5;
                            break;
                        default:
                            is[1] = 4;
                            break;
                        }
                        is[2] = 24;
                        is[3] = 8;
                        metamessage
                            .setMessage(88, is, is.length);
                        MidiEvent event
                            = new MidiEvent(metamessage, 0L);
                        sequence.getTracks()[0].add(event);
                    } catch (InvalidMidiDataException invalidmididataexception) {
                        ErrorLog.log(new LongArrayString(new long[] { 7650500796962760613L, 3266664455564108663L, -8906417304180611714L, -4940891012365441084L, 9165305522253665901L, -2871211282017080160L, 3373477033786166754L }).toString()
                                +invalidmididataexception);
                    }
                }
            }
            pianoRoll.song.markChanged();
            // Note ticks scale with the beat length. For example, going from 0.5 s to 0.6 s moves
            // a note at tick 960 to 1152 and stretches its length by the same factor.
            for (int index= 0; index < pianoRoll.getComponentCount(); index++) {
                if (pianoRoll.getComponent(index) instanceof RoundedPanel) {
                    NoteData note=((RoundedPanel) pianoRoll.getComponent(index)).model;
                    note.startTick
                        = (long) (note.startTick * newTempo / oldTempo);
                    note.length
                        = (long) (note.length * newTempo / oldTempo);
                }
            }
            refresher.refresh();
            pianoRoll.revalidate();
            pianoRoll.repaint();
        }
    }

    /**
     * Rebuilds the snap grid from scratch. A time spec is added only when time snapping is on and
     * the ruler's tick offset and width are both positive. A pitch spec is offset by the playhead
     * position.
     */
    private void updateSnapGrid() {
        GridSpec gridSpec;
        snapGrid.update();
        if (snapGrid.flags.timeEnabled && tempoPanel.tickOffset > 0.0 && tempoPanel.tickWidth > 0.0) {
            gridSpec
                = new GridSpec();
            gridSpec.offset= 0.0;
            gridSpec.enabled = true;
            gridSpec.width = tempoPanel.tickWidth;
            snapGrid.setSpec(gridSpec);
        }
        if (snapGrid.flags.pitchEnabled) {
            gridSpec = new GridSpec();
            gridSpec.offset = zoomModel.scale;
            snapGrid.setSpec(gridSpec);
        }
        // Static, so mouseDragged can turn a snapped time back into pixels with the same factor
        // the grid was built with.
        GridSpec.scaleFactor = Counters.scale.factor;
    }

    /**
     * Moves the playhead by one pixel, to the right when bool is true, never below time 0. For
     * example, scale 2.0 with factor 50 is pixel 100 and becomes 101, or 2.02. Then it seeks the
     * engine, tells the scroll sync, scrolls to keep the playhead visible, and collapses the
     * selection onto it.
     */
    public final void resize(boolean bool) {
        double d = zoomModel.scale*Counters.scale.factor;
        double target;
        if (bool)
            target = d+1.0;
        else
            target = d-1.0;
        zoomModel.setScale(Math.max(target/Counters.scale.factor, 0.0));
        songModel.seek(zoomModel.scale);
        scrollSync.setScroll(zoomModel.scale);
        int pixel = zoomModel.pixel();
        Rectangle rectangle
            = gridContainer.getVisibleRect();
        // The view scrolls only when the playhead has left it, either past the right edge or
        // before the left edge.
        if (pixel > rectangle.x+rectangle.width) {
            Rectangle ahead= new Rectangle(pixel, rectangle.y,
                                                          pixel
                                                           +rectangle.width-5,
                                                          rectangle.height);
            gridContainer.scrollRectToVisible(ahead);
        }
        if (pixel < rectangle.x) {
            Rectangle behind= new Rectangle(pixel-rectangle.width+5, rectangle.y,
                                                          pixel, rectangle.height);
            gridContainer.scrollRectToVisible(behind);
        }
        zoomModel.revalidate();
        zoomModel.repaint();
        if (pianoRoll.selStart != pianoRoll.selEnd)
            syncSelectionBounds();
        pianoRoll.selStart=zoomModel.pixel();
        pianoRoll.selEnd=zoomModel.pixel();
    }

    /**
     * Moves the playhead by one pixel like resize, but without seeking the engine or telling the
     * scroll sync. Unless a selection update is already running, it then sends the range to the
     * roll and sets selEnd to the target pixel.
     */
    public final void zoomHorizontal(boolean bool) {
        double d = zoomModel.scale*Counters.scale.factor;
        double target;
        if (bool)
            target = d+1.0;
        else
            target = d-1.0;
        zoomModel.setScale(Math
            .max(target/Counters.scale.factor, 0.0));
        int pixel = zoomModel.pixel();
        Rectangle rectangle = gridContainer.getVisibleRect();
        if (pixel > rectangle.x+rectangle.width) {
            Rectangle ahead
                = new Rectangle(pixel, rectangle.y,
                                     pixel+rectangle.width-5,
                                     rectangle.height);
            gridContainer.scrollRectToVisible(ahead);
        }
        if (pixel < rectangle.x) {
            Rectangle behind= new Rectangle(pixel-rectangle.width+5, rectangle.y,
                                                          pixel, rectangle.height);
            gridContainer.scrollRectToVisible(behind);
        }
        zoomModel.revalidate();
        zoomModel.repaint();
        if (suppressUpdates)
            return;
        suppressUpdates= true;
        double left = pianoRoll.getBounds().getX();
        pianoRoll.setSelectionBounds(pianoRoll.selStart-(int) left,
                                      pianoRoll.selEnd-(int) left);
        pianoRoll.selEnd=(int) target;
        suppressUpdates= false;
    }

    /**
     * Rebuilds the 16 channel labels. A channel shows its key name and the name of the preset of
     * the first note on it whose program and bank match a preset. Other channels show the key name
     * alone. The user's selected indices are restored after the list is replaced.
     */
    public final void refreshChannelNames() {
        int[] is = trackListPanel.selectedList
                       .getSelectedIndices();
        String[] strings = new String[16];
        for (int i = 0; i < 16; i++)
            strings[i] = null;
        for (int i = 0; i < pianoRoll.getComponentCount(); i++) {
            if (pianoRoll.getComponent(i) instanceof RoundedPanel) {
                NoteData note
                    = ((RoundedPanel) pianoRoll.getComponent(i)).model;
                int channel = note.channel;
                if (channel >= 0 && channel < 16
                    && strings[channel] == null) {
                    int program
                        = ((RoundedPanel) pianoRoll.getComponent(i)).model
                               .program;
                    int bank
                        = ((RoundedPanel) pianoRoll.getComponent(i)).model
                               .bank;
                    for (int preset= 0; preset < soundFile.presets.size(); preset++) {
                        if (program == soundFile.presetAt(preset).program && bank == soundFile.presetAt(preset).bank) {
                            strings[channel]
                                = TextTables.keyNames[channel]+": "+soundFile.presetAt(preset).name;
                            break;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            if (strings[i] == null)
                strings[i] = TextTables.keyNames[i];
        }
        trackListPanel.selectedList.setListData(strings);
        trackListPanel.selectedList.setSelectedIndices(is);
    }

    /**
     * Fills the preset list with every preset name and selects the first. An empty preset list
     * shows a message and leaves the list unchanged.
     */
    public final void refreshTrackList() {
        int i;
        if ((i = soundFile.presets.size())
            <= 0) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -1236570621811101864L, -7577968796091289497L, 2185817421106792610L, -2126054557167011925L, 6416524141095334114L, 7289277467263258083L }).toString()),
                                StringDecoder2.decode(new LongArrayString(new long[] { -6907215427423987347L, 6259526402798378131L }).toString()), 0);
            return;
        }
        String[] strings = new String[i];
        for (int preset = 0; preset < i; preset++)
            strings[preset]
                = soundFile.presetAt(preset).name;
        trackListPanel.itemList.setListData(strings);
        trackListPanel.itemList.setSelectedIndex(0);
    }

    /**
     * Loads a license file from a folder under a directory taken from a system property, then
     * reports the holder name from its fourth character on, and the level, to settings. Returns
     * true only for a level of at least 9; for example, 9 returns true and 5 false. Any failure
     * logs, clears the message, sets progress to 3 and returns false.
     */
    boolean loadSynthInfo() {
        ResourceLocator locator = new ResourceLocator(this);
        NameProvider propProvider = new NameProvider(this);
        PreferencesStore preferencesStore = new PreferencesStore(this, locator, propProvider);
        LicenseManager licenseManager = new LicenseManager(preferencesStore);
        String property;
        if (!(property = System.getProperty(new LongArrayString(new long[] { -3719725756995236081L, 4413690570911398250L, 32310594105811765L }).toString()))
                  .endsWith(File.separator))
            property+= File.separator;
        String directory = property+new LongArrayString(new long[] { -3973954745451603884L, -8262186091733640425L }).toString()+File.separator;
        File file = new File(directory+new LongArrayString(new long[] { -8056042709994000102L, -5847790346887711806L, -2310155210977807303L }).toString());
        try {
            licenseManager.loadLicense(file);
        } catch (Exception exception) {
            ErrorLog.log(new LongArrayString(new long[] { -8888907996552286053L, 2223027839289067219L, 2687901882019798701L, -5084724038908071971L, -7603349388504758857L, -987340924660299087L, -5878690952384948506L }).toString()+exception);
            settings.setMessage(null);
            settings.setProgress(3);
            return false;
        }
        try {
            License license= licenseManager.getLicense();
            String name = license.getHolder().getName();
            // A holder name shorter than three characters throws here, which the catch below turns
            // into the failure result.
            String shortName = name.substring(3, name.length());
            settings.setMessage(shortName);
            settings.setProgress((Integer) license.getLevel());
            if (settings.getProgress()>=9)
                return true;
            return false;
        } catch (Exception exception) {
            ErrorLog.log(new LongArrayString(new long[] { -8888907996552286053L, 2223027839289067219L, 2687901882019798701L, -5084724038908071971L, -7603349388504758857L, -987340924660299087L, -5878690952384948506L }).toString()+exception);
            settings.setMessage(null);
            settings.setProgress(3);
            return false;
        }
    }
}

package unnamed;

import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The arrangement of the multitrack editor: one row (DocumentModel) per engine track, showing the
 * track's clips on a timeline, with the marker bar, the bar ruler and the time ruler above them and
 * the play position drawn over them. It handles the mouse on the rows: a press selects a track and
 * a clip, or sets the play position and starts a time selection; a drag moves the clip or widens
 * the selection; a right click opens the pop-up menu. The clip edits of the menus (cut, copy,
 * insert, delete, duplicate, shift, reverse, fades), the track order, the routings and the side-
 * chain links of the project, and the zoom of the view are done here; each edit that changes the
 * project is recorded in the undo history first.
 * <p>
 * The rows are laid out one below the other at the heights of the mixer strips beside them, so
 * strip i and row i stay side by side. The editor reads the row view and the bars above it under
 * more than one name (the row view is layers, viewport, timeline and trackArea); each name holds
 * the same object.
 */
public final class ProjectModel extends JPanel implements MouseListener, MouseMotionListener, EditorHost
{
    /** The automation point last picked on a lane; the pop-up menu's value item edits it. */
    public static AutomationPoint activeMarker;

    /** Zoom limits, pixels per second. */
    private static final double MAX_ZOOM = 500000.0;
    private static final double MIN_ZOOM = 1.0;
    private static final double DEFAULT_ZOOM = 100.0;

    // the parts
    public JPanel header;
    public JLabel nameLabel;
    public JLabel infoLabel;
    public JLabel statusLabel;
    /** The marker bar; also rulerTop. */
    public EditorController markerBar;
    public EditorController rulerTop;
    /** The bar ruler with the project's tempo and metre; also scrollBar. */
    public RulerPanel2 ruler;
    public RulerPanel2 scrollBar;
    /** The time ruler, seconds; also rulerBottom. */
    public RulerPanel tempoBar;
    public RulerPanel rulerBottom;
    /** The rows; also viewport, timeline and trackArea. */
    public JLayeredPane layers;
    public JLayeredPane viewport;
    public JLayeredPane timeline;
    public JLayeredPane trackArea;
    public JScrollPane scrollPane;
    /** The play position. */
    public TimelineSettings cursor;
    /** The edit tool (state 0 to 3). */
    public CursorSettings editMode;
    /** Where reading a project reports its progress. */
    public ListenerHolder progress;

    // the project
    public AudioEngine audio;
    public DocumentModel[] columns;
    /** The side-chain links (SidechainLink) of the project. */
    public Links links;
    /** The routings (Routing) of the project. */
    private RoutingList routings;
    /** Clips waiting for their overview; dropped when the project is reset. */
    public Vector pendingList;
    public Object pendingTask;
    public int pendingIndex;

    // view and selection state
    /** The track edits apply to. */
    public int activeTrack;
    /** The selected time range, seconds; equal start and end select nothing. */
    public double selectionStart;
    public double selectionEnd;
    /** The same range in pixels at the current zoom. */
    public int firstIndex;
    public int lastIndex;
    /** The range played by the transport: from the play position to the project's end. */
    public double loopStart;
    public double loopEnd;
    public int scrollOffset;
    public double scrollX;
    public boolean scrolled;
    public int selectedRow;
    public boolean pressed;
    public boolean dragging;
    public double dragStartX;
    public double dragStartY;
    public Object lastHit;
    public Object dropTarget;

    private MenuHolder menus;
    private ScrollBarModel popup;
    private EditorContext editor;
    private MainWindow connection;
    /** Copies of the clips last copied or cut, placed relative to the first one. */
    private Vector clipboard;
    /** The markers (MarkerArrow) of the marker bar. */
    private Vector markerList;
    private boolean locked;
    /** Start of a dragged clip when the drag began, seconds. */
    private double dragClipStart;
    /** The clip playing alone, and the row it is on; null when none. */
    private DocumentModel soloRow;
    /** The take of each track in the recording under way; null where the track records nothing. */
    private FileComponent[] takes;

    public ProjectModel(MenuHolder menuHolder, ScrollBarModel popupMenu, AudioEngine engine, EditorContext editorContext, EditorContext listener, MainWindow mainWindow, EditorContext listener2, EditorContext listener3)
    {
        super(new BorderLayout());
        this.menus = Objects.requireNonNull(menuHolder);
        this.popup = Objects.requireNonNull(popupMenu);
        this.audio = Objects.requireNonNull(engine);
        this.editor = Objects.requireNonNull(editorContext);
        this.connection = Objects.requireNonNull(mainWindow);
        Objects.requireNonNull(listener);
        Objects.requireNonNull(listener2);
        Objects.requireNonNull(listener3);

        this.links = new Links();
        this.routings = new RoutingList();
        this.pendingList = new Vector(0);
        this.clipboard = new Vector(0);
        this.markerList = new Vector(0);
        this.progress = new ListenerHolder();
        this.editMode = new CursorSettings();
        this.activeTrack = 0;
        Counters.zoom.factor = DEFAULT_ZOOM;

        // The bars above the rows line up with the three header rows of the strip column.
        this.markerBar = new EditorController((byte) 0, this, this);
        this.markerBar.setPreferredSize(new Dimension(100, 19));
        this.rulerTop = this.markerBar;
        this.ruler = new RulerPanel2((byte) 0);
        this.ruler.setPreferredSize(new Dimension(100, 19));
        this.scrollBar = this.ruler;
        this.tempoBar = new RulerPanel((byte) 0);
        this.tempoBar.setPreferredSize(new Dimension(100, 20));
        this.rulerBottom = this.tempoBar;
        this.tempoBar.addMouseListener(this);
        JPanel bars = new JPanel(new GridLayout(3, 1));
        bars.add(this.markerBar);
        bars.add(this.ruler);
        bars.add(this.tempoBar);

        this.layers = new JLayeredPane();
        this.layers.setLayout(new TrackLayout());
        this.layers.addMouseListener(this);
        this.layers.addMouseMotionListener(this);
        this.layers.addMouseListener(this.editor);
        this.viewport = this.layers;
        this.timeline = this.layers;
        this.trackArea = this.layers;
        this.cursor = new TimelineSettings();
        this.layers.add(this.cursor, JLayeredPane.DRAG_LAYER);
        this.scrollPane = new JScrollPane(this.layers, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        this.scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        this.scrollPane.getVerticalScrollBar().setUnitIncrement(10);

        this.columns = new DocumentModel[MidiManager.defaultVolume];
        for (int i = 0; i < this.columns.length; i++)
            this.columns[i] = newRow(i);
        this.columns[0].setSelected(true);
        this.takes = new FileComponent[this.columns.length];

        this.nameLabel = new JLabel();
        this.infoLabel = new JLabel();
        this.statusLabel = new JLabel();
        this.header = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
        this.header.add(this.nameLabel);
        this.header.add(this.infoLabel);
        this.header.add(this.statusLabel);

        // The header goes below the strips and the rows (MainWindow), so that the rows end where
        // the strips do and scroll with them.
        add(bars, BorderLayout.NORTH);
        add(this.scrollPane, BorderLayout.CENTER);
        showFormat();
    }

    /** A row for engine track index, placed in the row view and heard by the arrangement. */
    private DocumentModel newRow(int index)
    {
        DocumentModel row = new DocumentModel(this, this, this.audio.getChannel(index), this.editor, this.editor);
        this.layers.add(row, JLayeredPane.DEFAULT_LAYER);
        row.addMouseListener(this);
        row.addMouseMotionListener(this);
        row.addMouseListener(this.editor);
        return row;
    }

    /** Lays the rows out one below the other at the heights of the strips, the play position over them. */
    private final class TrackLayout implements LayoutManager
    {
        @Override
        public void addLayoutComponent(String name, Component component)
        {
        }

        @Override
        public void removeLayoutComponent(Component component)
        {
        }

        private int rowHeight(int i)
        {
            StripPanel strips = editor.rowHeaders;
            if (strips != null && strips.strips != null && i < strips.strips.length && strips.strips[i] != null)
                return strips.strips[i].getPreferredSize().height;
            return columns[i].getPreferredSize().height;
        }

        @Override
        public Dimension preferredLayoutSize(Container container)
        {
            int width = (int) (getLength() * Counters.zoom.factor) + 400;
            int height = 0;
            for (int i = 0; columns != null && i < columns.length; i++)
            {
                width = Math.max(width, columns[i].getPreferredSize().width);
                height += rowHeight(i);
            }
            return new Dimension(width, height);
        }

        @Override
        public Dimension minimumLayoutSize(Container container)
        {
            return preferredLayoutSize(container);
        }

        @Override
        public void layoutContainer(Container container)
        {
            Dimension size = preferredLayoutSize(container);
            int width = Math.max(size.width, container.getWidth());
            int y = 0;
            for (int i = 0; columns != null && i < columns.length; i++)
            {
                int height = rowHeight(i);
                columns[i].setBounds(0, y, width, height);
                y += height;
            }
            cursor.setBounds(cursor.getLength(), 0, 2, Math.max(y, container.getHeight()));
        }
    }

    /** Shows the project's format (rate / sample size / channels) in the header. */
    final void showFormat()
    {
        AudioFormat format = this.audio.getFormat();
        if (format != null)
            this.infoLabel.setText((int) format.getSampleRate() + " / " + format.getSampleSizeInBits() + " / " + format.getChannels());
    }

    // ---- the rows under the editor's names ----

    public final DocumentModel trackAt(int index)
    {
        return this.columns[index];
    }

    public final DocumentModel getDocument(int index)
    {
        return this.columns[index];
    }

    public final DocumentModel arrangementAt(int index)
    {
        return this.columns[index];
    }

    public final DocumentModel getLane(int index)
    {
        return this.columns[index];
    }

    public final JScrollPane scrollPane()
    {
        return this.scrollPane;
    }

    /** The track edits apply to. */
    public final int selectedIndex()
    {
        return this.activeTrack;
    }

    /** The index of the row whose clip is selected, or -1. */
    public final int getSelectedTrack()
    {
        for (int i = 0; i < this.columns.length; i++)
        {
            for (int j = 0; j < this.columns[i].clipCount(); j++)
            {
                if (this.columns[i].clipAt(j).isSelected())
                    return i;
            }
        }
        return -1;
    }

    /** The first selected clip, in row order, or null. */
    public final Clip getSelectedClip()
    {
        int row = getSelectedTrack();
        if (row < 0)
            return null;
        for (int j = 0; j < this.columns[row].clipCount(); j++)
        {
            if (this.columns[row].clipAt(j).isSelected())
                return this.columns[row].clipAt(j);
        }
        return null;
    }

    public final double getSelectionStart()
    {
        return Math.min(this.selectionStart, this.selectionEnd);
    }

    public final double getSelectionEnd()
    {
        return Math.max(this.selectionStart, this.selectionEnd);
    }

    /** The end of the last clip of the project, seconds. */
    public final double getLength()
    {
        double length = 0.0;
        for (int i = 0; i < this.columns.length; i++)
            length = Math.max(length, this.columns[i].getEndX());
        return length;
    }

    /** The project's length, which automation and effect times end at. */
    public final double getViewOffset()
    {
        return getLength();
    }

    public final RoutingList routings()
    {
        return this.routings;
    }

    /** A list of routings that can take over the contents of another list. */
    public static final class RoutingList extends Vector
    {
        public final void setAll(Vector other)
        {
            removeAllElements();
            addAll(other);
        }
    }

    /** The side-chain links, written to and read from the project file as one list. */
    public static final class Links extends Vector
    {
        /** Writes the number of links, then each link. */
        public final boolean write(WriteInterface writeInterface)
        {
            try
            {
                writeInterface.writeInt(size());
                for (int i = 0; i < size(); i++)
                {
                    if (!((SidechainLink) get(i)).write(writeInterface))
                        return false;
                }
                return true;
            } catch (IOException e)
            {
                ErrorLog.log(e.toString());
                return false;
            }
        }

        /** Reads the links write wrote, in place of the current ones. */
        public final boolean read(ReadInterface readInterface)
        {
            try
            {
                removeAllElements();
                int count = readInterface.readInt();
                for (int i = 0; i < count; i++)
                {
                    SidechainLink link = new SidechainLink();
                    if (!link.read(readInterface))
                        return false;
                    add(link);
                }
                return true;
            } catch (IOException e)
            {
                ErrorLog.log(e.toString());
                return false;
            }
        }
    }

    // ---- overview drawing ----

    /** Whether the TaskRunner is still drawing clip overviews. */
    public final boolean isRendering()
    {
        return TaskRunner.busy && TaskRunner.submittedTasks != null;
    }

    /**
     * A thread to wait on until the overviews are drawn: it ends when the TaskRunner is idle.
     */
    public final Thread getRenderThread()
    {
        Thread waiter = new Thread(new RepaintWaiter(this));
        waiter.start();
        return waiter;
    }

    // ---- mouse ----

    /** The row a mouse event came from (the row itself, one of its clips or its lane), or -1. */
    private int rowOf(Object source)
    {
        for (int i = 0; i < this.columns.length; i++)
        {
            if (source == this.columns[i] || (source instanceof Component && ((Component) source).getParent() == this.columns[i]))
                return i;
        }
        return -1;
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        if (e.getSource() instanceof MarkerArrow)
        {
            seek(((MarkerArrow) e.getSource()).value);
            return;
        }
        MouseEvent event = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this.layers);
        double time = Math.max(0.0, event.getX() / Counters.zoom.factor);
        if (e.getSource() == this.tempoBar)
        {
            seek(this.tempoBar.offset + e.getX() / Counters.zoom.factor);
            return;
        }
        int row = rowOf(e.getSource());
        if (row >= 0 && row != this.activeTrack)
            this.editor.selectTrack(row);
        this.lastHit = e.getSource();
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
        {
            this.popup.show(this.layers, event.getX(), event.getY());
            return;
        }
        this.pressed = true;
        this.dragging = false;
        this.dragStartX = event.getX();
        this.dragStartY = event.getY();
        if (e.getSource() instanceof Clip)
        {
            Clip clip = (Clip) e.getSource();
            if (!e.isShiftDown())
                clearClipSelection();
            clip.setSelected(true);
            this.columns[row].selectedItem = clip;
            this.dragClipStart = clip.getStart();
            this.menus.fadeInItem().setState(clip.hasFadeIn());
            this.menus.fadeOutItem().setState(clip.hasFadeOut());
            this.menus.clipMuteItem.setState(clip.isMuted());
            this.menus.clipLockItem.setState(clip.isLocked());
        } else
        {
            clearClipSelection();
            seek(time);
            setSelection(time, time);
        }
    }

    @Override
    public final void mouseDragged(MouseEvent e)
    {
        if (!this.pressed)
            return;
        MouseEvent event = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this.layers);
        if (e.getSource() instanceof Clip)
        {
            Clip clip = (Clip) e.getSource();
            int row = rowOf(clip);
            if (row < 0 || this.columns[row].locked || clip.isLocked() || this.locked)
                return;
            if (!this.dragging)
            {
                // The undo entry keeps the clip where it was before the drag.
                recordClips(new Clip[] { clip }, row, "Undo Move Clip");
                this.dragging = true;
            }
            double length = clip.getEnd() - clip.getStart();
            double start = Math.max(0.0, this.dragClipStart + (event.getX() - this.dragStartX) / Counters.zoom.factor);
            clip.setStart(start);
            clip.setEnd(start + length);
            this.columns[row].placeClip(clip);
            this.layers.revalidate();
        } else
        {
            this.dragging = true;
            setSelection(this.selectionStart, Math.max(0.0, event.getX() / Counters.zoom.factor));
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
        if (this.pressed && this.dragging && e.getSource() instanceof Clip)
        {
            int row = rowOf(e.getSource());
            if (row >= 0)
                this.connection.onChange(false, new int[] { row });
        }
        this.pressed = false;
        this.dragging = false;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
    }

    @Override
    public final void mouseMoved(MouseEvent e)
    {
    }

    /** Moves the play position, the engine and the window's clock to a time. */
    private void seek(double seconds)
    {
        this.cursor.setPosition(seconds);
        this.loopStart = this.cursor.position;
        this.loopEnd = Math.max(getLength(), this.loopStart);
        this.editor.seekTo(this.cursor.position);
        this.audio.seek(this.cursor.position);
        this.editor.updateLoopRange();
    }

    private void setSelection(double start, double end)
    {
        this.selectionStart = start;
        this.selectionEnd = end;
        this.firstIndex = (int) (getSelectionStart() * Counters.zoom.factor);
        this.lastIndex = (int) (getSelectionEnd() * Counters.zoom.factor);
        this.editor.updateSelectionRange();
        this.layers.repaint();
    }

    private void clearClipSelection()
    {
        for (int i = 0; i < this.columns.length; i++)
        {
            for (int j = 0; j < this.columns[i].clipCount(); j++)
                this.columns[i].clipAt(j).setSelected(false);
            this.columns[i].selectedItem = null;
        }
    }

    // ---- clip edits ----

    /** The selected clips of a row. */
    private Clip[] selectedClips(int row)
    {
        Vector selected = new Vector(0);
        for (int j = 0; j < this.columns[row].clipCount(); j++)
        {
            if (this.columns[row].clipAt(j).isSelected())
                selected.add(this.columns[row].clipAt(j));
        }
        Clip[] clips = new Clip[selected.size()];
        selected.copyInto(clips);
        return clips;
    }

    /** Records the clips of a row as they are now, for undo (ItemList keeps clip and track). */
    private void recordClips(Clip[] clips, int row, String label)
    {
        if (clips.length == 0)
            return;
        Object[] objects = new Object[clips.length];
        for (int i = 0; i < clips.length; i++)
        {
            ItemList list = new ItemList();
            list.addItem(clips[i]);
            list.addHandler(this.columns[row].channel);
            objects[i] = list;
        }
        EditHistory.addEntry(objects, StringDecoder2.decode(label), (byte) 0, 0, new int[] { row });
    }

    /** Takes clips off a row and its track; undo puts them back. */
    private void removeClips(Clip[] clips, int row, String label)
    {
        RecordArray records = new RecordArray(this.columns[row]);
        records.records = clips;
        EditHistory.addEntry(new Object[] { records }, StringDecoder2.decode(label), (byte) 0, 0, new int[] { row });
        for (int i = 0; i < clips.length; i++)
        {
            this.columns[row].removeClip(clips[i]);
            if (clips[i].getSource() != null)
                this.columns[row].channel.removeSource(clips[i].getSource());
        }
        this.columns[row].repaint();
    }

    /** A new clip of the same sound and settings as another, placed at start. */
    private Clip copyOf(Clip clip, double start)
    {
        Clip copy = new Clip();
        if (clip.getFile() == null || !copy.open(clip.getFile(), new Object[] { Double.valueOf(start), Integer.valueOf(-1) }))
            return null;
        copy.setTitle(clip.getTitle());
        copy.setFile(clip.getFile());
        copy.setEnd(start + clip.getEnd() - clip.getStart());
        copy.setFadeIn(clip.getFadeIn(), false);
        copy.setFadeOut(clip.getFadeOut());
        copy.setLooping(clip.isLooping());
        copy.setReversed(clip.isReversed());
        copy.setMuted(clip.isMuted());
        copy.setNormalized(clip.isNormalized());
        return copy;
    }

    /**
     * Puts a sound file on a track as a new clip at a time; undo takes it off again. A file that
     * is no wave file in the project's rate and sample size is first converted into one beside it,
     * with the warning of an import (AudioImportTask), and the clip plays that. Answers the clip,
     * or null if the file cannot be opened or converted.
     */
    public final Clip addFile(File file, int row, double start)
    {
        if (new MidiFileFilter().accept(file))
            return addMidiFile(file, row, start);
        AudioFormat format = this.audio.getFormat();
        File wave = FileComponent.toWave(file, format.getSampleRate(), format.getSampleSizeInBits());
        if (wave == null)
            return null;
        if (wave != file)
            AudioImportTask.warnConversion();
        file = wave;
        Clip clip = new Clip();
        if (!clip.open(file, new Object[] { Double.valueOf(start), Integer.valueOf(this.columns[row].clipCount()) }))
            return null;
        clip.setFile(file);
        addClips(new Clip[] { clip }, row, "Undo Add Clip");
        return clip;
    }

    /**
     * Puts a MIDI file on a track as a MIDI clip (MidiAudioFile) at a time: the clip plays what
     * the file renders to with its sound bank (the one the file names, else the one the user is
     * asked for) and mixes like a sound file; undo takes it off again. Answers the clip, or null
     * if the file was not rendered.
     */
    private Clip addMidiFile(File file, int row, double start)
    {
        Clip clip = midiClip(file, start);
        if (clip == null)
            return null;
        addClips(new Clip[] { clip }, row, "Undo Add Clip");
        return clip;
    }

    /** The MIDI clip of a MIDI file at a time, rendered in the project's format; null if it was not rendered. */
    private MidiAudioFile midiClip(File file, double start)
    {
        AudioFormat format = this.audio.getFormat();
        MidiAudioFile clip = new MidiAudioFile(format.getSampleRate(), format.getSampleSizeInBits(), Counters.zoom, MidiManager.toggle);
        clip.setFile(file);
        clip.setDisplayName(file.getName());
        if (!clip.convertToAudio() || clip.getSource() == null)
            return null;
        clip.setStart(start);
        return clip;
    }

    /**
     * Writes the MIDI file of the selected clip, a MIDI clip, to file (MidiAudioFile.exportMidi):
     * the clip then names that file, and the sound it renders anew takes the old one's place on
     * the track. Answers false if no MIDI clip is selected.
     */
    public final boolean exportMidi(File file)
    {
        int row = getSelectedTrack();
        Clip clip = getSelectedClip();
        if (!(clip instanceof MidiAudioFile))
            return false;
        AudioSource2 before = clip.getSource();
        ((MidiAudioFile) clip).exportMidi(file.getPath(), file.getName());
        if (clip.getSource() != before)
        {
            this.columns[row].channel.removeSource(before);
            this.columns[row].channel.addSource(clip.getSource());
        }
        return true;
    }

    /** Puts copies of all clips of one track on another, at the same times. */
    public final void copyClips(int from, int to)
    {
        for (int j = 0; j < this.columns[from].clipCount(); j++)
        {
            Clip copy = copyOf(this.columns[from].clipAt(j), this.columns[from].clipAt(j).getStart());
            if (copy != null)
                this.columns[to].place(copy);
        }
        this.layers.revalidate();
    }

    /** Keeps copies of the selected clips of the track for insertAtCursor. */
    public final void copy()
    {
        this.clipboard.removeAllElements();
        int row = getSelectedTrack();
        if (row < 0)
            return;
        Clip[] clips = selectedClips(row);
        for (int i = 0; i < clips.length; i++)
            this.clipboard.add(clips[i]);
    }

    /** Copies and deletes the selected clips. */
    public final boolean cutSelected(EditorContext editorContext)
    {
        copy();
        return deleteSelected();
    }

    /** Deletes the selected clips of the track that holds them. */
    public final boolean deleteSelected()
    {
        int row = getSelectedTrack();
        if (row < 0 || this.locked)
            return false;
        removeClips(selectedClips(row), row, "Undo Delete Clips");
        return true;
    }

    /** Puts copies of the clips last copied on the selected track, the first at the play position. */
    public final boolean insertAtCursor()
    {
        if (this.clipboard.isEmpty() || this.locked)
            return false;
        double first = Double.MAX_VALUE;
        for (int i = 0; i < this.clipboard.size(); i++)
            first = Math.min(first, ((Clip) this.clipboard.get(i)).getStart());
        int row = this.activeTrack;
        Vector added = new Vector(0);
        for (int i = 0; i < this.clipboard.size(); i++)
        {
            Clip clip = (Clip) this.clipboard.get(i);
            Clip copy = copyOf(clip, this.cursor.position + clip.getStart() - first);
            if (copy != null)
                added.add(copy);
        }
        if (added.isEmpty())
            return false;
        addClips((Clip[]) added.toArray(new Clip[0]), row, "Undo Paste");
        return true;
    }

    /** Puts a copy of each selected clip right after it. */
    public final boolean duplicateSelected()
    {
        int row = getSelectedTrack();
        if (row < 0 || this.locked)
            return false;
        Clip[] clips = selectedClips(row);
        Vector added = new Vector(0);
        for (int i = 0; i < clips.length; i++)
        {
            Clip copy = copyOf(clips[i], clips[i].getEnd());
            if (copy != null)
                added.add(copy);
        }
        if (added.isEmpty())
            return false;
        addClips((Clip[]) added.toArray(new Clip[0]), row, "Undo Duplicate Clips");
        return true;
    }

    /**
     * Puts new clips on a row, recording the undo of adding them first: the track as it is now
     * (its sources) is restored and the clips are taken off the row again.
     */
    private void addClips(Clip[] clips, int row, String label)
    {
        EditHistory.addEntry(new Object[] { new AddedClips(this.columns[row], clips) }, StringDecoder2.decode(label), (byte) 0, 0, new int[] { row });
        for (int i = 0; i < clips.length; i++)
            this.columns[row].place(clips[i]);
        this.layers.revalidate();
    }

    /** Undo of clips added to a row: takes them off the row and the track. */
    private static final class AddedClips implements Persistable
    {
        private DocumentModel row;
        private Clip[] clips;

        AddedClips(DocumentModel row, Clip[] clips)
        {
            this.row = row;
            this.clips = clips;
        }

        @Override
        public boolean save(WriteInterface writeInterface)
        {
            return true;
        }

        @Override
        public boolean load(ReadInterface readInterface)
        {
            for (int i = 0; i < this.clips.length; i++)
            {
                this.row.removeClip(this.clips[i]);
                if (this.clips[i].getSource() != null)
                    this.row.channel.removeSource(this.clips[i].getSource());
            }
            this.row.repaint();
            return true;
        }

        @Override
        public boolean clear()
        {
            this.clips = null;
            return true;
        }
    }

    /** Moves the selected clips ten pixels of the current zoom earlier (never before 0). */
    public final void shiftLeft()
    {
        shift(-10.0 / Counters.zoom.factor);
    }

    /** Moves the selected clips ten pixels of the current zoom later. */
    public final void shiftRight()
    {
        shift(10.0 / Counters.zoom.factor);
    }

    private void shift(double seconds)
    {
        int row = getSelectedTrack();
        if (row < 0 || this.locked)
            return;
        Clip[] clips = selectedClips(row);
        recordClips(clips, row, "Undo Move Clips");
        for (int i = 0; i < clips.length; i++)
        {
            double length = clips[i].getEnd() - clips[i].getStart();
            double start = Math.max(0.0, clips[i].getStart() + seconds);
            clips[i].setStart(start);
            clips[i].setEnd(start + length);
            this.columns[row].placeClip(clips[i]);
        }
        this.layers.revalidate();
        this.connection.onChange(false, new int[] { row });
    }

    /** Plays the selected clips backwards, or forwards again. */
    public final void reverseSelected()
    {
        int row = getSelectedTrack();
        if (row < 0)
            return;
        Clip[] clips = selectedClips(row);
        recordClips(clips, row, "Undo Reverse");
        for (int i = 0; i < clips.length; i++)
        {
            clips[i].setReversed(!clips[i].isReversed());
            clips[i].refresh();
        }
        this.connection.onChange(false, new int[] { row });
    }

    /**
     * Gives the selected clips a fade in of a second (at most half the clip), or takes it away
     * again; the menu item shows the new state.
     */
    public final boolean fadeInSelected()
    {
        int row = getSelectedTrack();
        if (row < 0)
            return false;
        Clip[] clips = selectedClips(row);
        recordClips(clips, row, "Undo Fade In");
        for (int i = 0; i < clips.length; i++)
        {
            clips[i].setFadeIn(clips[i].hasFadeIn() ? 0.0 : Math.min(1.0, (clips[i].getEnd() - clips[i].getStart()) / 2.0), true);
            this.menus.fadeInItem().setState(clips[i].hasFadeIn());
        }
        return clips.length > 0;
    }

    public final boolean fadeOutSelected()
    {
        int row = getSelectedTrack();
        if (row < 0)
            return false;
        Clip[] clips = selectedClips(row);
        recordClips(clips, row, "Undo Fade Out");
        for (int i = 0; i < clips.length; i++)
        {
            clips[i].setFadeOut(clips[i].hasFadeOut() ? 0.0 : Math.min(1.0, (clips[i].getEnd() - clips[i].getStart()) / 2.0));
            clips[i].repaint();
            this.menus.fadeOutItem().setState(clips[i].hasFadeOut());
        }
        return clips.length > 0;
    }

    /** Selects every clip of every track. */
    public final void selectAll()
    {
        for (int i = 0; i < this.columns.length; i++)
        {
            for (int j = 0; j < this.columns[i].clipCount(); j++)
                this.columns[i].clipAt(j).setSelected(true);
        }
    }

    /** Brings a row up to date with its track: its clips placed and drawn again, its mute shown. */
    public final void clearTrack(int index)
    {
        this.columns[index].stripMuted = this.columns[index].channel.muted;
        this.columns[index].redraw(true, true, true);
    }

    // ---- track switches ----

    public final void setTrackMuted(int index, boolean mute)
    {
        this.columns[index].channel.setMuted(mute);
        this.columns[index].stripMuted = mute;
        this.columns[index].repaint();
    }

    public final void setTrackSoloed(int index, boolean solo)
    {
        this.columns[index].channel.setSoloed(solo);
        updateSolo(this.audio);
        this.columns[index].repaint();
    }

    /**
     * While some track is soloed, every track is heard only if it is soloed too: each track's
     * soloMuted, which the engine reads, says whether any track is soloed. Called whenever a solo
     * changes and whenever tracks come or go.
     */
    static void updateSolo(AudioEngine engine)
    {
        boolean soloed = false;
        for (int i = 0; i < engine.channels.length; i++)
            soloed |= engine.channels[i].soloed;
        for (int i = 0; i < engine.channels.length; i++)
            engine.channels[i].soloMuted = soloed;
    }

    /** Arms the track for recording. */
    public final void setTrackBypassed(int index, boolean armed)
    {
        this.columns[index].channel.setBypassed(armed);
        this.columns[index].repaint();
    }

    /** While locked the arrangement's clips cannot be moved or deleted. */
    public final void setBusy(boolean busy)
    {
        this.locked = busy;
        this.statusLabel.setEnabled(!busy);
    }

    // ---- track order ----

    /** Swaps row index with the row above; false for the first row. */
    public final boolean moveTrackUp(int index)
    {
        if (index <= 0 || index >= this.columns.length)
            return false;
        DocumentModel swap = this.columns[index - 1];
        this.columns[index - 1] = this.columns[index];
        this.columns[index] = swap;
        this.layers.revalidate();
        this.layers.repaint();
        return true;
    }

    /** Swaps row index with the row below; false for the last row. */
    public final boolean moveTrackDown(int index)
    {
        if (index < 0 || index >= this.columns.length - 1)
            return false;
        return moveTrackUp(index + 1);
    }

    /** Puts the rows in a new order: row i is the row that was at arrangement[i]. */
    public final void reorder(int[] arrangement)
    {
        DocumentModel[] old = this.columns.clone();
        for (int i = 0; i < this.columns.length; i++)
            this.columns[i] = old[arrangement[i]];
        this.layers.revalidate();
        this.layers.repaint();
    }

    /** Makes a row for a track the engine has just put in at index. */
    public final void prepareSlot(int index)
    {
        DocumentModel[] grown = new DocumentModel[this.columns.length + 1];
        for (int i = 0; i < index; i++)
            grown[i] = this.columns[i];
        grown[index] = newRow(index);
        for (int i = index; i < this.columns.length; i++)
            grown[i + 1] = this.columns[i];
        this.columns = grown;
        updateSolo(this.audio);
        if (this.activeTrack >= index && this.columns.length > 1)
            this.activeTrack++;
        this.layers.revalidate();
    }

    /** Takes the row at index away. */
    public final void removeSlot(int index)
    {
        DocumentModel[] shrunk = new DocumentModel[this.columns.length - 1];
        for (int i = 0; i < index; i++)
            shrunk[i] = this.columns[i];
        for (int i = index + 1; i < this.columns.length; i++)
            shrunk[i - 1] = this.columns[i];
        this.layers.remove(this.columns[index]);
        this.columns = shrunk;
        updateSolo(this.audio);
        this.activeTrack = Math.min(this.activeTrack, this.columns.length - 1);
        this.layers.revalidate();
        this.layers.repaint();
    }

    // ---- view ----

    /** Lays the rows out again and moves the play position line to its time. */
    public final void refreshView()
    {
        for (int i = 0; i < this.columns.length; i++)
            this.columns[i].redraw(true, false, true);
        this.cursor.setPosition(this.cursor.position);
        this.layers.revalidate();
        this.layers.repaint();
        this.markerBar.revalidate();
        this.markerBar.repaint();
        this.ruler.repaint();
        this.tempoBar.repaint();
    }

    /** Draws the lanes and the play position again. */
    public final void refreshOverlays()
    {
        for (int i = 0; i < this.columns.length; i++)
            this.columns[i].automationLane().repaint();
        this.cursor.place();
    }

    /**
     * Lays the view out after the zoom changed and scrolls it so that a time keeps its place on the
     * screen: mode 0 the left edge, 1 the play position, 2 the start and 3 the end of the
     * selection. render also has the clip overviews drawn again at the new size.
     */
    public final void setZoomMode(int mode, boolean render)
    {
        Rectangle visible = this.layers.getVisibleRect();
        double oldFactor = this.layers.getWidth() > 0 && this.zoomBefore > 0.0 ? this.zoomBefore : Counters.zoom.factor;
        double time;
        int screenX;
        if (mode == 1)
            time = this.cursor.position;
        else if (mode == 2)
            time = getSelectionStart();
        else if (mode == 3)
            time = getSelectionEnd();
        else
            time = visible.x / oldFactor;
        screenX = (int) (time * oldFactor) - visible.x;
        if (mode != 0 && (screenX < 0 || screenX > visible.width))
            screenX = visible.width / 2;
        this.zoomBefore = Counters.zoom.factor;
        for (int i = 0; i < this.columns.length; i++)
            this.columns[i].redraw(true, render, true);
        this.firstIndex = (int) (getSelectionStart() * Counters.zoom.factor);
        this.lastIndex = (int) (getSelectionEnd() * Counters.zoom.factor);
        this.layers.revalidate();
        this.scrollPane.validate();
        int x = Math.max(0, (int) (time * Counters.zoom.factor) - screenX);
        this.layers.scrollRectToVisible(new Rectangle(x, visible.y, Math.max(1, visible.width), Math.max(1, visible.height)));
        refreshView();
    }

    /** The same as setZoomMode. */
    public final void setViewMode(int mode, boolean render)
    {
        setZoomMode(mode, render);
    }

    /** The zoom the view was last laid out at. */
    private double zoomBefore = DEFAULT_ZOOM;

    /** Sets the zoom, within its limits; true if it changed. The zoom bar and menus follow. */
    private boolean zoomTo(double factor, int mode)
    {
        factor = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, factor));
        if (factor == Counters.zoom.factor)
            return false;
        Counters.zoom.factor = factor;
        boolean canZoomIn = factor < MAX_ZOOM;
        boolean canZoomOut = factor > MIN_ZOOM;
        boolean selection = this.firstIndex != this.lastIndex;
        this.connection.controls.skipEndButton.setEnabled(canZoomIn);
        this.connection.controls.playButton.setEnabled(canZoomOut);
        this.connection.controls.setTransportEnabled(canZoomIn && selection);
        this.menus.zoomIn.setEnabled(canZoomIn);
        this.menus.zoomOut.setEnabled(canZoomOut);
        setZoomMode(mode, true);
        return true;
    }

    /** The arrangement does its zoom itself: toolbar() and zoomButtons() answer the arrangement. */
    public final ProjectModel toolbar()
    {
        return this;
    }

    public final ProjectModel zoomButtons()
    {
        return this;
    }

    /** The zoom bar's zoom in button. */
    public final Component zoomInButton()
    {
        return this.connection.controls.skipEndButton;
    }

    /** The zoom bar's zoom out button. */
    public final Component zoomOutButton()
    {
        return this.connection.controls.playButton;
    }

    public final boolean zoomIn()
    {
        return zoomTo(Counters.zoom.factor * 1.5, 0);
    }

    public final boolean zoomOut()
    {
        return zoomTo(Counters.zoom.factor / 1.5, 0);
    }

    /** Zooms so that the whole project fits the visible width. */
    public final boolean zoomToFit()
    {
        double length = getLength();
        int width = this.scrollPane.getViewport().getWidth();
        if (length <= 0.0 || width <= 0)
            return false;
        return zoomTo(width / length, 0);
    }

    public final boolean resetZoom()
    {
        return zoomTo(DEFAULT_ZOOM, 0);
    }

    /**
     * Starts the take of an armed track: a new wave file in directory, named after the track, that
     * the engine writes the track's input into (the take's session). The take goes on its row at
     * 0 when the recording has stopped (applyLayout); in a locked project it is a locked clip.
     * mode, the input channels taken (DeviceInfo.mode), is the engine's: format has the count.
     */
    public final FileComponent createFileComponent(AudioFormat format, int mode, int track, String name, String directory, boolean busy)
    {
        FileComponent take = new FileComponent(Counters.zoom, MidiManager.toggle);
        File file = new File(PathUtil.uniquePath(new File(directory, name).getPath()
                + new LongArrayString(new long[]{78774313711261171L, -1576923582893430888L}).toString(), true));
        take.setFile(file);
        take.setDisplayName(name);
        take.setLocked(busy);
        take.session = new AudioFile(file.getPath(), new LongArrayString(new long[]{-4264212245806997674L, 2303486269538045622L}).toString(), true, format);
        keepTake(track, take);
        return take;
    }

    /** Keeps the take of a track till the recording stops; the list grows with the tracks. */
    private void keepTake(int track, FileComponent take)
    {
        if (track >= this.takes.length)
            this.takes = Arrays.copyOf(this.takes, this.columns.length);
        this.takes[track] = take;
    }

    /**
     * Starts the take of an armed track with a MIDI input: a new MIDI file in directory, named
     * after the track, that the engine writes the notes into when it stops. After that the take is
     * rendered as sound of format and goes on its row at 0 (applyLayout).
     */
    public final MidiAudioFile createMidiSource(AudioFormat format, int track, String name, String directory, boolean busy)
    {
        MidiAudioFile take = new MidiAudioFile(format.getSampleRate(), format.getSampleSizeInBits(), Counters.zoom, MidiManager.toggle);
        File file = new File(PathUtil.uniquePath(new File(directory, name).getPath()
                + new LongArrayString(new long[]{-4297643945438656958L, -7569814615431388724L}).toString(), true));
        take.setFile(file);
        take.setDisplayName(name);
        take.setLocked(busy);
        keepTake(track, take);
        return take;
    }

    /**
     * Brings the view up to date when playback or recording has stopped: the takes become clips
     * at the start of their tracks, and the rows are drawn again.
     */
    public final void applyLayout(boolean force, boolean recorded, boolean busy)
    {
        this.locked = busy;
        for (int i = 0; recorded && i < this.takes.length; i++)
        {
            FileComponent take = this.takes[i];
            if (take == null)
                continue;
            this.takes[i] = null;
            boolean read;
            if (take instanceof MidiAudioFile)
                read = take.convertToAudio();
            else
            {
                // Closing completes the header of the file the engine wrote; the take then reads it.
                try
                {
                    take.session.close();
                } catch (IOException e)
                {
                    ErrorLog.log(e.toString());
                }
                read = take.convertWithOptions(take.getFile(), new Object[] { Float.valueOf(-1.0f), Integer.valueOf(-1) });
                // The engine's track lets go of the finished file, so the next run records nothing into it.
                this.audio.getChannel(i).setInputStream(null);
            }
            // The editor has heard the take since it began; the row adds it as a listener again.
            take.removeMouseListener(this.editor);
            if (read)
                this.columns[i].place(take);
        }
        // Input is switched off again: the next start plays without recording until Record is pressed.
        if (recorded)
            this.audio.inputEnabled = false;
        for (int i = 0; i < this.columns.length; i++)
            this.columns[i].redraw(force || recorded, recorded, false);
        this.layers.revalidate();
    }

    // ---- playing one clip ----

    /** Plays a clip of a row alone: the engine plays only that track, from the clip's start to its end. */
    final void playClip(DocumentModel row, Clip clip)
    {
        stopClip(row);
        this.soloRow = row;
        row.channel.setSoloed(true);
        updateSolo(this.audio);
        this.audio.seek(clip.getStart());
        this.audio.start2(clip.getEnd(), true, false, false, Counters.zoom.factor);
    }

    final void stopClip(DocumentModel row)
    {
        if (this.soloRow == null)
            return;
        this.audio.stop2();
        this.soloRow.channel.setSoloed(false);
        updateSolo(this.audio);
        this.soloRow = null;
    }

    // ---- markers (the marker bar's host) ----

    @Override
    public final void setActive(boolean active)
    {
        this.markerBar.repaint();
    }

    @Override
    public final boolean isEditable()
    {
        return !this.locked;
    }

    @Override
    public final void addEvent(MarkerArrow marker)
    {
        this.markerList.add(marker);
    }

    @Override
    public final void removeEvent(MarkerArrow marker)
    {
        this.markerList.remove(marker);
    }

    @Override
    public final Vector getSelectedNotes()
    {
        return this.markerList;
    }

    @Override
    public final JFrame getFrame()
    {
        return this.connection;
    }

    // ---- project files ----

    /**
     * Writes the clips of every track (file, name, times, fades, switches), the routings, the play
     * position and selection, the edit tool, the bar ruler and the markers.
     */
    public final boolean write(WriteInterface writeInterface, File file)
    {
        try
        {
            writeInterface.writeInt(this.columns.length);
            for (int i = 0; i < this.columns.length; i++)
            {
                DocumentModel row = this.columns[i];
                int count = 0;
                for (int j = 0; j < row.clipCount(); j++)
                {
                    if (row.clipAt(j).getFile() != null)
                        count++;
                }
                writeInterface.writeInt(count);
                for (int j = 0; j < row.clipCount(); j++)
                {
                    Clip clip = row.clipAt(j);
                    if (clip.getFile() == null)
                        continue;
                    writeInterface.writeString(clip.getFile().getPath());
                    writeInterface.writeString(clip.getTitle() == null ? "" : clip.getTitle());
                    writeInterface.writeDouble(clip.getStart());
                    writeInterface.writeDouble(clip.getEnd());
                    writeInterface.writeDouble(clip.getFadeIn());
                    writeInterface.writeDouble(clip.getFadeOut());
                    writeInterface.writeBoolean(clip.isLooping());
                    writeInterface.writeBoolean(clip.isReversed());
                    writeInterface.writeBoolean(clip.isMuted());
                    writeInterface.writeBoolean(clip.isNormalized());
                    writeInterface.writeBoolean(clip.isLocked());
                }
            }
            writeInterface.writeInt(this.routings.size());
            for (int i = 0; i < this.routings.size(); i++)
            {
                if (!((Routing) this.routings.get(i)).save(writeInterface))
                    return false;
            }
            writeInterface.writeDouble(this.cursor.position);
            writeInterface.writeDouble(this.selectionStart);
            writeInterface.writeDouble(this.selectionEnd);
            writeInterface.writeInt(this.activeTrack);
            if (!this.editMode.writeState(writeInterface))
                return false;
            if (!this.ruler.save(writeInterface))
                return false;
            return this.markerBar.writeTo(writeInterface);
        } catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /**
     * Reads what write wrote: the rows are made anew for the engine's tracks and the clips are
     * opened from their files and given to the tracks. A clip whose file cannot be opened is left
     * out. Each clip read is reported to the progress dialog, when there is one.
     */
    public final boolean read(ReadInterface readInterface, File file, EditorContext editorContext, float sampleRate, int bits, ProgressDialog2 progressDialog)
    {
        try
        {
            // The clips of the rows read over leave their tracks and let their files go.
            for (int i = 0; i < this.columns.length; i++)
            {
                for (int j = 0; j < this.columns[i].clipCount(); j++)
                {
                    if (this.columns[i].clipAt(j).getSource() != null)
                        this.columns[i].channel.removeSource(this.columns[i].clipAt(j).getSource());
                    this.columns[i].clipAt(j).unload();
                }
                this.layers.remove(this.columns[i]);
            }
            this.columns = new DocumentModel[MidiManager.defaultVolume];
            for (int i = 0; i < this.columns.length; i++)
                this.columns[i] = newRow(i);
            int rows = readInterface.readInt();
            for (int i = 0; i < rows; i++)
            {
                int count = readInterface.readInt();
                if (progressDialog != null)
                    progressDialog.setProgressRange(0, count);
                for (int j = 0; j < count; j++)
                {
                    File clipFile = new File(readInterface.readString());
                    String title = readInterface.readString();
                    double start = readInterface.readDouble();
                    double end = readInterface.readDouble();
                    double fadeIn = readInterface.readDouble();
                    double fadeOut = readInterface.readDouble();
                    boolean looping = readInterface.readBoolean();
                    boolean reversed = readInterface.readBoolean();
                    boolean muted = readInterface.readBoolean();
                    boolean normalized = readInterface.readBoolean();
                    boolean clipLocked = readInterface.readBoolean();
                    if (progressDialog != null)
                        progressDialog.setProgress(j);
                    // A MIDI clip is rendered anew, with its sound bank, where it was.
                    Clip clip = new MidiFileFilter().accept(clipFile) ? midiClip(clipFile, start) : new Clip();
                    if (i >= this.columns.length || clip == null || !(clip instanceof MidiAudioFile) && !clip.open(clipFile, new Object[] { Double.valueOf(start), Integer.valueOf(j) }))
                    {
                        ErrorLog.log(clipFile.getPath());
                        continue;
                    }
                    clip.setFile(clipFile);
                    clip.setTitle(title);
                    clip.setEnd(end);
                    clip.setFadeIn(fadeIn, false);
                    clip.setFadeOut(fadeOut);
                    clip.setLooping(looping);
                    clip.setReversed(reversed);
                    clip.setMuted(muted);
                    clip.setNormalized(normalized);
                    clip.setLocked(clipLocked);
                    this.columns[i].place(clip);
                }
            }
            this.routings.removeAllElements();
            int count = readInterface.readInt();
            for (int i = 0; i < count; i++)
            {
                Routing routing = new Routing();
                if (!routing.load(readInterface))
                    return false;
                this.routings.add(routing);
            }
            this.cursor.setPosition(readInterface.readDouble());
            this.selectionStart = readInterface.readDouble();
            this.selectionEnd = readInterface.readDouble();
            this.activeTrack = Math.max(0, Math.min(readInterface.readInt(), this.columns.length - 1));
            if (!this.editMode.readState(readInterface))
                return false;
            if (!this.ruler.load(readInterface))
                return false;
            if (!this.markerBar.readFrom(readInterface))
                return false;
            this.loopStart = this.cursor.position;
            this.loopEnd = Math.max(getLength(), this.loopStart);
            this.nameLabel.setText(file == null ? "" : file.getName());
            showFormat();
            this.layers.revalidate();
            this.layers.repaint();
            return true;
        } catch (IOException | ClassNotFoundException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /** Closes the sources of all clips; the project is closed after this. */
    public final boolean close()
    {
        for (int i = 0; i < this.columns.length; i++)
        {
            for (int j = 0; j < this.columns[i].clipCount(); j++)
                this.columns[i].clipAt(j).unload();
        }
        return true;
    }

    /**
     * Renders the selected clip into a new file of the given sample rate and sample size, with as
     * many channels as option (1 or 2; anything else keeps the clip's channels), and puts a clip of
     * the new file in its place. The new file lies beside the clip's file; its name is the clip's
     * file name with a number before the extension (PathUtil.uniquePath).
     */
    public final void exportTrack(int option, float rate, int bits, EditorContext editorContext)
    {
        int row = getSelectedTrack();
        Clip clip = getSelectedClip();
        if (row < 0 || clip == null || clip.getSource() == null || clip.getFile() == null)
            return;
        AudioFormat source = clip.getSource().getFormat();
        int channels = option == 1 || option == 2 ? option : source.getChannels();
        AudioFormat.Encoding encoding = bits == 8 ? AudioFormat.Encoding.PCM_UNSIGNED : (bits == 32 ? AudioFormat.Encoding.PCM_FLOAT : AudioFormat.Encoding.PCM_SIGNED);
        AudioFormat format = new AudioFormat(encoding, rate, bits, channels, channels * bits / 8, rate, false);
        File target = new File(PathUtil.uniquePath(clip.getFile().getPath(), false));
        AudioFile out = new AudioFile(target.getPath(), new LongArrayString(new long[]{3671144840691561721L,6347121845496291456L}).toString(), true, format);
        if (out.getStatus() != 0)
            return;
        try
        {
            out.writeHeader();
            int frames = (int) Math.ceil(rate / 10.0);
            int sourceChannels = source.getChannels();
            int[] samples = new int[(int) Math.ceil(source.getSampleRate() / 10.0) * sourceChannels];
            byte[] bytes = new byte[frames * format.getFrameSize()];
            long written = 0;
            for (double t = clip.getStart(); t < clip.getEnd(); t += 0.1)
            {
                int n = clip.getSource().render(samples, t, Math.min(0.1, clip.getEnd() - t), 1.0f, 1.0f, false) / sourceChannels;
                int outFrames = (int) ((long) n * frames / Math.max(1, samples.length / sourceChannels));
                for (int f = 0; f < outFrames; f++)
                {
                    int sf = (int) ((long) f * n / Math.max(1, outFrames));
                    for (int c = 0; c < channels; c++)
                    {
                        int value = samples[sf * sourceChannels + Math.min(c, sourceChannels - 1)];
                        putSample(bytes, (f * channels + c) * bits / 8, value, bits);
                    }
                }
                out.write(bytes, 0, outFrames * format.getFrameSize());
                written += outFrames * format.getFrameSize();
            }
            out.finish(written);
            out.close();
        } catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return;
        }
        Clip rendered = new Clip();
        if (!rendered.open(target, new Object[] { Double.valueOf(clip.getStart()), Integer.valueOf(clip.getIndex()) }))
            return;
        rendered.setFile(target);
        rendered.setTitle(clip.getTitle());
        removeClips(new Clip[] { clip }, row, "Undo Render Clip");
        this.columns[row].place(rendered);
        this.layers.revalidate();
    }

    /** Writes a full-scale int sample as a little-endian sample of the given size. */
    private static void putSample(byte[] bytes, int at, int value, int bits)
    {
        if (bits == 8)
        {
            bytes[at] = (byte) ((value >> 24) + 128);
        } else if (bits == 32)
        {
            int f = Float.floatToIntBits(value / (float) Integer.MAX_VALUE);
            for (int b = 0; b < 4; b++)
                bytes[at + b] = (byte) (f >> (8 * b));
        } else
        {
            int shift = 32 - bits;
            for (int b = 0; b < bits / 8; b++)
                bytes[at + b] = (byte) (value >> (shift + 8 * b));
        }
    }
}

package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * One track of the arrangement: a row that shows the clips of an engine track at their times
 * (Counters.zoom pixels per second), with the track's automation lane drawn over them and a handle
 * at the left edge that shows whether the track is the selected one. The arrangement (ProjectModel)
 * lays the rows out one below the other and handles the mouse on them; the editor also hears
 * clicks on the row, its handle and its clips.
 * <p>
 * The clips are the row's items; the editor reads them under several names (items, clips, lanes;
 * getItem, getClip, clipAt, laneAt), and the automation lane as actionHolder, actions,
 * automationTrack, automationView, automationLane and automationLane(). Those names hold the same
 * objects.
 */
public final class DocumentModel extends JLayeredPane
{
    /** Background of a row that is not selected. */
    public static Color defaultBackground = Colors.trackColor;
    /** The row that last took part in a drag between rows; null when none. */
    public static DocumentModel activeSlot;
    /** Emptied when an undo record (IntRecord) selects a clip of a row again. */
    public static Vector history = new Vector(0);

    /**
     * The automation lane of a row (AutomationLane), drawn across the row at the arrangement's
     * zoom (Counters.zoom). A picked point becomes ProjectModel.activeMarker, which the pop-up
     * menu's value item edits. Everything else a press does on the row (selecting it, the pop-up
     * menu), and a drag that starts off the points and the line (selecting a time range), is the
     * row's.
     */
    public final class Lane extends AutomationLane
    {
        public final Automation automation()
        {
            return this.automation;
        }

        @Override
        protected final double zoom()
        {
            return Counters.zoom.factor;
        }

        @Override
        protected final AutomationPoint selectedPoint()
        {
            return ProjectModel.activeMarker;
        }

        @Override
        protected final void selectPoint(AutomationPoint point)
        {
            ProjectModel.activeMarker = point;
        }

        @Override
        protected final void addUndoEntry()
        {
            EditHistory.addEntry(new Object[] { this }, StringDecoder2.decode("Automation point"), (byte) 0, 0, null);
        }

        @Override
        public final void mousePressed(MouseEvent e)
        {
            pressPoints(e);
            // The row's listeners are the arrangement's and the editor's.
            DocumentModel.this.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, DocumentModel.this));
        }

        @Override
        public final void mouseDragged(MouseEvent e)
        {
            if (ProjectModel.activeMarker == null)
                DocumentModel.this.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, DocumentModel.this));
            dragPoint(e);
        }

        @Override
        public final void mouseReleased(MouseEvent e)
        {
            if (this.recorded)
                MidiManager.mainWindow.onChange(false, null);
            DocumentModel.this.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, DocumentModel.this));
        }
    }

    /**
     * The time of a row: its end (the end of its last clip), and a mark that undo uses to put a
     * clip back at its place.
     */
    public final class Timeline
    {
        private Object marked;

        /** The end of the row's last clip, seconds. */
        public final float end()
        {
            return (float) getEndX();
        }

        public final double getEndX()
        {
            double end = 0.0;
            for (int i = 0; i < items.size(); i++)
                end = Math.max(end, clipAt(i).getEnd());
            return end;
        }

        public final void mark(Object place)
        {
            this.marked = place;
        }

        public final Object position()
        {
            return this.marked;
        }

        /** Selects the clip at index and no other. */
        public final void select(int index)
        {
            for (int i = 0; i < items.size(); i++)
                clipAt(i).setSelected(i == index);
        }
    }

    /** The engine track shown. */
    public AudioTrack channel;
    /** The clips (Clip), in the order they were added. */
    public Vector items;
    public Vector clips;
    public Vector lanes;
    public Lane actionHolder;
    public Lane actions;
    public Lane automationTrack;
    public Lane automationView;
    public Lane automationLane;
    public Timeline timeline;
    public Timeline timeScale;
    /** The grip at the left edge; shows the selection and takes clicks on the row as a whole. */
    public JComponent handle;
    /** Shows the outline of a clip being dragged, above the clips. */
    public JComponent dragLayer;
    /** The clip last pressed, the clip under the mouse and a clip dragged in from another row. */
    public Object selectedItem;
    public Object hovered;
    public Object pendingDrag;
    /** The row's clips cannot be moved. */
    public boolean locked;
    /** The row is a drop target of a drag. */
    public boolean highlighted;
    /** The track's mute state as the arrangement last showed it. */
    public boolean stripMuted;
    /** The size the row asks for, in pixels; 0 takes the size from the clips. */
    public int widthHint;
    public int heightHint;

    private ProjectModel owner;
    /** Hears the mouse on the clips besides the arrangement. */
    private MouseListener clipListener;
    private boolean selected;

    /**
     * A row of the arrangement for an engine track. The arrangement (owner) handles the mouse on
     * the clips (it also drags them, as view) and the editor hears their clicks (clipListener).
     */
    public DocumentModel(ProjectModel projectModel, ProjectModel view, AudioTrack track, EditorContext clipListener, EditorContext editorContext)
    {
        super();
        this.owner = Objects.requireNonNull(projectModel);
        Objects.requireNonNull(view);
        Objects.requireNonNull(editorContext);
        this.clipListener = Objects.requireNonNull(clipListener);
        this.channel = track;
        this.items = new Vector(0);
        this.clips = this.items;
        this.lanes = this.items;
        this.actionHolder = new Lane();
        this.actions = this.actionHolder;
        this.automationTrack = this.actionHolder;
        this.automationView = this.actionHolder;
        this.automationLane = this.actionHolder;
        this.actionHolder.setVisible(false);
        this.timeline = new Timeline();
        this.timeScale = this.timeline;
        this.handle = new JComponent()
        {
            @Override
            protected void paintComponent(Graphics g)
            {
                g.setColor(DocumentModel.this.selected ? Colors.baseColor : Colors.borderColor);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        this.dragLayer = new JComponent()
        {
        };
        this.dragLayer.setVisible(false);
        setLayout(null);
        setOpaque(true);
        setBackground(defaultBackground);
        add(this.actionHolder, JLayeredPane.PALETTE_LAYER);
        add(this.handle, JLayeredPane.MODAL_LAYER);
        add(this.dragLayer, JLayeredPane.DRAG_LAYER);
        this.selectedItem = null;
        this.hovered = null;
        this.pendingDrag = null;
        this.locked = false;
        this.highlighted = false;
        this.stripMuted = false;
        this.widthHint = 0;
        this.heightHint = 0;
        this.selected = false;
    }

    // ---- clips ----

    /** Puts a clip on the row; the engine track gets its source separately. */
    public final void addClip(Clip clip)
    {
        if (this.items.contains(clip))
            return;
        this.items.add(clip);
        add(clip, JLayeredPane.DEFAULT_LAYER);
        clip.addMouseListener(this.owner);
        clip.addMouseMotionListener(this.owner);
        clip.addMouseListener(this.clipListener);
        clip.setBackground(Colors.controlColor);
        clip.setForeground(Colors.foreground);
        placeClip(clip);
        repaint();
    }

    /** Puts a clip on the row and its source on the row's track, and has its overview made. */
    public final void place(Clip clip)
    {
        addClip(clip);
        if (clip.getSource() != null && !this.channel.sources.contains(clip.getSource()))
            this.channel.addSource(clip.getSource());
        clip.refresh();
    }

    /** Takes a clip off the row. */
    public final void removeClip(Clip clip)
    {
        this.items.remove(clip);
        remove(clip);
        clip.removeMouseListener(this.owner);
        clip.removeMouseMotionListener(this.owner);
        clip.removeMouseListener(this.clipListener);
        if (this.selectedItem == clip)
            this.selectedItem = null;
        repaint();
    }

    public final Clip clipAt(int index)
    {
        return (Clip) this.items.get(index);
    }

    public final Clip getItem(int index)
    {
        return clipAt(index);
    }

    public final Clip getClip(int index)
    {
        return clipAt(index);
    }

    public final Clip laneAt(int index)
    {
        return clipAt(index);
    }

    public final int clipCount()
    {
        return this.items.size();
    }

    public final Lane automationLane()
    {
        return this.actionHolder;
    }

    /** The end of the row's last clip, seconds. */
    public final double getEndX()
    {
        return this.timeline.getEndX();
    }

    /** Places a clip at its time on the row. */
    final void placeClip(Clip clip)
    {
        int x = (int) (clip.getStart() * Counters.zoom.factor);
        int width = Math.max(2, (int) ((clip.getEnd() - clip.getStart()) * Counters.zoom.factor));
        clip.setBounds(x, 0, width, Math.max(getHeight(), 1));
    }

    @Override
    public final void doLayout()
    {
        for (int i = 0; i < this.items.size(); i++)
            placeClip(clipAt(i));
        this.actionHolder.setBounds(0, 0, getWidth(), getHeight());
        this.handle.setBounds(0, 0, 4, getHeight());
        this.dragLayer.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public final Dimension getPreferredSize()
    {
        int width = this.widthHint > 0 ? this.widthHint : (int) (getEndX() * Counters.zoom.factor) + 200;
        int height = this.heightHint > 0 ? this.heightHint : 60;
        return new Dimension(width, height);
    }

    /**
     * Draws the row again. layout places the clips again (after a zoom or a move), render has the
     * overviews of the clips that have none drawn, lane repaints the automation lane.
     */
    public final void redraw(boolean layout, boolean render, boolean lane)
    {
        if (layout)
        {
            doLayout();
            revalidate();
        }
        if (render)
        {
            for (int i = 0; i < this.items.size(); i++)
                clipAt(i).refresh();
        }
        if (lane)
            this.actionHolder.repaint();
        repaint();
    }

    /** The same as redraw. */
    public final void refresh(boolean layout, boolean render, boolean lane)
    {
        redraw(layout, render, lane);
    }

    // ---- selection ----

    /** Shows the row as the selected one or not. */
    public final void setSelected(boolean select)
    {
        this.selected = select;
        setBackground(select ? defaultBackground.brighter() : defaultBackground);
        this.handle.repaint();
        repaint();
    }

    /** Selects the row; scroll brings it into view, focus gives it the keyboard focus. */
    public final void setSelected(boolean select, boolean scroll, boolean focus)
    {
        setSelected(select);
        if (scroll)
            scrollRectToVisible(new Rectangle(0, 0, 1, getHeight()));
        if (focus)
            requestFocusInWindow();
    }

    /** The same as setSelected. */
    public final void setActive(boolean active)
    {
        setSelected(active);
    }

    /** Plays the row's selected clip, alone, from its start to its end. */
    public final void startPlaying()
    {
        for (int i = 0; i < this.items.size(); i++)
        {
            if (clipAt(i).isSelected())
            {
                this.owner.playClip(this, clipAt(i));
                return;
            }
        }
    }

    /** Stops what startPlaying started. */
    public final void stopPlaying()
    {
        this.owner.stopClip(this);
    }
}

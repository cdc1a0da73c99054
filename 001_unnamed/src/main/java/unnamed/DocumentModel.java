package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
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
     * The automation lane of a row: draws the points of one automation across the row, x in
     * seconds, y from -1 at the bottom to 1 at the top, and lets the points be picked and dragged.
     * A picked point becomes ProjectModel.activeMarker, which the pop-up menu's value item edits.
     * A press on the line between two points adds a point there; a point between others can also
     * be dragged in time, up to its neighbours, while the first and the last keep their times. A
     * drag that starts off the points and the line selects a time range on the row. An edit is
     * recorded for undo first, with the lane as the state: as a Persistable it saves and restores
     * its points.
     */
    public final class Lane extends JComponent implements MouseListener, MouseMotionListener, Persistable
    {
        /** The automation shown; null shows nothing. */
        public Automation automation;
        /** Set once the press being dragged has been recorded for undo. */
        private boolean recorded;

        Lane()
        {
            super();
            this.automation = null;
            setOpaque(false);
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public final Automation automation()
        {
            return this.automation;
        }

        private int toY(float y)
        {
            return (int) ((1.0f - y) / 2.0f * (getHeight() - 1));
        }

        @Override
        protected final void paintComponent(Graphics g)
        {
            Automation a = this.automation;
            if (a == null)
                return;
            int lastX = 0;
            int lastY = 0;
            for (int i = 0; i < a.size(); i++)
            {
                AutomationPoint p = a.get(i);
                int x = (int) (p.getX() * Counters.zoom.factor);
                int y = toY(p.getY());
                g.setColor(getForeground());
                if (i > 0)
                    g.drawLine(lastX, lastY, x, y);
                g.setColor(p == ProjectModel.activeMarker ? Color.red : getForeground());
                g.fillRect(x - 2, y - 2, 5, 5);
                lastX = x;
                lastY = y;
            }
        }

        @Override
        public final void mousePressed(MouseEvent e)
        {
            Automation a = this.automation;
            ProjectModel.activeMarker = null;
            if (a != null)
            {
                // The nearest point within 4 pixels is picked.
                int best = 5;
                for (int i = 0; i < a.size(); i++)
                {
                    AutomationPoint p = a.get(i);
                    int d = Math.max(Math.abs((int) (p.getX() * Counters.zoom.factor) - e.getX()), Math.abs(toY(p.getY()) - e.getY()));
                    if (d < best)
                    {
                        best = d;
                        ProjectModel.activeMarker = p;
                    }
                }
            }
            this.recorded = false;
            float x = (float) (e.getX() / Counters.zoom.factor);
            if (a != null && ProjectModel.activeMarker == null && SwingUtilities.isLeftMouseButton(e) && !e.isPopupTrigger()
                    && x > a.get(0).getX() && x < a.get(a.size() - 1).getX())
            {
                int i = 1;
                while (a.get(i).getX() < x)
                    i++;
                AutomationPoint q = a.get(i - 1);
                float y = q.getY() + (a.get(i).getY() - q.getY()) * (x - q.getX()) / (a.get(i).getX() - q.getX());
                if (Math.abs(toY(y) - e.getY()) <= 4)
                {
                    record();
                    AutomationPoint p = new AutomationPoint(x, y);
                    a.add(i, p);
                    ProjectModel.activeMarker = p;
                }
            }
            repaint();
            // Everything else a press does on the row (selecting it, the pop-up menu) is the
            // row's, and its listeners' (the arrangement's and the editor's).
            DocumentModel.this.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, DocumentModel.this));
        }

        @Override
        public final void mouseDragged(MouseEvent e)
        {
            if (ProjectModel.activeMarker == null)
                DocumentModel.this.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, DocumentModel.this));
            if (ProjectModel.activeMarker == null || !SwingUtilities.isLeftMouseButton(e) || getHeight() <= 1)
                return;
            if (!this.recorded)
                record();
            float y = 1.0f - 2.0f * e.getY() / (getHeight() - 1);
            ProjectModel.activeMarker.setY(Math.max(-1.0f, Math.min(1.0f, y)));
            Automation a = this.automation;
            int i = a == null ? -1 : a.indexOf(ProjectModel.activeMarker);
            if (i > 0 && i < a.size() - 1)
                ProjectModel.activeMarker.setX((float) Math.max(a.get(i - 1).getX(), Math.min(a.get(i + 1).getX(), e.getX() / Counters.zoom.factor)));
            repaint();
        }

        @Override
        public final void mouseReleased(MouseEvent e)
        {
            if (this.recorded)
                MidiManager.mainWindow.onChange(false, null);
            DocumentModel.this.dispatchEvent(SwingUtilities.convertMouseEvent(this, e, DocumentModel.this));
        }

        /** Records the points for undo, once per press. */
        private void record()
        {
            EditHistory.addEntry(new Object[] { this }, StringDecoder2.decode("Automation point"), (byte) 0, 0, null);
            this.recorded = true;
        }

        /** Writes the number of points and each point's x and y. */
        @Override
        public final boolean save(WriteInterface out)
        {
            try
            {
                Automation a = this.automation;
                out.writeInt(a == null ? 0 : a.size());
                for (int i = 0; a != null && i < a.size(); i++)
                {
                    out.writeFloat(a.get(i).getX());
                    out.writeFloat(a.get(i).getY());
                }
                return true;
            }
            catch (IOException e)
            {
                ErrorLog.log(e.toString());
                return false;
            }
        }

        /** Puts back the points save wrote into the automation shown. */
        @Override
        public final boolean load(ReadInterface in)
        {
            try
            {
                int count = in.readInt();
                Automation a = this.automation;
                if (a != null)
                    a.removeAllElements();
                for (int i = 0; i < count; i++)
                {
                    float x = in.readFloat();
                    float y = in.readFloat();
                    if (a != null)
                        a.add(new AutomationPoint(x, y));
                }
                ProjectModel.activeMarker = null;
                repaint();
                return true;
            }
            catch (IOException e)
            {
                ErrorLog.log(e.toString());
                return false;
            }
        }

        @Override
        public final boolean clear()
        {
            return true;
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

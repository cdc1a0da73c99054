package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * An automation lane drawn over a view: the points of one automation, x in seconds (zoom pixels a
 * second) and y from -1 (bottom) to 1 (top), joined by lines, the selected point in red. A press
 * near a point selects it; a left press on the line between two points adds a point there. A left
 * drag moves the selected point up and down, and in time between its neighbours unless it is the
 * first or the last. An edit is recorded for undo first, once per press, with the lane as the
 * state: as a Persistable it saves and restores its points. The lanes of the clip editor
 * (ActionHolder) and of the arrangement's rows (DocumentModel.Lane) keep their selected point,
 * zoom and undo history each.
 */
abstract class AutomationLane extends JComponent implements MouseListener, MouseMotionListener, Persistable
{
    /** The automation shown; null shows nothing. */
    public Automation automation;
    /** Set once the press being dragged has been recorded for undo. */
    protected boolean recorded;

    AutomationLane()
    {
        super();
        this.automation = null;
        setOpaque(false);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /** Pixels a second. */
    protected abstract double zoom();

    /** The selected point; null when none is. */
    protected abstract AutomationPoint selectedPoint();

    protected abstract void selectPoint(AutomationPoint point);

    /** Adds the undo entry of the points, with the lane as the state. */
    protected abstract void addUndoEntry();

    private void record()
    {
        addUndoEntry();
        this.recorded = true;
    }

    /** y 1 is the top row, -1 the bottom one. */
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
            int x = (int) (p.getX() * zoom());
            int y = toY(p.getY());
            g.setColor(getForeground());
            if (i > 0)
                g.drawLine(lastX, lastY, x, y);
            g.setColor(p == selectedPoint() ? Color.red : getForeground());
            g.fillRect(x - 2, y - 2, 5, 5);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * A press: selects the nearest point within 4 pixels, or none; a left press (no pop-up
     * trigger) off the points within 4 pixels of the line between two points adds a point there
     * and selects it.
     */
    protected final void pressPoints(MouseEvent e)
    {
        Automation a = this.automation;
        AutomationPoint found = null;
        int best = 5;
        for (int i = 0; a != null && i < a.size(); i++)
        {
            AutomationPoint p = a.get(i);
            int d = Math.max(Math.abs((int) (p.getX() * zoom()) - e.getX()), Math.abs(toY(p.getY()) - e.getY()));
            if (d < best)
            {
                best = d;
                found = p;
            }
        }
        selectPoint(found);
        this.recorded = false;
        float x = (float) (e.getX() / zoom());
        if (a != null && found == null && SwingUtilities.isLeftMouseButton(e) && !e.isPopupTrigger() && x > a.get(0).getX() && x < a.get(a.size() - 1).getX())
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
                selectPoint(p);
            }
        }
        repaint();
    }

    /** A left drag moves the selected point. */
    protected final void dragPoint(MouseEvent e)
    {
        AutomationPoint selected = selectedPoint();
        if (selected == null || !SwingUtilities.isLeftMouseButton(e) || getHeight() <= 1)
            return;
        if (!this.recorded)
            record();
        float y = 1.0f - 2.0f * e.getY() / (getHeight() - 1);
        selected.setY(Math.max(-1.0f, Math.min(1.0f, y)));
        Automation a = this.automation;
        int i = a == null ? -1 : a.indexOf(selected);
        if (i > 0 && i < a.size() - 1)
            selected.setX((float) Math.max(a.get(i - 1).getX(), Math.min(a.get(i + 1).getX(), e.getX() / zoom())));
        repaint();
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

    /** Puts back the points save wrote into the automation shown; no point is selected then. */
    @Override
    public boolean load(ReadInterface in)
    {
        try
        {
            int count = in.readInt();
            Automation a = this.automation;
            if (a != null)
                a.clear();
            for (int i = 0; i < count; i++)
            {
                float x = in.readFloat();
                float y = in.readFloat();
                if (a != null)
                    a.add(new AutomationPoint(x, y));
            }
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        selectPoint(null);
        repaint();
        return true;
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

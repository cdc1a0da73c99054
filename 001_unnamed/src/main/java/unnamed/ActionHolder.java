package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * Automation lane drawn over an audio view: the points of one automation, x in seconds and y from
 * -1 (bottom) to 1 (top), joined by lines. A press near a point selects it (AppFrame.selectedPoint)
 * and dragging moves it up and down, and in time between its neighbours unless it is the first or
 * the last; a press on the line between two points adds a point there. The pop-up trigger shows the
 * pop-up menu, whose edit item works on the selected point. As a Persistable the lane saves and
 * restores its points for undo, which records an edit of the points first.
 */
public final class ActionHolder extends JComponent implements MouseListener, MouseMotionListener, Persistable
{
    /** The automation shown; null shows nothing. */
    public Automation automation;
    private JPopupMenu popupMenu;
    /** Set once the press being dragged has been recorded for undo. */
    private boolean recorded;

    public ActionHolder(final JPopupMenu popupMenu)
    {
        super();
        this.automation = null;
        this.popupMenu = popupMenu;
        this.setOpaque(false);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }

    public final Automation getAutomation()
    {
        return this.automation;
    }

    public final void setAutomation(final Automation automation)
    {
        this.automation = automation;
        AppFrame.selectedPoint = null;
    }

    @Override
    protected final void paintComponent(final Graphics g)
    {
        final Automation a = this.automation;
        if (a == null)
            return;
        final double zoom = Counters.medium.factor;
        int lastX = 0;
        int lastY = 0;
        for (int i = 0; i < a.size(); i++)
        {
            final AutomationPoint p = a.get(i);
            final int x = (int) (p.getX() * zoom);
            final int y = this.toY(p.getY());
            g.setColor(this.getForeground());
            if (i > 0)
                g.drawLine(lastX, lastY, x, y);
            g.setColor(p == AppFrame.selectedPoint ? Color.red : this.getForeground());
            g.fillRect(x - 2, y - 2, 5, 5);
            lastX = x;
            lastY = y;
        }
    }

    /** y 1 is the top row, -1 the bottom one. */
    private int toY(final float y)
    {
        return (int) ((1.0f - y) / 2.0f * (this.getHeight() - 1));
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent)
    {
        final Automation a = this.automation;
        if (a == null)
            return;
        // The nearest point within 4 pixels is selected; a press elsewhere clears the selection.
        AutomationPoint found = null;
        int best = 5;
        final double zoom = Counters.medium.factor;
        for (int i = 0; i < a.size(); i++)
        {
            final AutomationPoint p = a.get(i);
            final int d = Math.max(Math.abs((int) (p.getX() * zoom) - mouseEvent.getX()), Math.abs(this.toY(p.getY()) - mouseEvent.getY()));
            if (d < best)
            {
                best = d;
                found = p;
            }
        }
        AppFrame.selectedPoint = found;
        this.recorded = false;
        final float x = (float) (mouseEvent.getX() / zoom);
        if (found == null && SwingUtilities.isLeftMouseButton(mouseEvent) && !mouseEvent.isPopupTrigger() && x > a.get(0).getX() && x < a.get(a.size() - 1).getX())
        {
            int i = 1;
            while (a.get(i).getX() < x)
                i++;
            final AutomationPoint q = a.get(i - 1);
            final float y = q.getY() + (a.get(i).getY() - q.getY()) * (x - q.getX()) / (a.get(i).getX() - q.getX());
            if (Math.abs(this.toY(y) - mouseEvent.getY()) <= 4)
            {
                this.record();
                AppFrame.selectedPoint = new AutomationPoint(x, y);
                a.add(i, AppFrame.selectedPoint);
            }
        }
        this.repaint();
        this.maybeShowPopup(mouseEvent);
    }

    /** Records the points for undo under the open file's history, once per press. */
    private void record()
    {
        int historyId = 0;
        final FileComponent document = MidiManager.mainWindow.clipEditor.timeline.getDocument();
        final int index = document == null ? 0 : ExportUtils.indexOf(document.getFile());
        if (index >= 0)
            historyId = ExportUtils.entry(index).getHistoryId();
        EditHistory.addEntry(new Object[] { this }, StringDecoder2.decode("Automation point"), (byte) 1, historyId, null);
        this.recorded = true;
    }

    @Override
    public final void mouseReleased(final MouseEvent mouseEvent)
    {
        this.maybeShowPopup(mouseEvent);
    }

    @Override
    public final void mouseDragged(final MouseEvent mouseEvent)
    {
        if (AppFrame.selectedPoint == null || !SwingUtilities.isLeftMouseButton(mouseEvent) || this.getHeight() <= 1)
            return;
        if (!this.recorded)
            this.record();
        final float y = 1.0f - 2.0f * mouseEvent.getY() / (this.getHeight() - 1);
        AppFrame.selectedPoint.setY(Math.max(-1.0f, Math.min(1.0f, y)));
        final Automation a = this.automation;
        final int i = a == null ? -1 : a.indexOf(AppFrame.selectedPoint);
        if (i > 0 && i < a.size() - 1)
            AppFrame.selectedPoint.setX((float) Math.max(a.get(i - 1).getX(), Math.min(a.get(i + 1).getX(), mouseEvent.getX() / Counters.medium.factor)));
        this.repaint();
    }

    @Override
    public final void mouseMoved(final MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseClicked(final MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseEntered(final MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseExited(final MouseEvent mouseEvent)
    {
    }

    private void maybeShowPopup(final MouseEvent mouseEvent)
    {
        if (mouseEvent.isPopupTrigger())
            this.popupMenu.show(this, mouseEvent.getX(), mouseEvent.getY());
    }

    /**
     * Writes the number of points and each point's x and y.
     */
    @Override
    public final boolean save(final WriteInterface writeInterface)
    {
        try
        {
            final Automation a = this.automation;
            writeInterface.writeInt(a == null ? 0 : a.size());
            for (int i = 0; a != null && i < a.size(); i++)
            {
                writeInterface.writeFloat(a.get(i).getX());
                writeInterface.writeFloat(a.get(i).getY());
            }
            return true;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /**
     * Puts back the points save wrote into the automation shown.
     */
    @Override
    public final boolean load(final ReadInterface readInterface)
    {
        try
        {
            final int count = readInterface.readInt();
            final Automation a = this.automation;
            if (a != null)
                a.clear();
            for (int i = 0; i < count; i++)
            {
                final float x = readInterface.readFloat();
                final float y = readInterface.readFloat();
                if (a != null)
                    a.add(new AutomationPoint(x, y));
            }
            AppFrame.selectedPoint = null;
            this.revalidate();
            this.repaint();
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
}

package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;

/**
 * The clip editor's automation lane (AutomationLane), drawn over its audio view at the clip
 * editor's zoom (Counters.medium); the selected point is AppFrame.selectedPoint. The pop-up
 * trigger shows the pop-up menu, whose edit item works on the selected point. An edit is recorded
 * under the open file's history.
 */
public final class ActionHolder extends AutomationLane
{
    private JPopupMenu popupMenu;

    public ActionHolder(final JPopupMenu popupMenu)
    {
        super();
        this.popupMenu = popupMenu;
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
    protected final double zoom()
    {
        return Counters.medium.factor;
    }

    @Override
    protected final AutomationPoint selectedPoint()
    {
        return AppFrame.selectedPoint;
    }

    @Override
    protected final void selectPoint(final AutomationPoint point)
    {
        AppFrame.selectedPoint = point;
    }

    /** Records the points for undo under the open file's history. */
    @Override
    protected final void addUndoEntry()
    {
        int historyId = 0;
        final FileComponent document = MidiManager.mainWindow.clipEditor.timeline.getDocument();
        final int index = document == null ? 0 : ExportUtils.indexOf(document.getFile());
        if (index >= 0)
            historyId = ExportUtils.entry(index).getHistoryId();
        EditHistory.addEntry(new Object[] { this }, StringDecoder2.decode("Automation point"), (byte) 1, historyId, null);
    }

    /** A press without an automation shown does nothing. */
    @Override
    public final void mousePressed(final MouseEvent mouseEvent)
    {
        if (this.automation == null)
            return;
        this.pressPoints(mouseEvent);
        this.maybeShowPopup(mouseEvent);
    }

    @Override
    public final void mouseReleased(final MouseEvent mouseEvent)
    {
        this.maybeShowPopup(mouseEvent);
    }

    @Override
    public final void mouseDragged(final MouseEvent mouseEvent)
    {
        this.dragPoint(mouseEvent);
    }

    private void maybeShowPopup(final MouseEvent mouseEvent)
    {
        if (mouseEvent.isPopupTrigger())
            this.popupMenu.show(this, mouseEvent.getX(), mouseEvent.getY());
    }

    /** The lane is also laid out again. */
    @Override
    public final boolean load(final ReadInterface readInterface)
    {
        if (!super.load(readInterface))
            return false;
        this.revalidate();
        return true;
    }
}

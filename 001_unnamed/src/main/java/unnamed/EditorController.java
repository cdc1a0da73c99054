package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The marker strip above a timeline. It shows the markers of its host as arrows, laid out by
 * ScaleLayout with the horizontal scale of its mode from offset seconds on. Its pop-up menu adds
 * a marker where it was opened or removes the marker it was opened on; the host makes the change
 * and the strip then shows the host's markers again. A click on a marker makes it the active one.
 */
public final class EditorController extends JPanel implements MouseListener, MouseMotionListener, ActionListener
{
    /**
     * The time in seconds at the strip's left edge, following the timeline's scrolling.
     */
    public double offset;

    private byte mode;
    private EditorHost host;
    /** Also hears clicks on the markers, e.g. to move the playhead there. */
    private MouseListener markerListener;
    private EditorPopupMenu popup;
    /** Where the pop-up menu was opened: x in the strip, and the marker under it or null. */
    private int popupX;
    private MarkerArrow popupMarker;

    public EditorController(byte mode, EditorHost host, MouseListener markerListener)
    {
        super();
        Objects.requireNonNull(host);
        this.mode = mode;
        this.host = host;
        this.markerListener = markerListener;
        offset = 0.0;
        popupX = 0;
        popupMarker = null;
        setLayout(new ScaleLayout(this, mode));
        popup = new EditorPopupMenu(this);
        popup.firstItem.addActionListener(this);
        popup.secondItem.addActionListener(this);
        addMouseListener(this);
    }

    /**
     * Pixels per second of the strip, as ScaleLayout places the markers.
     */
    private double factor()
    {
        if (mode == 3)
            return Counters.scale.factor;
        if (mode == 1)
            return Counters.medium.factor;
        if (mode == 2)
            return 30.0;
        return Counters.zoom.factor;
    }

    /**
     * Shows the markers in place of the current ones. keepActive marks again the markers at the
     * times of the active ones; notify tells the host that its markers changed.
     */
    public final void applyNotes(Vector markers, boolean keepActive, boolean notify)
    {
        Vector activeTimes = new Vector(0);
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) instanceof MarkerArrow && ((MarkerArrow) getComponent(i)).active)
                activeTimes.add(Double.valueOf(((MarkerArrow) getComponent(i)).value));
        }
        removeAll();
        for (int i = 0; i < markers.size(); i++) {
            MarkerArrow marker = (MarkerArrow) markers.get(i);
            if (markerListener != null)
                marker.addMouseListener(markerListener);
            if (keepActive && activeTimes.contains(Double.valueOf(marker.value)))
                marker.active = true;
            add(marker);
        }
        revalidate();
        repaint();
        if (notify)
            host.setActive(true);
    }

    /**
     * Writes the offset and the markers; readFrom reads them in this order.
     */
    public final boolean writeTo(WriteInterface out)
    {
        try {
            out.writeDouble(offset);
            out.writeInt(getComponentCount());
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
        for (int i = 0; i < getComponentCount(); i++) {
            if (!((MarkerArrow) getComponent(i)).save(out))
                return false;
        }
        return true;
    }

    public final boolean readFrom(ReadInterface in)
    {
        int count;
        try {
            offset = in.readDouble();
            count = in.readInt();
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
        removeAll();
        for (int i = 0; i < count; i++) {
            MarkerArrow marker = new MarkerArrow();
            if (!marker.load(in))
                return false;
            marker.addMouseListener(this);
            marker.addMouseMotionListener(this);
            if (markerListener != null)
                marker.addMouseListener(markerListener);
            add(marker);
        }
        revalidate();
        repaint();
        return true;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == popup.firstItem) {
            MarkerArrow marker = new MarkerArrow();
            // As readFrom does, so the new marker can be clicked and removed too.
            marker.addMouseListener(this);
            marker.addMouseMotionListener(this);
            marker.value = offset + popupX / factor();
            // The label is asked for; a cancelled dialog leaves the marker without one.
            InputDialog dialog = new InputDialog("", host.getFrame());
            dialog.setModal(true);
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            if (dialog.accepted)
                marker.setLabel(dialog.inputField.getText());
            host.addEvent(marker);
        } else if (event.getSource() == popup.secondItem && popupMarker != null)
            host.removeEvent(popupMarker);
        else
            return;
        applyNotes(host.getSelectedNotes(), true, true);
    }

    /**
     * The pop-up trigger comes on press on some systems and on release on others.
     */
    private void showPopup(MouseEvent mouseevent)
    {
        if (!mouseevent.isPopupTrigger() || !host.isEditable())
            return;
        Component source = (Component) mouseevent.getSource();
        popupMarker = source instanceof MarkerArrow ? (MarkerArrow) source : null;
        popupX = mouseevent.getX() + (source == this ? 0 : source.getX());
        popup.secondItem.setEnabled(popupMarker != null);
        popup.show(source, mouseevent.getX(), mouseevent.getY());
    }

    @Override
    public final void mousePressed(MouseEvent mouseevent)
    {
        showPopup(mouseevent);
    }

    @Override
    public final void mouseReleased(MouseEvent mouseevent)
    {
        showPopup(mouseevent);
    }

    /**
     * A click on a marker makes it the only active one.
     */
    @Override
    public final void mouseClicked(MouseEvent mouseevent)
    {
        if (!(mouseevent.getSource() instanceof MarkerArrow) || mouseevent.isPopupTrigger())
            return;
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) instanceof MarkerArrow)
                ((MarkerArrow) getComponent(i)).active = getComponent(i) == mouseevent.getSource();
        }
        repaint();
        host.setActive(true);
    }

    @Override
    public final void mouseEntered(MouseEvent mouseevent) {}

    @Override
    public final void mouseExited(MouseEvent mouseevent) {}

    @Override
    public final void mouseDragged(MouseEvent mouseevent) {}

    @Override
    public final void mouseMoved(MouseEvent mouseevent) {}
}

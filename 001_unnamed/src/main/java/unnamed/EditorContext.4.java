package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.WriteInterface;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class keeps the mixer strips (rowHeaders) and the track view (columnHeaders) in step for
 * scrolling, focus, naming and mouse handling. It also writes their state through writeSettings.
 */
public final class EditorContext extends TrackState implements IndexedList, AutomationListener, ProgressTarget, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Indexed
{
    StripPanel rowHeaders;
    ProjectModel columnHeaders;
    MenuHolder menus;
    ScrollBarModel columnMenuBar;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem, disableItem;
    private Automation automation;
    AudioEngine selectionHandler = new AudioEngine(MidiManager.defaultVolume, this, false);
    private int selectedTrack;
    transient String currentName;
    transient int defaultMode;
    transient boolean dirty;
    private transient boolean busy;
    /**
     * This flag is true only while one of the two views is being scrolled to follow the other.
     */
    private transient boolean active; // guards against the scroll synchronisation triggering itself
    private UndoStack2 undoStack;

    private void startPlaying()
    {
        if (Counters.zoom.factor < 500000) // zoom in 1.5x while below the maximum
        {
            // The factor grows by half and is then capped. For example, 400000 becomes 600000 and
            // is then clamped to 500000. Only when the cap is reached are the skip and step
            // controls disabled.
            Counters.zoom.factor *= 1.5;
            if (Counters.zoom.factor >= 500000)
            {
                Counters.zoom.factor = 500000;
                // at the maximum these controls are disabled
                super.connection.toolbar.skipEndButton.setEnabled(false);
                super.connection.toolbar.skipStartButton.setEnabled(false);
                super.connection.toolbar.stepBackButton.setEnabled(false);
                super.connection.toolbar.stepForwardButton.setEnabled(false);
                menus.skipEndItem.setEnabled(false);
                menus.skipStartItem.setEnabled(false);
                menus.stepBackItem.setEnabled(false);
                menus.stepForwardItem.setEnabled(false);
            }
            // Play is enabled again in the toolbar and the menu together, so the two stay in step.
            if (!super.connection.toolbar.playButton.isEnabled())
            {
                super.connection.toolbar.playButton.setEnabled(true);
                menus.playItem.setEnabled(true);
            }
            // This is the only line in which startPlaying and startRecording differ: they pass
            // view mode 1 and 3.
            columnHeaders.setViewMode(1, true);
            updateView();
            MidiManager.session.update(false, null);
            // Repainting is handed to a separate thread that waits on columnHeaders.
            new Thread(new RepaintWaiter(columnHeaders), new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString()).start();
        }
    }

    private void startRecording()
    {
        if (Counters.zoom.factor < 500000) // zoom in 1.5x while below the maximum
        {
            Counters.zoom.factor *= 1.5;
            if (Counters.zoom.factor >= 500000)
            {
                Counters.zoom.factor = 500000;
                // at the maximum these controls are disabled
                super.connection.toolbar.skipEndButton.setEnabled(false);
                super.connection.toolbar.skipStartButton.setEnabled(false);
                super.connection.toolbar.stepBackButton.setEnabled(false);
                super.connection.toolbar.stepForwardButton.setEnabled(false);
                menus.skipEndItem.setEnabled(false);
                menus.skipStartItem.setEnabled(false);
                menus.stepBackItem.setEnabled(false);
                menus.stepForwardItem.setEnabled(false);
            }
            if (!super.connection.toolbar.playButton.isEnabled())
            {
                super.connection.toolbar.playButton.setEnabled(true);
                menus.playItem.setEnabled(true);
            }
            // This is the only line in which startRecording and startPlaying differ: they pass
            // view mode 3 and 1.
            columnHeaders.setViewMode(3, true);
            updateView();
            MidiManager.session.update(false, null);
            new Thread(new RepaintWaiter(columnHeaders), new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString()).start();
        }
    }

    private void cutSelection()
    {
        // The column headers act before the shared clipboard. The copy, paste and delete methods
        // below keep the same order.
        columnHeaders.cut();
        super.connection.clipboard.cut();
    }

    private void copySelection()
    {
        columnHeaders.copy();
        super.connection.clipboard.copy();
    }

    private void pasteSelection()
    {
        columnHeaders.paste();
        super.connection.clipboard.paste();
    }

    private void deleteSelection()
    {
        columnHeaders.delete();
        super.connection.clipboard.delete();
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent)
    {
        // While selectionHandler is locked, clicks are ignored completely.
        if (selectionHandler.locked)
            return;
        if (mouseEvent.getSource() == columnHeaders.viewport)
        {
            ((TrackState) this).applyTool(columnHeaders.tools.selected);
            selectionHandler.applyTool(columnHeaders.tools.selected);
        }
        else
        {
            for (int track = 0; track < MidiManager.defaultVolume; track++)
            {
                if (mouseEvent.getSource() == getTrack(track) || mouseEvent.getSource() == getTrack(track).dragLayer) //if the source is the track or its drag layer...
                {
                    ((TrackState) this).applyTool(columnHeaders.tools.selected);
                    selectionHandler.applyTool(columnHeaders.tools.selected);
                }
                else
                {
                    for (int item = 0; item < getTrack(track).items.size(); item++)
                    {
                        if (mouseEvent.getSource() == getTrack(track).getItem(item))
                        {
                            ((TrackState) this).applyTool(columnHeaders.tools.selected);
                            selectionHandler.applyTool(columnHeaders.tools.selected);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void mouseEntered(MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseExited(MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mousePressed(MouseEvent mouseEvent)
    {
        // Fast forward and skip forward are held only while the button is down. mouseReleased
        // clears them again.
        if (mouseEvent.getSource() == super.connection.controls.fastForwardButton)
            selectionHandler.setFastForward(true);
        else if (mouseEvent.getSource() == super.connection.controls.skipForwardButton)
            selectionHandler.setSkipForward(true);
        if (!SwingUtilities.isRightMouseButton(mouseEvent))
            return;
        // automation is cleared on every press that reaches this point. A right-click that is not
        // on a gain or pitch control therefore shows no menu.
        automation = null;
        for (int track = 0; track < MidiManager.defaultVolume; track++)
        {
            if (mouseEvent.getSource() == rowHeaders.getStrip(track).gainControl || mouseEvent.getSource() == rowHeaders.getStrip(track).gainControl.valueField || mouseEvent.getSource() == rowHeaders.getStrip(track).gainControl.slider)
            {
                // On a strip, automation index 0 belongs to the gain control and index 1 to the
                // pitch control.
                automation = selectionHandler.getChannel(track).getAutomation(0);
                break;
            }
            if (mouseEvent.getSource() == rowHeaders.getStrip(track).pitchControl || mouseEvent.getSource() == rowHeaders.getStrip(track).pitchControl.valueField || mouseEvent.getSource() == rowHeaders.getStrip(track).pitchControl.slider)
            {
                automation = selectionHandler.getChannel(track).getAutomation(1);
                break;
            }
        }
        if (automation != null)
        {
            // Exactly one of the enable and disable items is visible, chosen from the current
            // active state of the automation.
            enableItem.setVisible(!automation.getIsActive());
            disableItem.setVisible(automation.getIsActive());
            popupMenu.show((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY()); //and bring up the automation menu
        }
    }

    @Override
    public final void mouseReleased(MouseEvent mouseEvent)
    {
        // Releasing the fast forward or skip button skips the edit-enable logic and goes straight
        // to refreshDisplay.
        if (mouseEvent.getSource() == super.connection.controls.fastForwardButton)
            selectionHandler.setFastForward(false);
        else if (mouseEvent.getSource() == super.connection.controls.skipForwardButton)
            selectionHandler.setSkipForward(false);
        else if (columnHeaders.selectionStart != columnHeaders.selectionEnd)
        {
            super.connection.toolbar.setEditEnabled(true);
            menus.setEditEnabled(true);
            updateActions();
        }
        else
        {
            super.connection.toolbar.setEditEnabled(false);
            menus.setEditEnabled(false);
            updateActions();
        }
        refreshDisplay();
    }

    @Override
    public final void componentMoved(ComponentEvent componentEvent)
    {
        if (componentEvent.getSource() == rowHeaders.stripArea)
        {
            if (active)
                return;
            // The active flag is set before scrolling the viewport because that scroll fires
            // componentMoved for the viewport. The viewport branch then sees active set and does
            // not scroll the strip area back, so the two views do not keep moving each other.
            active = true;
            Rectangle layerRect = rowHeaders.stripArea.getVisibleRect(); //get the on screen rectangle just of the components
            Rectangle viewPortArea = columnHeaders.viewport.getVisibleRect(); //get the on screen rectangle of the viewport
            columnHeaders.viewport.scrollRectToVisible(new Rectangle(viewPortArea.x, layerRect.y, viewPortArea.width, layerRect.height)); //scroll viewPort to the same y coord of the components
            active = false;
        }
        else if (componentEvent.getSource() == columnHeaders.viewport)
        {
            Rectangle viewPortArea = columnHeaders.viewport.getVisibleRect();
            if (viewPortArea.getY() != super.position.y) //y has moved
            {
                if (!active) //only when this move was not caused by the synchronisation above
                {
                    active = true;
                    rowHeaders.stripArea.scrollRectToVisible(new Rectangle(0, (int) viewPortArea.getY(), 1, (int) viewPortArea.getHeight())); //scroll the components to the same y coord of the viewport
                    active = false;
                }
                for (int track = 0; track < MidiManager.defaultVolume; track++)
                {
                    Rectangle compRect = getTrack(track).getVisibleRect(); //get the rect of the on screen part of the track
                    // This matches a track whose bottom was above the old top and is now at or
                    // below the new top, which happens when scrolling up. The check below matches
                    // a track whose top was below the old bottom and is now inside the new view,
                    // which happens when scrolling down.
                    if (compRect.getY() + compRect.height < super.position.y && compRect.getY() + compRect.height >= viewPortArea.getY()) //if amount scrolled and comp in view
                        getTrack(track).redraw(false, true, false);
                    if (compRect.getY() > super.position.y + viewPortArea.height && compRect.getY() < viewPortArea.getY() + viewPortArea.height) //if amount scrolled and comp in view
                        getTrack(track).redraw(false, true, false);
                }
                // position.y must be updated only after the redraw loop above, because that loop
                // compares each track against the old y to find the tracks that have just come
                // into view.
                super.position.y = (int) viewPortArea.getY(); //update y
            }
            if (viewPortArea.getX() != super.position.x) //x has moved
            {
                // selectedTrack holds the x where all tracks were last redrawn. A full redraw
                // happens only after moving more than one viewport width from there. For example,
                // with width 800 and the last redraw at 1000, x = 1900 redraws everything and x =
                // 1500 does not.
                if (viewPortArea.getX() > selectedTrack + viewPortArea.width || viewPortArea.getX() < selectedTrack - viewPortArea.width) //if x moved to new screen
                {
                    for (int track = 0; track < MidiManager.defaultVolume; track++) //then redraw all tracks...
                        getTrack(track).redraw(false, true, false);
                    selectedTrack = (int) viewPortArea.getX(); //...and remember where they were redrawn
                }
                super.position.x = (int) viewPortArea.getX(); //update x
                // Pixels are converted to ruler units by dividing by the zoom factor. For example,
                // x = 1500 at factor 3 gives an offset of 500. The marker and tempo bars use the
                // same offset so that all three stay aligned.
                columnHeaders.ruler.offset = viewPortArea.getX() / Counters.zoom.factor; //scale x according to zoom factor
                columnHeaders.ruler.revalidate();
                columnHeaders.ruler.repaint();
                columnHeaders.markerBar.offset = viewPortArea.getX() / Counters.zoom.factor; //scale x according to zoom factor
                columnHeaders.markerBar.revalidate();
                columnHeaders.markerBar.repaint();
                columnHeaders.tempoBar.offset = viewPortArea.getX() / Counters.zoom.factor; //scale according to zoom factor
                columnHeaders.tempoBar.revalidate();
                columnHeaders.tempoBar.repaint();
                updateView();
            }
            for (int track = 0; track < MidiManager.defaultVolume; track++)
            {
                for (int item = 0; item < getTrack(track).items.size(); item++)//render the items that have no rendering yet and overlap the visible area
                {
                    // Only items with no rendering yet are rendered here. Items that are already
                    // rendered are left as they are, even when they are in view.
                    if (getTrack(track).getItem(item).getRendered() == null)
                    {
                        Rectangle boundRect = ((JComponent) getTrack(track).getItem(item)).getBounds();
                        // The starts and ends checks use strict comparisons, and the third check
                        // catches items that span the whole view. An item that starts exactly at
                        // the right edge of the view is not rendered.
                        if ((boundRect.getX() > viewPortArea.getX() && boundRect.getX() < viewPortArea.getX() + viewPortArea.width) || //if it starts within the view
                                (boundRect.getX() + boundRect.width > viewPortArea.getX() && boundRect.getX() + boundRect.width < viewPortArea.getX() + viewPortArea.width) || //if it ends within the view
                                (boundRect.getX() <= viewPortArea.getX() && boundRect.getX() + boundRect.width >= viewPortArea.getX() + viewPortArea.width)) //if it covers the whole view
                        {
                            getTrack(track).getItem(item).render();
                        }
                    }
                }
            }
            // MidiConverter.busy is set before the repaint thread starts.
            MidiConverter.busy = true;
            new Thread(new RepaintWaiter(columnHeaders), new LongArrayString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString()).start();
        }
    }

    @Override
    public final void componentResized(ComponentEvent componentEvent)
    {
    }

    @Override
    public final void componentShown(ComponentEvent componentEvent)
    {
    }

    @Override
    public final void componentHidden(ComponentEvent componentEvent)
    {
    }

    @Override
    public final void focusGained(FocusEvent focusEvent)
    {
        for (int track = 0; track < MidiManager.defaultVolume; track++)
        {
            // if focus is on one of the strip components at the mixer, handle it and return
            if (focusEvent.getSource() == rowHeaders.getStrip(track).nameField || focusEvent.getSource() == rowHeaders.getStrip(track).gainControl.slider || focusEvent.getSource() == rowHeaders.getStrip(track).gainControl.valueField
                    || focusEvent.getSource() == rowHeaders.getStrip(track).pitchControl.slider || focusEvent.getSource() == rowHeaders.getStrip(track).pitchControl.valueField || focusEvent.getSource() == rowHeaders.getStrip(track).muteButton
                    || focusEvent.getSource() == rowHeaders.getStrip(track).soloButton || focusEvent.getSource() == rowHeaders.getStrip(track).recordButton || focusEvent.getSource() == rowHeaders.getStrip(track).inputBox
                    || focusEvent.getSource() == rowHeaders.getStrip(track).outputBox || focusEvent.getSource() == rowHeaders.getStrip(track).panControl|| focusEvent.getSource() == rowHeaders.getStrip(track).effects.addButton || focusEvent.getSource() == rowHeaders.getStrip(track).effects.effectList)
            {
                if (focusEvent.getSource() instanceof Component)
                {
                    // The focused mixer component is remembered in focusComponent.
                    rowHeaders.focusComponent = (Component) focusEvent.getSource();
                }

                if(columnHeaders.selectedIndex != track) //if the new strip is not the selected strip...
                {
                    // remove is called only when the focused strip is not the one at
                    // selectedIndex.
                    remove(track);
                }

                if (focusEvent.getSource() instanceof JComponent)
                {
                    // selectedIndex is read after the remove(track) call above, so it reflects any
                    // change that call made.
                    int scrollHeight = columnHeaders.getStrip(columnHeaders.selectedIndex).getBounds().y; //get the y position of the selected strip
                    int xLocLeft = columnHeaders.viewport.getVisibleRect().x; //get the x coords of visible rect
                    int visibleWidth = columnHeaders.viewport.getVisibleRect().width;
                    int componentYLoc = ((JComponent) focusEvent.getSource()).getBounds().y; //get the y coords of component
                    int componentHeight = ((JComponent) focusEvent.getSource()).getBounds().height;
                    Rectangle viewPortArea = ((JComponent) focusEvent.getSource()).getVisibleRect(); //get the on screen area size of the component
                    // A visible height of 0 means the focused component is entirely off screen, so
                    // it is scrolled to even when its y is not above the view.
                    if (componentYLoc < viewPortArea.y || viewPortArea.height == 0) //if the component y coords are less than the viewport area y coord
                    {
                        Rectangle visRect = new Rectangle(xLocLeft, scrollHeight + componentYLoc, xLocLeft + visibleWidth, componentHeight);
                        columnHeaders.viewport.scrollRectToVisible(visRect); //scroll the components to the rectangle
                    }
                    if (componentYLoc + componentHeight > viewPortArea.y + viewPortArea.height) //if the bottom of the component is below the visible area...
                    {
                        Rectangle visRect = new Rectangle(xLocLeft, scrollHeight + componentYLoc + componentHeight, xLocLeft + visibleWidth, componentHeight);
                        columnHeaders.viewport.scrollRectToVisible(visRect);
                    }
                }

                // The method returns after the first matching mixer strip, so strip dialogs are
                // not checked for that event.
                return;
            }
        }
        // Every StripDialog is searched, and a focused strip in any of them calls remove for its
        // index when it is not the selected one.
        for(int j = 0; j < MidiManager.windows.size(); j++)
        {
            if(MidiManager.windows.get(j) instanceof StripDialog)
            {
                StripDialog strip_Diag = (StripDialog) MidiManager.windows.get(j);
                for(int i = 0; i < MidiManager.defaultVolume; i++)
                {
                    // if focus gained is on a strip
                    if(focusEvent.getSource() == strip_Diag.getStrip(i).nameField || focusEvent.getSource() == (strip_Diag.getStrip(i).effects).addButton || focusEvent.getSource() == (strip_Diag.getStrip(i).effects).effectList
                            || focusEvent.getSource() == (strip_Diag.getStrip(i).gainControl).valueField || focusEvent.getSource() == (strip_Diag.getStrip(i).gainControl).slider
                            || focusEvent.getSource() == (strip_Diag.getStrip(i).pitchControl).valueField || focusEvent.getSource() == (strip_Diag.getStrip(i).pitchControl).slider
                            || focusEvent.getSource() == strip_Diag.getStrip(i).muteButton || focusEvent.getSource() == strip_Diag.getStrip(i).soloButton || focusEvent.getSource() == strip_Diag.getStrip(i).recordButton){

                        if(columnHeaders.selectedIndex != i) //if the new strip is not the selected strip...
                        {
                            remove(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void focusLost(FocusEvent focusEvent)
    {
        for(int k = 0; k < MidiManager.defaultVolume; k++) {
            if (focusEvent.getSource() == rowHeaders.getStrip(k).nameField) {
                // An unchanged name adds no history entry and does not update the session.
                if ((rowHeaders.getStrip(k).name.equals(rowHeaders.getStrip(k).nameField.getText()))) {
                    return;
                }
                // The history entry is added before setName changes the strip.
                EditHistory.addEntry(new Object[]{rowHeaders.getStrip(k)}, StringDecoder2.resolve(new LongArrayString(new long[]{-4343105727931097611L, 3386462923423202500L, -2080857247184902602L}).toString()), (byte) 0x00, 0, null);
                rowHeaders.getStrip(k).setName(rowHeaders.getStrip(k).nameField.getText()); //set name in mixer
                remove(k);
                // Only the first StripDialog found gets the new name, because of the break below.
                for(int j=0;j< MidiManager.windows.size();j++) { //update the first strip dialog
                    if ((MidiManager.windows.get(j) instanceof StripDialog)) {
                        StripDialog strip_Diag1 = (StripDialog) MidiManager.windows.get(j);
                        String text = rowHeaders.getStrip(k).nameField.getText();
                        // The dialog's strip list may be shorter than the mixer. In that case the
                        // rename is logged instead of applied.
                        if (k >= 0 && k < strip_Diag1.strips.size()) {
                            ((DialogStrip) strip_Diag1.strips.get(k)).setName(text);
                        } else {
                            Log.log(new LongArrayString(new long[]{2487945987525044764L, -8320462513820328327L, -7443325337816885916L,
                                    4668095945097947046L, -2809140360955303164L, -2377533216550262320L,
                                    -8785069902348656223L, -2476317366833868805L}).toString());
                        }
                        break;
                    }

                }
                MidiManager.session.update(false,null);
                return;
            }
        }

        for(int j = 0; j < MidiManager.windows.size(); j++) {
            if(MidiManager.windows.get(j) instanceof StripDialog) {
                StripDialog strip_Diag1 = (StripDialog) MidiManager.windows.get(j);


            for (int k = 0; k < MidiManager.defaultVolume; k++) {
                if (focusEvent.getSource() == strip_Diag1.getStrip(k).nameField){
                    // A name edited in a dialog is compared against the mixer strip's stored name,
                    // because the mixer strip is the one renamed.
                    if ((rowHeaders.getStrip(k).name.equals(strip_Diag1.getStrip(k).nameField.getText()))) {
                        return;
                    }
                    EditHistory.addEntry(new Object[]{rowHeaders.getStrip(k)}, StringDecoder2.resolve(new LongArrayString(new long[]{-4343105727931097611L, 3386462923423202500L, -2080857247184902602L}).toString()), (byte) 0x00, 0, null);
                    // A rename made in a dialog updates the mixer strip only; other dialogs are
                    // not updated here.
                    rowHeaders.getStrip(k).setName(strip_Diag1.getStrip(k).nameField.getText()); //set name in mixer
                    remove(k);
                    MidiManager.session.update(false,null);
                    return;
                }
            }
        }
        }
    }

    public final boolean writeSettings(WriteInterface wi, File file)
    {
        // The write order is selectionHandler state, track state, strips, column headers,
        // selectedTrack and markers. Whatever reads this data must follow the same order.
        if (!selectionHandler.writeState(wi))
            return false;
        if (!super.writeState(wi))
            return false;
        if (!rowHeaders.writeStrips(wi))
            return false;
        if (!columnHeaders.write(wi, file))
            return false;
        try
        {
            wi.writeInt(selectedTrack);
        }
        catch (IOException ex)
        {
            // Only the IOException from writing selectedTrack is logged. Failures in the other
            // steps are reported only by the false return.
            Log.log(new LongArrayString(new long[]{5928536634120847321L, -748716298629259803L, 1965489372855900151L, -5493714507105224486L, 3356921294728951087L, 6609229216887272760L}).toString() + ex);
            return false;
        }
        if (!columnHeaders.markers.write(wi))
            return false;
        return true;
    }
}

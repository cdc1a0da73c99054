package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationEvent;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.Timer;
import javax.swing.JDialog;

/**
 * Editor context that reacts to automation events, shows or hides each track's automation lane
 * with its strip button, and starts and stops playback. Every track loop is bounded by
 * midi.defaultVolume, the same count the audio engine is built with.
 */
public final class EditorContext extends TrackState implements IndexedList, AutomationListener, ProgressTarget, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Indexed {
    private static int defaultLimit = 10;
    StripPanel rowHeaders;
    ProjectModel columnHeaders;
    MenuHolder menus;
    ScrollBarModel columnMenuBar;
    AudioEngine selectionHandler = new AudioEngine(midi.defaultVolume, this, false);
    private int selectedTrack;

    /**
     * When set, each automation activation first records an undo entry.
     */
    transient boolean dirty;
    private transient boolean busy;

    public final void automationActivated(AutomationEvent automationEvent) {
        // update the appropriate button and strip
        // first, decode the track and the button id
        int which = -1;
        int trackNum = -1;
        Automation newAutomation = null;
        int want = 0;
        // loop through all the tracks to find which one contains the source object
        for (int t = 0; (t < midi.defaultVolume) && (want == 0); ++t) {
            // The which counter restarts for every track: 0 and 1 are the track's two own
            // automations, then 2 upward numbers the automations of each automation-owning effect
            // in effect order.
            which = -1;
            // check the 2 main automation objects for each track
            ++which;
            if (automationEvent.getSource() == selectionHandler.getChannel(t).getAutomation(0)) {
                newAutomation = selectionHandler.getChannel(t).getAutomation(0);
                trackNum = t;
                want = 1;
            }
            if (want == 0) {
                ++which;
                if (automationEvent.getSource() == selectionHandler.getChannel(t).getAutomation(1)) {
                    newAutomation = selectionHandler.getChannel(t).getAutomation(1);
                    trackNum = t;
                    want = 1;

                }
            }
            // check all the automation objects for the effects
            for (int e = 0; (e < selectionHandler.getChannel(t).getEffects().size()) && (want == 0); ++e) {
                if (selectionHandler.getChannel(t).getEffects().get(e).getActiveEffect() instanceof AutomationOwnerInterface) {
                    AutomationOwnerInterface ownerObject = (AutomationOwnerInterface) selectionHandler.getChannel(t).getEffects().get(e).getActiveEffect();
                    for (int a = 0; (a < ownerObject.getNumAutomations()) && (want == 0); ++a) {
                        ++which;
                        if (automationEvent.getSource() == ownerObject.getAutomation(a)) {
                            newAutomation = ownerObject.getAutomation(a);
                            trackNum = t;
                            want = 1;
                            break;
                        }
                    }
                }
            }
        }
        if (newAutomation == null)
            return;
        // The undo entry is added before any point is trimmed or moved below.
        if (dirty) {
            // make the state saver object
            AutomationStateSaver saver = new AutomationStateSaver(this);
            saver.automation = newAutomation;
            EditHistory.addEntry(new Object[]{saver}, StringDecoder2.decode(new LongArrayString(new long[]{
                    -4457662521104464536L, 2644481776020495681L, -5641846809600342690L}).toString()), (byte) 0, 0, new int[]{trackNum});
        }
        remove(trackNum);
        // remove all points which are in the timeline past the end of the track
        DocumentModel view = getTrack(trackNum);
        Automation auto = newAutomation;
        if (auto.getIsActive()) {
            // Walks backward and stops above index 1, so the first two points are never removed.
            // Each test reads the point before p, and an end X of zero or less turns trimming off.
            for (int p = auto.size() - 1; p > 1; --p) {
                if ((auto.get(p - 1).getX() >= view.timeScale.getEndX()) && (view.timeScale.getEndX() > 0))
                    view.remove(p);
            }
            // extend the last point, if any, to the end of the track
            if (auto.size() > 0)
                auto.get(auto.size() - 1).setX((float) view.timeScale.getEndX());
            // set the action holder
            view.actionHolder.automation = auto;
            // turn on visibility
            view.actionHolder.setVisible(true);
        } else if (view.actionHolder.automation == auto) {
            view.actionHolder.setVisible(false);
        }
        view.revalidate();
        view.repaint();
        // store the index of the activated automation on the track
        AudioTrack holder = selectionHandler.getChannel(trackNum);
        // Stored with the which numbering from the search above.
        holder.selectedIndex = which;
        rowHeaders.getStrip(trackNum).bindAutomation(selectionHandler.getChannel(trackNum), newAutomation);
        midi.uiState.refresh(false, null);
    }  // end automationActivated

    public final void automationRepaint(AutomationEvent e) {
        // simply repaint the appropriate automation object
        for (int s = 0; s < midi.defaultVolume; ++s) {
            if (e.getSource() == columnHeaders.getDocument(s).actionHolder.automation) {
                // force repainting of that track
                columnHeaders.getDocument(s).actionHolder.revalidate();
                columnHeaders.getDocument(s).actionHolder.repaint();
                return;
            }
        }
    }  // end automationRepaint

    private void refreshButtons(int trackNum) {
        AudioTrack checkTrack = selectionHandler.getChannel(trackNum);
        ViewSettings strip = rowHeaders.getStrip(trackNum);
        // The menu index counts only non-null, active automations, the track's own first and then
        // each automation-owning effect in order, so the menu must list them in that same order.
        // An index past the last active automation leaves the button as it is.
        int target = strip.automationSelector.getSelectedIndex();
        if (target < 0)
            return; // nothing selected in the menu
        // figure out which automation this selection pertains to
        // loop through the active automations of the specified Strip until we reach the correct control
        int count = 0;
        Automation dest = null;
        // check the main automation
        for (int a = 0; (a < checkTrack.getNumAutomations()) && (dest == null); ++a) {
            if (checkTrack.getAutomation(a) == null)
                continue;
            if (checkTrack.getAutomation(a).getIsActive()) {
                if (target == count) {
                    dest = checkTrack.getAutomation(a);
                }
                ++count;
            }
        }
        for (int b = 0; (b < checkTrack.getEffects().size()) && (dest == null); ++b) {
            if (checkTrack.getEffects().get(b).getActiveEffect() instanceof AutomationOwnerInterface) {
                // get the effect owner object
                AutomationOwnerInterface ownerObject = (AutomationOwnerInterface) checkTrack.getEffects().get(b).getActiveEffect();
                // loop through the number of automations for the owner & check if it's active
                for (int c = 0; (c < ownerObject.getNumAutomations()) && (dest == null); ++c) {
                    if (ownerObject.getAutomation(c) == null)
                        continue;
                    if (ownerObject.getAutomation(c).getIsActive()) {
                        if (target == count) {
                            dest = ownerObject.getAutomation(c);
                        }
                        ++count;
                    }
                }
            }
        }  // end for b
        if (dest != null) {
            // The shown-state text is used only when this exact automation is displayed and its
            // lane is visible; otherwise the hidden-state text is set.
            if (columnHeaders.getDocument(trackNum).actionHolder.automation == dest
                    && columnHeaders.getDocument(trackNum).actionHolder.isVisible()) {
                // show the proper text;
                rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                        7401314455633456094L, -6004209787922891146L}).toString()));
                rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -85832418494407998L, 498781746994689408L, -5127711750192939881L, -4774430033088686921L, -6609682936054409106L}).toString()));
                return;
            }
            rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                    -6210014189628638164L, -2801496767386435766L}).toString()));
            rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                    -5883541097994064679L, -7018995035771854812L, -3844193349444161352L, -5636514313321701921L, -3780797019962000988L}).toString()));
        }
    }  //                       end refreshButtons

    private void toggleAutomationVisibility(int trackNum) {
        // show or hide the automation selected in the strip's menu
        // index of the automation among the active ones
        int active = -1;
        ViewSettings strip = rowHeaders.getStrip(trackNum);
        int target = strip.automationSelector.getSelectedIndex();
        Automation dest = null;
        // index of the automation among all automations of the track
        int count = -1;
        for (int a = 0;
             (a < selectionHandler.getChannel(trackNum).getNumAutomations()) && (dest == null); ++a) {
            ++count;
            if (selectionHandler.getChannel(trackNum).getAutomation(a) == null)
                continue;
            if (selectionHandler.getChannel(trackNum).getAutomation(a).getIsActive()) {
                if (++active == target) {
                    dest = selectionHandler.getChannel(trackNum).getAutomation(a);
                }
            }
        }
        for (int b = 0;
             (b < selectionHandler.getChannel(trackNum).getEffects().size()) && (dest == null); ++b) {
            if (selectionHandler.getChannel(trackNum).getEffects().get(b).getActiveEffect() instanceof AutomationOwnerInterface) {
                // get the effect owner object
                AutomationOwnerInterface ownerObject = (AutomationOwnerInterface) selectionHandler.getChannel(trackNum).getEffects().get(b).getActiveEffect();
                // loop through the automations
                for (int c = 0;
                     (c < ownerObject.getNumAutomations()) && (dest == null); ++c) {
                    ++count;
                    if (ownerObject.getAutomation(c) == null)
                        continue;
                    if (ownerObject.getAutomation(c).getIsActive()) {
                        if (++active == target) {
                            dest = ownerObject.getAutomation(c);
                        }
                    }
                }
            }
        }
        // Reached when nothing is selected (index -1) or the index is past the active automations;
        // the lane already displayed, if any, is toggled instead.
        if (dest == null) {
            // no automation selected: toggle the one currently shown, if any
            if (columnHeaders.getDocument(trackNum).actionHolder.automation == null)
                return;
            boolean current = columnHeaders.getDocument(trackNum).actionHolder.isVisible();
            columnHeaders.getDocument(trackNum).actionHolder.setVisible(!current);
            // current is the state before the toggle, so true means the lane is now hidden and
            // gets the hidden-state text, the same pair refreshButtons uses.
            if (current) {
                // show the proper text;
                rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -6210014189628638164L, -2801496767386435766L}).toString()));
                rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -5883541097994064679L, -7018995035771854812L, -3844193349444161352L, -5636514313321701921L, -3780797019962000988L}).toString()));
                return;
            }
            rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                    7401314455633456094L, -6004209787922891146L}).toString()));
            rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                    -85832418494407998L, 498781746994689408L, -5127711750192939881L, -4774430033088686921L, -6609682936054409106L}).toString()));
            return;
        }
        // The selected automation is already displayed, so only its visibility flips.
        if (columnHeaders.getDocument(trackNum).actionHolder.automation == dest) {
            boolean current = columnHeaders.getDocument(trackNum).actionHolder.isVisible();
            columnHeaders.getDocument(trackNum).actionHolder.setVisible(!current);
            if (current) {
                // show the proper text;
                rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -6210014189628638164L, -2801496767386435766L}).toString()));
                rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                        -5883541097994064679L, -7018995035771854812L, -3844193349444161352L, -5636514313321701921L, -3780797019962000988L}).toString()));
                return;
            }
            rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                    7401314455633456094L, -6004209787922891146L}).toString()));
            rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                    -85832418494407998L, 498781746994689408L, -5127711750192939881L, -4774430033088686921L, -6609682936054409106L}).toString()));
            return;
        }
        // A different automation replaces the displayed one and is always made visible.
        columnHeaders.getDocument(trackNum).actionHolder.automation = dest;
        columnHeaders.getDocument(trackNum).actionHolder.setVisible(true);
        columnHeaders.getDocument(trackNum).actionHolder.revalidate();
        columnHeaders.getDocument(trackNum).actionHolder.repaint();
        // show the proper text;
        rowHeaders.getStrip(trackNum).automationButton.setText(StringDecoder2.decode(new LongArrayString(new long[]{
                7401314455633456094L, -6004209787922891146L}).toString()));
        rowHeaders.getStrip(trackNum).automationButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{
                -85832418494407998L, 498781746994689408L, -5127711750192939881L, -4774430033088686921L, -6609682936054409106L}).toString()));
        // fix the automation button
        AudioTrack holder = selectionHandler.getChannel(trackNum);
        // selectedIndex changes only here; the toggle branches above leave it untouched.
        holder.selectedIndex = count;
    }  //                       end toggleAutomationVisibility

    private void showDialog(byte type) {
        int track;
        AudioTrack check;
        ProgressDialog pDialog;

        // While a render runs, a ProgressDialog carrying the same type is shown and nothing starts
        // here.
        if (columnHeaders.isRendering()) {
            pDialog = new ProgressDialog(this, type);
            pDialog.setLocationRelativeTo(columnHeaders);
            pDialog.setVisible(true);
            return;
        }
        for (track = 0; track < midi.defaultVolume; ++track) {
            check = selectionHandler.getChannel(track);
            // Rendering is tested again for each playing track because it may have begun after the
            // first test.
            if (check.playing && columnHeaders.isRendering()) {
                pDialog = new ProgressDialog(this, type);
                pDialog.setLocationRelativeTo(columnHeaders);
                pDialog.setVisible(true);
                return;
            }
        }  // end for track loop
        // Types 0 to 4 pick the start variant; a null dialog means no cancel check is made. Other
        // values are only logged.
        switch (type) {
            case 0:
                startPlayback(null);
                break;
            case 1:
                startPlaybackAtCursor(null);
                break;
            case 2:
                startPlaybackAtViewEnd(null);
                break;
            case 3:
                startPlaybackLooped(null);
                break;
            case 4:
                startPlaybackFromStart(null);
                break;
            default:
                Log.log(new LongArrayString(new long[]{
                        6570278005500398760L, 2119282060007076125L, -6498368222507504009L, 690741236817939279L, 7377057544813819580L, -92067281944174898L, 5451444261507991576L, 1455567266557951319L}).toString());
        }
    }  // end showDialog

    void startPlayback(ProgressDialog pDialog) {
        int f;
        AudioTrack host;
        JDialog edialog;
        PresetDialog pdialog;

        // disable the controls of the open preset dialogs whose track has renderOffline set
        for (f = 0; f < midi.dialogs.size(); ++f) {
            edialog = midi.dialogs.get(f);
            // Exact class comparison, so subclasses of PresetDialog are not disabled. The range
            // check keeps out-of-range indices away from getChannel.
            if (edialog.getClass() == PresetDialog.class) {
                pdialog = (PresetDialog) midi.dialogs.get(f);
                if ((pdialog.trackIndex >= 0) && (pdialog.trackIndex < midi.defaultVolume))
                {
                    host = selectionHandler.getChannel(pdialog.trackIndex);
                    if (host.renderOffline) {
                        ((PresetDialog) midi.dialogs.get(f)).setControlsEnabled(false);
                    }
                }
            }
        }
        try {
            // Re-tests after each join because another render may have begun; the calling thread
            // blocks until none is running.
            while (columnHeaders.isRendering()) {
                columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException ex) {
            // An interrupted wait shows a message and forces a stop.
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                            5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{
                            -6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        if (pDialog != null) {
            // A cancelled progress dialog ends with a non-forced stop; otherwise the dialog is
            // closed before playback begins.
            if (pDialog.cancelled) {
                stopPlayback(false);
                return;
            }
            pDialog.dispose();
        }
        super.connection.timer.start();
        rowHeaders.stopMeters();
        super.connection.player.configure(false, false);
        menus.setModes(false, false);
        // A failed start shows a message and forces a stop, which also stops the connection timer
        // started above.
        if (!selectionHandler.start(0, false, false, false, counters.scale.pixelsPerUnit)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                    -5907903641774625748L, -3264891481193160674L, 7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{
                            -3804873782370583765L, 801445880248821979L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        // stopPlayback cancels and clears updateTimer, and a cancelled java.util.Timer accepts no
        // new tasks, so a new one is made after each stop. The task runs at once and then every 80
        // ms.
        if (updateTimer == null) // first time around
        {
            updateTimer = new Timer();
            updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 80);
        }
    }  // end startPlayback

    public final void stopPlayback(boolean force) {
        // Cleared to null so the next start creates and schedules a fresh Timer.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        super.connection.timer.stop();
        super.connection.player.reset();
        super.connection.recorder.clear();
        menus.refresh();
        selectionHandler.stop();
        columnHeaders.applyLayout(force, selectionHandler.inputEnabled, busy);
        columnHeaders.scrollModel.setPosition(selectionHandler.position);
        Rectangle viewRect = columnHeaders.scrollPane.getVisibleRect();
        // Scrolls so the last 10 pixels of the scroll length are visible: a length of 500 gives a
        // rectangle from x 490 to 500. Math.max keeps x at 0 when the length is under 10.
        Rectangle scrollTo = new Rectangle(Math.max(columnHeaders.scrollModel.getLength() - 10, 0), viewRect.y, 10, 10);
        columnHeaders.scrollPane.scrollRectToVisible(scrollTo);

        super.connection.seek(selectionHandler.position);
        rowHeaders.startMeters();
        midi.zoom.setZoom(0);
        // The same view offset is passed to the main bus and to every channel.
        selectionHandler.mainBus.setViewOffset(columnHeaders.getViewOffset());
        // also pass the view offset to every channel
        for (int o = 0; o < midi.defaultVolume; ++o)
            selectionHandler.getChannel(o).setDuration(columnHeaders.getViewOffset());
        // re-enable the controls of all open preset dialogs
        for (int f = 0; f < midi.dialogs.size(); ++f) {
            // Every preset dialog is re-enabled, including those that were never disabled.
            if (midi.dialogs.get(f).getClass() == PresetDialog.class) {
                ((PresetDialog) midi.dialogs.get(f)).setControlsEnabled(true);
            }
        }
    }  // end stopPlayback

    void startPlaybackAtViewEnd(ProgressDialog pDialog) {
        AudioTrack host;
        JDialog edialog;
        PresetDialog pdialog;

        // disable the controls of the open preset dialogs whose track has renderOffline set
        for (int f = 0; f < midi.dialogs.size(); ++f) {
            edialog = midi.dialogs.get(f);
            if (edialog.getClass() == PresetDialog.class) {
                pdialog = (PresetDialog) midi.dialogs.get(f);
                if ((pdialog.trackIndex >= 0) && (pdialog.trackIndex < midi.defaultVolume))
                {
                    host = selectionHandler.getChannel(pdialog.trackIndex);
                    if (host.renderOffline) {
                        ((PresetDialog) midi.dialogs.get(f)).setControlsEnabled(false);
                    }
                }
            }
        }
        try {
            while (columnHeaders.isRendering()) {
                columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException ex) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                            5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{
                            -6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        if (pDialog != null) {
            if (pDialog.cancelled) {
                stopPlayback(false);
                return;
            }
            pDialog.dispose();
        }

        super.connection.player.configure(false, true);
        rowHeaders.stopMeters(); // about to begin playing
        menus.setModes(false, true);
        // start at the right edge of the visible area
        Rectangle viewRect = columnHeaders.scrollPane.getVisibleRect();
        // Playback begins at the right edge of the visible area: x 200 plus width 600 at 40 pixels
        // per unit gives 20.
        double position = (viewRect.x + viewRect.width) / counters.scale.pixelsPerUnit;
        if (!selectionHandler.start(position, true, false, false, counters.scale.pixelsPerUnit)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                    250085153411565277L, -8073240123441199462L, -7610293751086220653L, 8903361222518377988L, -4136162649203391306L, 5393461447602821113L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{
                            9198925287572774877L, 3877931064500946326L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        // The connection timer starts only after a successful start here, unlike startPlayback,
        // which starts it first.
        super.connection.timer.start();
        if (updateTimer == null) // first time around
        {
            updateTimer = new Timer();
            // Runs every 100 ms, not the 80 ms used by startPlayback.
            updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }  // end startPlaybackAtViewEnd

    void startPlaybackAtCursor(ProgressDialog pDialog) {
        int f;
        AudioTrack host;
        JDialog edialog;
        PresetDialog pdialog;

        // disable the controls of the open preset dialogs whose track has renderOffline set
        for (f = 0; f < midi.dialogs.size(); ++f) {
            edialog = midi.dialogs.get(f);
            if (edialog.getClass() == PresetDialog.class) {
                pdialog = (PresetDialog) midi.dialogs.get(f);
                if ((pdialog.trackIndex >= 0) && (pdialog.trackIndex < midi.defaultVolume))
                {
                    host = selectionHandler.getChannel(pdialog.trackIndex);
                    if (host.renderOffline) {
                        ((PresetDialog) midi.dialogs.get(f)).setControlsEnabled(false);
                    }
                }
            }
        }
        try {
            while (columnHeaders.isRendering()) {
                columnHeaders.getRenderThread().join();
            }
        } catch (InterruptedException ex) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                            5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{
                            -6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        if (pDialog != null) {
            if (pDialog.cancelled) {
                stopPlayback(false);
                return;
            }
            pDialog.dispose();
        }

        super.connection.player.configure(true, false);
        rowHeaders.stopMeters(); // about to begin playing
        menus.setModes(true, false);

        selectionHandler.seek(columnHeaders.endPosition);
        double position = columnHeaders.startPosition;
        // An empty selection seeks to 0 and takes the longest channel length as the start.
        if (columnHeaders.startPosition == columnHeaders.endPosition) {
            selectionHandler.seek(0);
            position = selectionHandler.getMaxChannelLength();
        }
        // The chosen start is kept only when it lies past endPosition; otherwise the right edge of
        // the visible area is used, so with a normal selection (start before end) playback begins
        // at the view edge.
        if (position <= columnHeaders.endPosition) {
            Rectangle viewRect = columnHeaders.scrollPane.getVisibleRect();
            position = (viewRect.x + viewRect.width) / counters.scale.pixelsPerUnit;
        }
        if (!selectionHandler.start(position, true, true, false, counters.scale.pixelsPerUnit)) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{
                    250085153411565277L, -8073240123441199462L, -7610293751086220653L, 8903361222518377988L, -4136162649203391306L, 5393461447602821113L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{
                            9198925287572774877L, 3877931064500946326L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        super.connection.timer.start();
        if (updateTimer == null) // first time around
        {
            updateTimer = new Timer();
            updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }  // end startPlaybackAtCursor

    private void resetState() {
        selectionHandler.resetPosition();
        // Seeks only when nothing is playing, so a running playback does not jump; the seek to 0
        // just below is made either way.
        if (!selectionHandler.playing)
            selectionHandler.seek(0);
        super.seekTo(0);
        columnHeaders.refreshView();
        refreshState();

    } // end resetState



}   // end edit context

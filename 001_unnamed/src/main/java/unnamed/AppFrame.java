package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

/**
 * The clip editor's view of its document: a time ruler, a marker bar and a tempo ruler above a
 * scrolling workspace that holds the document's audio, the automation lane and the play cursor
 * (StackLayout stacks the four parts). The document is the only source of channel 0 of the
 * editor's engine. A press on the workspace moves the play cursor, a drag selects a span; the
 * edit commands work on the selection and run as AudioTasks, which write a new working copy.
 */
public final class AppFrame extends JPanel implements MouseListener, MouseMotionListener
{
    /** The automation point selected in the lane; the pop-up menu's edit item works on it. */
    public static AutomationPoint selectedPoint = null;

    /** The clip editor's engine, whose channel 0 plays the document. */
    public AudioEngine audioEngine;
    /** The open document; null while none is open. */
    public FileComponent documentState;
    /** The workspace the document, the lane and the play cursor lie on. */
    public WorkspacePane sidePanelHolder;
    public ActionHolder automationLane;
    public MeterClock playCursor;
    public RulerPanel ruler;
    public MarkerBar viewScroll;
    /** The tempo ruler; its model holds the tempo and meter settings. */
    public RulerPanel2 channels;
    /** The scroll pane around the workspace; canvas is its viewport. */
    public JScrollPane mainPanel;
    public JViewport canvas;
    /** The view shown: 0 sequence, 1 clip, 2 mixer, 3 effects. */
    public CursorSettings cursor;
    /** Selection in workspace pixels; equal ends mean no selection. */
    public int selectionStartX;
    public int selectionEndX;
    /** For each document source, the working copy the last edit produced. */
    public Hashtable recentFiles;
    /** Undo state waiting to be recorded; creating or releasing a ProjectState clears it. */
    public ProjectState pendingState;
    /** Play positions within the document, in frames; a trim sets them back to 0. */
    public int playbackOffset;
    public int playbackStart;
    /** Told after each repaint of the workspace; null if nobody listens. */
    public RepaintListener repaintWaiter;
    private EditorPanel editor;
    private PopupItems popupItems;
    private PathFileConsumer fileListener;
    private MouseListener mouseListener;
    private AutomationListener automationListener;
    /** Audio copied from the selection, for paste. */
    private File clipboardFile;
    /** Settings of the sample rate conversion and of the pitch snapping; kept from one use to the next. */
    private AudioSettings conversion;
    private PhaseVocoder vocoder;

    public AppFrame(AudioEngine engine, EditorPanel editor, ComponentListener componentListener, PopupItems popupItems, Document2 toolbar, PathFileConsumer fileListener, MouseListener mouseListener, MainWindow connection, ActionListener actionListener, AutomationListener automationListener)
    {
        super();
        Objects.requireNonNull(toolbar);
        Objects.requireNonNull(connection);
        this.audioEngine = Objects.requireNonNull(engine);
        this.editor = Objects.requireNonNull(editor);
        this.popupItems = popupItems;
        this.fileListener = fileListener;
        this.mouseListener = mouseListener;
        this.automationListener = automationListener;
        this.documentState = null;
        this.cursor = new CursorSettings();
        this.recentFiles = new Hashtable();
        this.pendingState = null;
        this.playbackOffset = 0;
        this.playbackStart = 0;
        this.repaintWaiter = null;
        this.clipboardFile = null;
        this.conversion = new AudioSettings();
        this.vocoder = new PhaseVocoder();
        this.selectionStartX = 0;
        this.selectionEndX = 0;
        this.setLayout(new StackLayout(this));
        // The time ruler and the tempo ruler follow the clip editor's zoom (mode 1).
        this.ruler = new RulerPanel((byte) 1);
        this.viewScroll = new MarkerBar(actionListener);
        this.channels = new RulerPanel2((byte) 1);
        this.playCursor = new MeterClock();
        this.playCursor.setForeground(Color.red);
        this.automationLane = new ActionHolder(popupItems);
        this.automationLane.setVisible(false);
        this.automationLane.addMouseListener(mouseListener);
        this.sidePanelHolder = new WorkspacePane(this, componentListener, mouseListener);
        this.sidePanelHolder.addMouseMotionListener(this);
        this.sidePanelHolder.add(this.automationLane, JLayeredPane.DEFAULT_LAYER);
        // The selection is shown over the sound, across the whole workspace, which the mark always
        // covers; it has no mouse listener, so presses and drags reach the sound below.
        final JComponent selectionMark = new JComponent()
        {
            @Override
            protected void paintComponent(Graphics g)
            {
                if (AppFrame.this.selectionStartX == AppFrame.this.selectionEndX)
                    return;
                g.setColor(new Color(Colors.baseColor.getRed(), Colors.baseColor.getGreen(), Colors.baseColor.getBlue(), 64));
                g.fillRect(Math.min(AppFrame.this.selectionStartX, AppFrame.this.selectionEndX), 0, Math.abs(AppFrame.this.selectionEndX - AppFrame.this.selectionStartX), getHeight());
            }
        };
        this.sidePanelHolder.add(selectionMark, JLayeredPane.PALETTE_LAYER);
        this.sidePanelHolder.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent componentEvent)
            {
                selectionMark.setBounds(0, 0, AppFrame.this.sidePanelHolder.getWidth(), AppFrame.this.sidePanelHolder.getHeight());
            }
        });
        this.mainPanel = new JScrollPane(this.sidePanelHolder);
        this.canvas = this.mainPanel.getViewport();
        this.add(this.ruler);
        this.add(this.viewScroll);
        this.add(this.channels);
        this.add(this.mainPanel);
    }

    /** The owner for dialogs: the window this view is in. */
    private JFrame owner()
    {
        Window window = SwingUtilities.getWindowAncestor(this);
        return window instanceof JFrame ? (JFrame) window : null;
    }

    public final FileComponent getDocument()
    {
        return this.documentState;
    }

    public final ActionHolder getAutomationLane()
    {
        return this.automationLane;
    }

    /** The side panel, which shows and hides the editor's mixer. */
    public final SidePanel getMixerControls()
    {
        return this.editor.getSidePanel();
    }

    /** The bus channel 0 plays to; the clip editor's engine has one channel, on the first bus. */
    public final int getBusIndex()
    {
        return 0;
    }

    /** Start of the document in seconds; 0 with no document. */
    public final double getStartTime()
    {
        return this.documentState == null ? 0.0 : this.documentState.getStart();
    }

    /** End of the document in seconds; 0 with no document. */
    public final double getEndTime()
    {
        return this.documentState == null ? 0.0 : this.documentState.getEnd();
    }

    public final int getSelectionStartX()
    {
        return this.selectionStartX;
    }

    public final int getSelectionEndX()
    {
        return this.selectionEndX;
    }

    /** Start of the selection in seconds. */
    public final double getSelectionStart()
    {
        return Math.min(this.selectionStartX, this.selectionEndX) / Counters.medium.factor;
    }

    /** End of the selection in seconds. */
    public final double getSelectionEnd()
    {
        return Math.max(this.selectionStartX, this.selectionEndX) / Counters.medium.factor;
    }

    /**
     * Puts the play cursor at the engine's position.
     */
    public final void refreshCursor()
    {
        this.playCursor.moveTo(this.audioEngine.position);
        this.sidePanelHolder.repaint();
    }

    /**
     * Lays the view out again after the zoom has changed by a step of 1.5 (in: zoomed in). The
     * anchor stays where it was on screen: mode 0 the middle of the view, 1 the middle of the
     * selection, 2 its start, 3 its end. The selection keeps its times.
     */
    public final void zoom(int mode, boolean in)
    {
        double zoom = Counters.medium.factor;
        double old = in ? zoom / 1.5 : zoom * 1.5;
        Rectangle view = this.sidePanelHolder.getVisibleRect();
        double anchorX;
        if (mode == 1)
            anchorX = (this.selectionStartX + this.selectionEndX) / 2.0;
        else if (mode == 2)
            anchorX = Math.min(this.selectionStartX, this.selectionEndX);
        else if (mode == 3)
            anchorX = Math.max(this.selectionStartX, this.selectionEndX);
        else
            anchorX = view.x + view.width / 2.0;
        double screenX = anchorX - view.x;
        this.selectionStartX = (int) (this.selectionStartX / old * zoom);
        this.selectionEndX = (int) (this.selectionEndX / old * zoom);
        this.playCursor.moveTo(this.playCursor.time);
        this.sidePanelHolder.revalidate();
        this.sidePanelHolder.getLayout().layoutContainer(this.sidePanelHolder);
        this.mainPanel.validate();
        int x = (int) Math.max(0.0, anchorX / old * zoom - screenX);
        this.sidePanelHolder.scrollRectToVisible(new Rectangle(x, view.y, view.width, view.height));
        this.ruler.repaint();
        this.viewScroll.repaint();
        this.channels.repaint();
        this.sidePanelHolder.repaint();
    }

    public final void selectSequenceView()
    {
        this.cursor.state = 0;
    }

    public final void selectClipView()
    {
        this.cursor.state = 1;
    }

    public final void selectEffectsView()
    {
        this.cursor.state = 3;
    }

    /**
     * Opens file in the clip editor in place of the open document. With restore set, the
     * channel gets the effects, gain, balance and automations ExportUtils keeps for the file; else
     * it keeps its own.
     */
    public final void loadFile(File file, EditorPanel editor, GainEditorPanel gainEditor, boolean restore)
    {
        FileComponent document = new FileComponent(Counters.medium, MidiManager.toggle);
        document.setFile(file);
        // The file is read in its own rate and sample size (negative values).
        if (!document.convertWithOptions(file, new Object[]{Float.valueOf(-1.0f), Integer.valueOf(-1)}))
            return;
        this.removeDocument();
        this.documentState = document;
        document.addMouseListener(this);
        document.addMouseListener(this.mouseListener);
        document.addMouseMotionListener(this);
        // The sound is drawn in the colours of a clip on a track.
        document.setBackground(Colors.controlColor);
        document.setForeground(Colors.foreground);
        this.sidePanelHolder.add(document, JLayeredPane.DEFAULT_LAYER);
        this.sidePanelHolder.add(this.playCursor, JLayeredPane.PALETTE_LAYER);
        // The document plays and renders in its own rate and sample size.
        this.audioEngine.setFormat(document.getAudioFile().getFormat());
        AudioTrack channel = this.audioEngine.getChannel(0);
        channel.addSource(document.getAudioFile());
        int index = ExportUtils.indexOf(new File(document.getLocator().getPath()));
        if (restore && index >= 0)
        {
            LibraryEntry entry = ExportUtils.entry(index);
            for (int i = channel.getEffects().size() - 1; i >= 0; i--)
                channel.getEffects().remove(i);
            for (int i = 0; entry.effects != null && i < entry.effects.size(); i++)
                channel.addEffect((EffectSlot) entry.effects.get(i));
            restoreAutomation(channel, 0, entry.gainAutomation);
            restoreAutomation(channel, 1, entry.panAutomation);
            channel.onGainChanged(entry.gain, true);
            channel.setPan(entry.pan, true);
            gainEditor.setGain(entry.gain, true);
            gainEditor.setBalance(entry.pan, true);
            gainEditor.setAutomationChoices(channel.getEffects(), 0);
            gainEditor.refreshAutomations((Automation) null);
        }
        this.automationLane.setAutomation(null);
        this.automationLane.setVisible(false);
        this.selectionStartX = 0;
        this.selectionEndX = 0;
        this.playCursor.moveTo(document.getStart());
        document.rebuild();
        this.sidePanelHolder.revalidate();
        this.sidePanelHolder.repaint();
    }

    private void restoreAutomation(AudioTrack channel, int index, Automation automation)
    {
        if (automation != null)
            automation.addAutomationListener(this.automationListener);
        channel.setAutomation(index, automation);
    }

    /**
     * Keeps the channel settings of the open document in its ExportUtils entry and closes the
     * document, so that another can be opened.
     */
    public final void prepareOpen()
    {
        if (this.documentState == null)
            return;
        int index = ExportUtils.indexOf(new File(this.documentState.getLocator().getPath()));
        if (index >= 0)
        {
            LibraryEntry entry = ExportUtils.entry(index);
            AudioTrack channel = this.audioEngine.getChannel(0);
            entry.effects = new Vector(channel.getEffects());
            entry.gain = channel.getGain2();
            entry.pan = channel.getPan();
            entry.gainAutomation = channel.getAutomation(0);
            entry.panAutomation = channel.getAutomation(1);
        }
        this.removeDocument();
    }

    /**
     * Closes the open document: it leaves the channel, the workspace and ExportUtils, and the
     * side panel no longer shows its effects. The caller has dealt with unsaved changes.
     *
     * @return false if there was no document
     */
    public final boolean close(SidePanel sidePanel, EditorPanel editor)
    {
        if (this.documentState == null)
            return false;
        File file = new File(this.documentState.getLocator().getPath());
        this.removeDocument();
        ExportUtils.forget(file);
        AudioTrack channel = this.audioEngine.getChannel(0);
        for (int i = channel.getEffects().size() - 1; i >= 0; i--)
            channel.getEffects().remove(i);
        sidePanel.gainEditor.setAutomationChoices(null, 0);
        sidePanel.gainEditor.refreshAutomations((Automation) null);
        sidePanel.reset();
        return true;
    }

    /**
     * Takes the document out of the channel and the workspace.
     */
    private void removeDocument()
    {
        FileComponent document = this.documentState;
        if (document == null)
            return;
        this.documentState = null;
        this.audioEngine.getChannel(0).removeSource(document.getAudioFile());
        document.commit();
        this.sidePanelHolder.remove(document);
        this.sidePanelHolder.remove(this.playCursor);
        this.automationLane.setAutomation(null);
        this.automationLane.setVisible(false);
        this.selectionStartX = 0;
        this.selectionEndX = 0;
        this.sidePanelHolder.revalidate();
        this.sidePanelHolder.repaint();
    }

    /**
     * Reads the open document's working copy again, keeping the channel's settings.
     */
    public final void reload()
    {
        if (this.documentState == null)
            return;
        this.loadFile(new File(this.documentState.getLocator().getPath()), this.editor, this.editor.getSidePanel().gainEditor, false);
    }

    /**
     * Saves the open document under a file the user picks: the working copy is copied there, the
     * entry points at it, the project's clips follow it, and the editor opens it.
     *
     * @return true if the document was saved
     */
    public final boolean canSave()
    {
        if (this.documentState == null)
            return false;
        File working = new File(this.documentState.getLocator().getPath());
        int index = ExportUtils.indexOf(working);
        ProjectFileFilter filter = new ProjectFileFilter();
        JFileChooser chooser = new JFileChooser(AppPaths.lastSaveDirectory);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        if (index >= 0 && ExportUtils.entry(index).savedFile != null)
            chooser.setSelectedFile(ExportUtils.entry(index).savedFile);
        if (chooser.showSaveDialog(this.owner()) != JFileChooser.APPROVE_OPTION)
            return false;
        File target = chooser.getSelectedFile();
        if (!filter.accept(target))
            target = new File(target.getPath() + "." + new LongArrayString(new long[]{1049384225749411852L, -2321538779176062368L}).toString());
        try (AudioFile source = new AudioFile(working.getPath(), new LongArrayString(new long[]{7592696346831352990L, -614797069706610510L}).toString(), false))
        {
            if (source.getStatus() != 0 || !copyFile(source, target.getPath()))
                return false;
        }
        catch (IOException e)
        {
            return AudioEffect.readFailed(working.getPath(), e);
        }
        // A working copy that is not itself the saved file is deleted once the editor has let go
        // of it.
        boolean copy = index < 0 || ExportUtils.entry(index).savedFile == null || !ExportUtils.entry(index).savedFile.getPath().equals(working.getPath());
        if (index >= 0)
        {
            ExportUtils.entry(index).saveAs(target);
            ExportUtils.locator.relink(working, target);
        }
        this.loadFile(target, this.editor, this.editor.getSidePanel().gainEditor, false);
        if (copy && !working.getPath().equals(target.getPath()))
            ExportUtils.delete(working);
        return true;
    }

    /**
     * Copies the data of source into a new wave file at path, in source's format.
     *
     * @return false if the file could not be written
     */
    public static boolean copyFile(AudioFile source, String path)
    {
        if (source.getFormat() == null)
            return false;
        return copyFrames(source, path, 0L, Long.MAX_VALUE);
    }

    /**
     * Copies the frames first .. last - 1 of source into a new wave file at path.
     */
    private static boolean copyFrames(AudioFile source, String path, long first, long last)
    {
        int frameSize = source.getFormat().getFrameSize();
        long frames = source.getDataLength() / frameSize;
        long from = Math.max(0L, Math.min(first, frames));
        long to = Math.max(from, Math.min(last, frames));
        try (AudioFile output = new AudioFile(path, new LongArrayString(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, source.getFormat()))
        {
            if (output.getStatus() != 0)
                return false;
            source.setSamplePosition(from);
            byte[] buffer = new byte[AppPaths.BUFFER_SIZE / frameSize * frameSize];
            long left = (to - from) * frameSize;
            long written = 0L;
            while (left > 0)
            {
                int read = source.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read <= 0)
                    break;
                output.write(buffer, 0, read);
                left -= read;
                written += read;
            }
            output.finish(written);
            return output.getErrorCode() == 0;
        }
        catch (IOException e)
        {
            return AudioEffect.writeFailed(path, e);
        }
    }

    // edit commands

    /**
     * Copies the selection to the clipboard and deletes it from the document.
     */
    public final void cut(Document2 toolbar, EditorPanel editor)
    {
        if (this.copySelection())
            this.delete(toolbar, editor);
    }

    /**
     * Copies the selection to the clipboard.
     */
    public final void copy(Document2 toolbar, EditorPanel editor)
    {
        this.copySelection();
    }

    private boolean copySelection()
    {
        if (this.documentState == null || this.selectionStartX == this.selectionEndX)
            return false;
        try (AudioFile source = new AudioFile(this.documentState.getLocator().getPath(), new LongArrayString(new long[]{7592696346831352990L, -614797069706610510L}).toString(), false))
        {
            if (source.getStatus() != 0)
                return false;
            // The clipboard is a wave file beside the first working copy copied from.
            if (this.clipboardFile == null)
            {
                this.clipboardFile = new File(PathUtil.uniquePath(source.getPath(), false));
                this.clipboardFile.deleteOnExit();
            }
            float rate = source.getFormat().getSampleRate();
            return copyFrames(source, this.clipboardFile.getPath(), (long) (this.getSelectionStart() * rate), (long) (this.getSelectionEnd() * rate));
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /**
     * Inserts the clipboard at the play cursor.
     */
    public final void paste(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null || this.clipboardFile == null || !this.clipboardFile.exists())
            return;
        InsertTask task = new InsertTask(this);
        task.insertFile = this.clipboardFile;
        task.position = this.playCursor.time;
        this.run(task, toolbar, editor);
    }

    /**
     * Inserts silence as long as the selection at its start.
     */
    public final void insert(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null || this.selectionStartX == this.selectionEndX)
            return;
        InsertTask task = new InsertTask(this);
        task.position = this.getSelectionStart();
        task.length = this.getSelectionEnd() - this.getSelectionStart();
        this.run(task, toolbar, editor);
    }

    /**
     * Removes the selection from the document.
     */
    public final void delete(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null || this.selectionStartX == this.selectionEndX)
            return;
        TrimExportTask task = new TrimExportTask(this);
        task.startSeconds = this.getSelectionStart();
        task.endSeconds = this.getSelectionEnd();
        this.run(task, toolbar, editor);
        this.selectionEndX = this.selectionStartX;
    }

    /**
     * Makes the selection silent.
     */
    public final void silence(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null || this.selectionStartX == this.selectionEndX)
            return;
        GainTask task = new GainTask(this);
        // 10^(-infinity / 20) is 0.
        task.settings = new GainSettings(Float.NEGATIVE_INFINITY, 0.0f);
        task.minValue = this.getSelectionStart();
        task.maxValue = this.getSelectionEnd();
        this.run(task, toolbar, editor);
    }

    /**
     * Keeps only the selection.
     */
    public final void trim(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null || this.selectionStartX == this.selectionEndX)
            return;
        ExportTask task = new ExportTask(this);
        task.settings = new ExportSettings();
        task.minValue = this.getSelectionStart();
        task.maxValue = this.getSelectionEnd();
        this.run(task, toolbar, editor);
        this.selectionStartX = 0;
        this.selectionEndX = 0;
    }

    /**
     * Writes the gain and balance of the gain editor into the document, over the selection or,
     * with none, the whole document; once the edited document is open, the controls go back to
     * 0, as their effect is now in the audio.
     */
    public final void applyGain(GainEditorPanel gainEditor)
    {
        if (this.documentState == null)
            return;
        GainTask task = new GainTask(this);
        task.settings = new GainSettings(gainEditor.gainSlider.getValue() / 10.0f, gainEditor.balanceSlider.getValue() / 100.0f);
        if (this.selectionStartX != this.selectionEndX)
        {
            task.minValue = this.getSelectionStart();
            task.maxValue = this.getSelectionEnd();
        }
        FileComponent before = this.documentState;
        this.run(task, null, this.editor);
        // Only a finished edit, which reopens the document, takes the settings over.
        if (this.documentState == before)
            return;
        this.audioEngine.getChannel(0).onGainChanged(0.0f, true);
        this.audioEngine.getChannel(0).setPan(0.0f, true);
        gainEditor.setGain(0.0f, true);
        gainEditor.setBalance(0.0f, true);
    }

    // processing of the whole document

    /**
     * Scales the document so that its loudest sample reaches full scale.
     */
    public final void normalize(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null)
            return;
        this.run(new NormalizeTask(this), toolbar, editor);
    }

    /**
     * Silences the parts of the document that stay below the gate's thresholds, as set in the
     * settings dialog (SettingsDialog, whose path and three values are the task's name, lower and
     * upper limit in dB, and step in milliseconds).
     */
    public final void filter(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null)
            return;
        SettingsDialog dialog = new SettingsDialog(this.owner());
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if (!dialog.confirmed)
            return;
        FilterTask task = new FilterTask(this);
        task.name = dialog.path.isEmpty() ? null : dialog.path;
        task.lowLimit = dialog.firstValue;
        task.highLimit = dialog.secondValue;
        task.stepSize = dialog.thirdValue / 1000.0f;
        this.run(task, toolbar, editor);
    }

    /**
     * Converts the document to the sample rate set in the conversion dialog.
     */
    public final void encode(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null || !this.editConversion())
            return;
        EncodeTask task = new EncodeTask(this);
        task.settings = this.conversion;
        this.run(task, toolbar, editor);
    }

    /**
     * Makes the document mono (mode 1) or stereo (mode 2).
     */
    public final void convertChannels(byte mode, Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null)
            return;
        ChannelTask task = new ChannelTask(this);
        task.mode = mode;
        this.run(task, toolbar, editor);
    }

    /**
     * Pulls the pitches of the selection or, with none, of the whole document towards the nearest
     * notes, with the vocoder set in the conversion dialog.
     */
    public final void pitchSnap(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null || !this.editConversion())
            return;
        PitchSnapTask task = new PitchSnapTask(this);
        task.vocoder = this.vocoder;
        if (this.selectionStartX != this.selectionEndX)
        {
            task.startTime = this.getSelectionStart();
            task.endTime = this.getSelectionEnd();
        }
        this.run(task, toolbar, editor);
    }

    /**
     * Shows the conversion dialog (sample rate, filter and vocoder settings).
     *
     * @return true if it was closed with OK
     */
    private boolean editConversion()
    {
        ControlPanel3 dialog = new ControlPanel3(this.conversion, this.vocoder, AppPaths.lastDirectory, this.owner());
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        return dialog.accepted;
    }

    /**
     * Shows the spectrum of the document.
     */
    public final void showSpectrum()
    {
        if (this.documentState == null)
            return;
        SpectrumDialog dialog = new SpectrumDialog(this.documentState.getLocator().getPath(), this.owner());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Opens the tempo and pitch player on the document's file.
     */
    public final void showTempoPitch()
    {
        if (this.documentState == null)
            return;
        PlaybackDialog dialog = new PlaybackDialog(this.documentState.getLocator().getPath(), this.owner());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Runs task in its progress dialog, which blocks until the task has ended.
     */
    private void run(AudioTask task, Document2 toolbar, ActionListener listener)
    {
        ProgressDialog2 dialog = new ProgressDialog2((Runnable) task, this.owner());
        task.dialog = dialog;
        task.document = toolbar;
        task.listener = listener;
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    // effect items

    /**
     * Shows the menu of the registered effects under the toolbar; listener hears the choice.
     *
     * @return true if there was an effect to choose
     */
    public final boolean addEffectItem(Document2 toolbar, ActionListener listener)
    {
        if (this.documentState == null || EffectRegistry.entries.size() <= 0)
            return false;
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < EffectRegistry.entries.size(); i++)
        {
            EffectInfo info = (EffectInfo) EffectRegistry.entries.get(i);
            if (info.menuItem == null)
                continue;
            info.menuItem.removeActionListener(listener);
            info.menuItem.addActionListener(listener);
            menu.add(info.menuItem);
        }
        if (menu.getComponentCount() <= 0)
            return false;
        menu.show(toolbar, 0, toolbar.getHeight());
        return true;
    }

    /**
     * Renders the channel, with its effects, gain, balance and automations, into a new working
     * copy, which then replaces the document with a neutral channel.
     */
    public final void removeEffectItem(Document2 toolbar, EditorPanel editor)
    {
        if (this.documentState == null)
            return;
        ExportTask2 task = new ExportTask2(this);
        task.path = PathUtil.workingCopy(this.documentState.getLocator().getPath());
        task.host = editor.getSidePanel().gainEditor;
        ProgressDialog2 dialog = new ProgressDialog2(task, this.owner());
        task.selection = dialog;
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Opens the file before the document's in ExportUtils.
     */
    public final void moveItemUp()
    {
        this.openNeighbour(-1, this.editor.getMessage(), this.fileListener);
    }

    /**
     * Opens the file after the document's in ExportUtils and tells fileListener.
     */
    public final void moveItemDown(String filePath, PathFileConsumer fileListener)
    {
        this.openNeighbour(1, filePath, fileListener);
    }

    private void openNeighbour(int step, String filePath, PathFileConsumer fileListener)
    {
        if (this.documentState == null)
            return;
        int index = ExportUtils.indexOf(new File(this.documentState.getLocator().getPath()));
        if (index < 0 || index + step < 0 || index + step >= ExportUtils.entries.size())
            return;
        File file = ExportUtils.entry(index + step).file;
        this.prepareOpen();
        this.loadFile(file, this.editor, this.editor.getSidePanel().gainEditor, true);
        if (fileListener != null)
            fileListener.accept(filePath, this.documentState != null ? this.documentState.getFile() : null);
    }

    // state

    /**
     * Writes the view: the view state, the selection and the play cursor.
     */
    public final boolean writeState(WriteInterface writeInterface)
    {
        if (!this.cursor.writeState(writeInterface))
            return false;
        try
        {
            writeInterface.writeInt(this.selectionStartX);
            writeInterface.writeInt(this.selectionEndX);
            writeInterface.writeDouble(this.playCursor.time);
            return true;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /**
     * Reads what writeState wrote.
     */
    public final boolean readState(ReadInterface readInterface)
    {
        if (!this.cursor.readState(readInterface))
            return false;
        try
        {
            this.selectionStartX = readInterface.readInt();
            this.selectionEndX = readInterface.readInt();
            this.playCursor.moveTo(readInterface.readDouble());
            return true;
        }
        catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    // mouse on the workspace and the document

    @Override
    public final void mousePressed(MouseEvent mouseEvent)
    {
        if (SwingUtilities.isRightMouseButton(mouseEvent))
        {
            if (this.popupItems != null)
                this.popupItems.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
            return;
        }
        int x = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(), this.sidePanelHolder).x;
        this.selectionStartX = Math.max(0, x);
        this.selectionEndX = this.selectionStartX;
        this.playCursor.moveTo(this.selectionStartX / Counters.medium.factor);
        this.sidePanelHolder.repaint();
    }

    @Override
    public final void mouseDragged(MouseEvent mouseEvent)
    {
        if (!SwingUtilities.isLeftMouseButton(mouseEvent))
            return;
        int x = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(), this.sidePanelHolder).x;
        this.selectionEndX = Math.max(0, x);
        this.sidePanelHolder.repaint();
    }

    @Override
    public final void mouseReleased(MouseEvent mouseEvent)
    {
        if (!SwingUtilities.isLeftMouseButton(mouseEvent))
            return;
        int x = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(), this.sidePanelHolder).x;
        this.selectionEndX = Math.max(0, x);
        // The start is kept left of the end.
        if (this.selectionEndX < this.selectionStartX)
        {
            int start = this.selectionEndX;
            this.selectionEndX = this.selectionStartX;
            this.selectionStartX = start;
        }
        this.sidePanelHolder.repaint();
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseMoved(MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseEntered(MouseEvent mouseEvent)
    {
    }

    @Override
    public final void mouseExited(MouseEvent mouseEvent)
    {
    }
}

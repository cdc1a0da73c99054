package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The grid of the piano roll: a row per key, key 127 at the top, and time running to the right
 * at Counters.scale pixels per second. Its children are the notes (RoundedPanel, placed by
 * CellLayout from their models), the selection band and the drag outline. It holds the song the
 * notes belong to, writes the notes back into it and keeps the song's markers.
 */
public final class PianoRoll extends JPanel
{
    private static final Color rowColor = new Color(60, 60, 60);
    private static final Color blackRowColor = new Color(48, 48, 48);
    private static final Color octaveColor = new Color(90, 90, 90);
    private static final Color beatColor = new Color(75, 75, 75);
    private static final Color barColor = new Color(120, 120, 120);

    /** The song of the roll. */
    public MidiSong song;

    /**
     * The selected range in pixels of the grid container; equal values mean no selection.
     */
    public int selStart;
    public int selEnd;
    /** Set while a selection is being dragged. */
    public boolean selecting;

    /** The note being dragged, and the outline that follows the mouse meanwhile. */
    public RoundedPanel dragged;
    public DragOutline dragOverlay;

    /** The selection band; CellLayout gives it the bounds it keeps. */
    public TrackPanel viewport;

    /** Refreshes the window after an edit. */
    public Refreshable refresher;

    /** Time signature the beat and bar lines are drawn for. */
    public int beatsPerBar;
    public int beatUnit;

    /**
     * The playhead and the licence level target of the window are only checked for null; the
     * licence is checked through the editor the roll sits in.
     */
    public PianoRoll(ZoomModel playhead, ProgressTarget licence, Refreshable refresher)
    {
        super();
        Objects.requireNonNull(playhead);
        Objects.requireNonNull(licence);
        this.refresher = refresher;
        song = null;
        selStart = 0;
        selEnd = 0;
        selecting = false;
        dragged = null;
        beatsPerBar = 4;
        beatUnit = 4;
        setLayout(new CellLayout(this));
        // Index 0 is painted last, so the outline stays above the band and the notes.
        dragOverlay = new DragOutline();
        add(dragOverlay);
        viewport = new TrackPanel();
        add(viewport);
    }

    /**
     * CellLayout places the notes and the band; the outline covers the whole roll.
     */
    @Override
    public void doLayout()
    {
        super.doLayout();
        dragOverlay.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Without a licence of level 9 or more, notes may not be moved past 30 seconds. The check is
     * the one of the piano roll editor the roll belongs to; outside one it fails.
     */
    public final boolean checkLicense()
    {
        MidiEditorPanel editor = (MidiEditorPanel) SwingUtilities.getAncestorOfClass(MidiEditorPanel.class, this);
        if (editor == null)
            return false;
        return editor.loadSynthInfo();
    }

    /**
     * Removes every note and the selection, and starts an empty song without a file.
     */
    public final void clear()
    {
        for (int index = getComponentCount() - 1; index >= 0; index--) {
            if (getComponent(index) instanceof RoundedPanel)
                remove(index);
        }
        dragged = null;
        dragOverlay.setVisible(false);
        selecting = false;
        selStart = 0;
        selEnd = 0;
        setSelectionBounds(0, 0);
        try {
            song = new MidiSong(null, Counters.scale, true);
        } catch (InvalidMidiDataException | IOException exception) {
            ErrorLog.log(exception.toString());
        }
        revalidate();
        repaint();
    }

    /**
     * Shows the band from x start to x end of the roll; equal values hide it.
     */
    public final void setSelectionBounds(int start, int end)
    {
        viewport.bounds = new Rectangle(Math.min(start, end), 0, Math.abs(end - start), getHeight());
        viewport.setVisible(start != end);
        revalidate();
        repaint();
    }

    /**
     * Adds a marker event (meta type 6) with the marker's label at its position to its track, or
     * to the first track when the marker has no valid track.
     */
    public final void addMarker(MarkerArrow marker)
    {
        Sequence sequence = song.getSequence();
        Track[] tracks = sequence.getTracks();
        if (tracks.length == 0)
            return;
        Track track = marker.index >= 0 && marker.index < tracks.length ? tracks[marker.index] : tracks[0];
        byte[] text = marker.label == null ? new byte[0] : marker.label.getBytes();
        try {
            MetaMessage message = new MetaMessage(6, text, text.length);
            track.add(new MidiEvent(message, Math.round(marker.value / song.getTickScale())));
        } catch (InvalidMidiDataException invalidmididataexception) {
            ErrorLog.log(invalidmididataexception.toString());
        }
    }

    /**
     * The song's markers (meta type 6) as marker arrows: value is the time in seconds, index the
     * track, timestamp the tick and the label the marker text. Each arrow gets the two listeners;
     * null adds none.
     */
    public final Vector collectNotes(MouseListener listener, MouseMotionListener motionListener)
    {
        Vector markers = new Vector(0);
        if (song == null)
            return markers;
        Track[] tracks = song.getSequence().getTracks();
        for (int trackIndex = 0; trackIndex < tracks.length; trackIndex++) {
            for (int k = 0; k < tracks[trackIndex].size(); k++) {
                MidiEvent event = tracks[trackIndex].get(k);
                if (event.getMessage() instanceof MetaMessage && ((MetaMessage) event.getMessage()).getType() == 6) {
                    MarkerArrow marker = new MarkerArrow();
                    marker.value = event.getTick() * song.getTickScale();
                    marker.setIndex(trackIndex);
                    marker.timestamp = event.getTick();
                    marker.setLabel(new String(((MetaMessage) event.getMessage()).getData()));
                    marker.addMouseListener(listener);
                    marker.addMouseMotionListener(motionListener);
                    markers.add(marker);
                }
            }
        }
        return markers;
    }

    /**
     * Writes the notes into the song and the song into file. The song's notes, program changes
     * and bank selects are replaced by those of the roll's notes (each channel keeps the program
     * and bank of its first note, set at tick 0), and the sound bank's path is stored with it.
     */
    public final boolean saveTo(File file, PresetList presets)
    {
        Sequence sequence = song.getSequence();
        if (sequence.getTracks().length == 0)
            sequence.createTrack();
        Track[] tracks = sequence.getTracks();
        for (int i = 0; i < tracks.length; i++) {
            for (int k = tracks[i].size() - 1; k >= 0; k--) {
                MidiMessage message = tracks[i].get(k).getMessage();
                if (isReplaced(message))
                    tracks[i].remove(tracks[i].get(k));
            }
        }
        Track track = tracks[0];
        boolean[] channelSet = new boolean[16];
        try {
            if (presets != null)
                track.add(new MidiEvent(MidiSong.soundPathMessage(presets.getPath()), 0L));
            for (int index = 0; index < getComponentCount(); index++) {
                if (!(getComponent(index) instanceof RoundedPanel))
                    continue;
                NoteData note = ((RoundedPanel) getComponent(index)).model;
                int channel = note.channel;
                if (!channelSet[channel]) {
                    // bank select coarse (0) and fine (32), then the program
                    track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, 0, note.bank >> 7 & 0x7f), 0L));
                    track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, 32, note.bank & 0x7f), 0L));
                    track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, channel, note.program, 0), 0L));
                    channelSet[channel] = true;
                }
                // A note is written where the roll shows it, in ticks of the song's tempo: after a
                // tempo change the notes made before it count ticks of the old one.
                long start = Math.round(note.getBeat() / song.getTickScale());
                long end = Math.round(note.getEndBeat() / song.getTickScale());
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, channel, note.getNote(), note.getVelocity()), start));
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, channel, note.getNote(), 0), end));
            }
            int[] types = MidiSystem.getMidiFileTypes(sequence);
            MidiSystem.write(sequence, types[0], file);
            return true;
        } catch (InvalidMidiDataException | IOException exception) {
            ErrorLog.log(exception.toString());
            return false;
        }
    }

    /**
     * Notes, program changes, bank selects and the stored sound bank path are written anew on
     * each save.
     */
    private static boolean isReplaced(MidiMessage message)
    {
        if (MidiSong.isSoundPath(message))
            return true;
        if (!(message instanceof ShortMessage))
            return false;
        int command = ((ShortMessage) message).getCommand();
        if (command == ShortMessage.NOTE_ON || command == ShortMessage.NOTE_OFF || command == ShortMessage.PROGRAM_CHANGE)
            return true;
        return command == ShortMessage.CONTROL_CHANGE
               && (((ShortMessage) message).getData1() == 0 || ((ShortMessage) message).getData1() == 32);
    }

    /**
     * Saves the selection and the time signature of the view; readFrom reads them in this order.
     */
    public final boolean writeTo(WriteInterface out)
    {
        try {
            out.writeInt(selStart);
            out.writeInt(selEnd);
            out.writeInt(beatsPerBar);
            out.writeInt(beatUnit);
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
    }

    public final boolean readFrom(ReadInterface in)
    {
        try {
            selStart = in.readInt();
            selEnd = in.readInt();
            beatsPerBar = in.readInt();
            beatUnit = in.readInt();
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
    }

    /**
     * Key rows (darker for black keys, a line above each C) and beat lines every quarter note
     * scaled to the beat value, brighter at each bar.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        Rectangle clip = g.getClipBounds();
        if (clip == null)
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        double row = Counters.rowScale.factor;
        for (int key = 127; key >= 0; key--) {
            int y = (int) ((127 - key) * row);
            int next = (int) ((128 - key) * row);
            if (next < clip.y || y > clip.y + clip.height)
                continue;
            int pitch = key % 12;
            g.setColor(pitch == 1 || pitch == 3 || pitch == 6 || pitch == 8 || pitch == 10 ? blackRowColor : rowColor);
            g.fillRect(clip.x, y, clip.width, next - y);
            if (pitch == 11) {
                g.setColor(octaveColor);
                g.drawLine(clip.x, y, clip.x + clip.width, y);
            }
        }
        double beat = Counters.tempo * 4.0 / Math.max(1, beatUnit);
        // Lines closer than 4 pixels are left out.
        if (beat >= 4.0) {
            long first = (long) (clip.x / beat);
            for (long n = first; n * beat <= clip.x + clip.width; n++) {
                int x = (int) (n * beat);
                g.setColor(beatsPerBar > 0 && n % beatsPerBar == 0 ? barColor : beatColor);
                g.drawLine(x, clip.y, x, clip.y + clip.height);
            }
        }
    }
}

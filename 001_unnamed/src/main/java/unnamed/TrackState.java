package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Point;
import java.io.IOException;
import java.util.Timer;

/**
 * The part that the two editors of the main window share: the multitrack editor (EditorContext)
 * and the clip editor (EditorPanel). Both are built with the window they work in, keep the place
 * their view was scrolled to and save it with their own state, and show the times of their view in
 * the window's read-outs.
 */
public abstract class TrackState
{
    /**
     * The main window the editor works in; the editor also locks its transport and tool bars with
     * setBusy and recolours them with applyTheme.
     */
    MainWindow connection;

    /** The shared application state (track count, open dialogs), read through this field. */
    final MidiManager midi;

    /** Where the editor's view is scrolled to, in pixels; kept so scrolling can be followed. */
    Point position;

    /** Ticks while playing to move the play-head; null while stopped. */
    Timer updateTimer;

    /** The width in pixels the editor gives its side column; saved with the view. */
    int value;

    public TrackState(MainWindow mainWindow)
    {
        this.connection = mainWindow;
        this.midi = new MidiManager();
        this.position = new Point(0, 0);
        this.updateTimer = null;
        this.value = 0;
    }

    /** Shows the part of the timeline that is on screen in the window's read-outs. */
    public abstract void updateVisibleRange();

    /** Shows the selected time range in the window's read-outs. */
    public abstract void updateSelectionRange();

    /** The track that edits apply to; an editor of one track always answers 0. */
    public int getSelectedTrack()
    {
        return 0;
    }

    /** Makes a track the one that edits apply to; an editor of one track has nothing to change. */
    public void selectTrack(int trackIndex)
    {
    }

    /** The number of tracks. */
    public int size()
    {
        return MidiManager.defaultVolume;
    }

    /**
     * Makes the track at trackIndex the current one, as when the user clicks into its strip or
     * lane.
     */
    public void remove(int trackIndex)
    {
        if (trackIndex >= 0 && trackIndex < size() && trackIndex != getSelectedTrack())
        {
            selectTrack(trackIndex);
        }
    }

    /** Moves the editor's time to the given second and shows it on the window's clock. */
    public void seekTo(double seconds)
    {
        this.connection.seek(seconds);
    }

    /** Back to the state of a new editor: the view unscrolled and no play-head timer. */
    public void reset()
    {
        if (this.updateTimer != null)
        {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
        this.position.setLocation(0, 0);
    }

    /** Writes where the view is scrolled to and the side column width. */
    public boolean writeState(WriteInterface writeInterface)
    {
        try
        {
            writeInterface.writeInt(this.position.x);
            writeInterface.writeInt(this.position.y);
            writeInterface.writeInt(this.value);
            return true;
        } catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /** Reads what writeState wrote, in the same order. */
    public boolean readState(ReadInterface readInterface)
    {
        try
        {
            this.position.x = readInterface.readInt();
            this.position.y = readInterface.readInt();
            this.value = readInterface.readInt();
            return true;
        } catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }
}

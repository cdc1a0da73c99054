package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import com.evdelor.oreffect.Automation;

/**
 * One file of ExportUtils: the working copy the editors change, the user's file it is saved to,
 * the undo history it owns and the clip editor's channel settings that go with it.
 */
public final class LibraryEntry
{
    /** The working copy. */
    public File file;
    /** The user's file the working copy is saved to; null until it has been saved somewhere. */
    public File savedFile;
    /** The file last handed to ExportUtils.locator for this entry. */
    public File exportFile;
    /** The kind under which EditHistory keeps this file's undo entries. */
    public int historyId;
    /** Set while the working copy holds changes that are not saved. */
    public boolean enabled;
    /** Effect slots of the clip editor's channel for this file. */
    public Vector effects;
    /** Gain automation of the clip editor's channel for this file. */
    public Automation gainAutomation;
    /** Balance automation of the clip editor's channel for this file. */
    public Automation panAutomation;
    /** Gain of the clip editor's channel for this file. */
    public float gain;
    /** Balance of the clip editor's channel for this file. */
    public float pan;
    /** Audio rendered from a MIDI file; null until it has been rendered. */
    public File soundFile;
    /** Set when the file is to be left out of a render. */
    public boolean skipped;
    /** Set when the file could not be found. */
    public boolean missing;
    /** Set while the editors still have to pick up a change of the file. */
    public boolean pending;

    public LibraryEntry(File file, int historyId)
    {
        this.file = file;
        this.historyId = historyId;
        this.savedFile = null;
        this.exportFile = file;
        this.enabled = false;
        this.effects = new Vector(0);
        // The neutral automations a track starts with.
        AudioTrack track = new AudioTrack(false, null);
        this.gainAutomation = track.getAutomation(0);
        this.panAutomation = track.getAutomation(1);
        this.gain = 0.0f;
        this.pan = 0.0f;
        this.soundFile = null;
        this.skipped = false;
        this.missing = false;
        this.pending = false;
    }

    public final File getFile()
    {
        return this.file;
    }

    public final File getSavedFile()
    {
        return this.savedFile;
    }

    public final int getHistoryId()
    {
        return this.historyId;
    }

    /** True while the working copy holds no unsaved change. */
    public final boolean isSaved()
    {
        return !this.enabled;
    }

    /**
     * Saves the working copy to the saved file. With inPlace set, a working copy that has no saved
     * file yet becomes its own saved file; nothing is copied then.
     *
     * @return false if there is no saved file or the copy failed
     */
    public final boolean save(boolean inPlace)
    {
        if (this.savedFile == null)
        {
            if (!inPlace)
                return false;
            this.savedFile = this.file;
        }
        if (!this.savedFile.getPath().equals(this.file.getPath()))
        {
            try (AudioFile source = new AudioFile(this.file.getPath(), new LongArrayString(new long[]{7592696346831352990L, -614797069706610510L}).toString(), false))
            {
                if (source.getStatus() != 0)
                    return false;
                if (!AppFrame.copyFile(source, this.savedFile.getPath()))
                    return false;
            }
            catch (IOException e)
            {
                ErrorLog.log(e.toString());
                return false;
            }
        }
        this.enabled = false;
        return true;
    }

    /**
     * Records that the working copy was saved as target, which the caller has written: target is
     * then the working copy and the saved file.
     */
    public final boolean saveAs(File target)
    {
        this.savedFile = target;
        this.file = target;
        this.enabled = false;
        return true;
    }
}

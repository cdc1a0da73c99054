/*
 * Plays a short phrase through MIDI channel index 1 of MidiManager.synthesizer for one of the
 * dialog's two player tabs, chosen by the constructor flag. True walks the TuneData melody on the
 * playerState tab; false plays the second pattern on the playState tab. Each branch sets that
 * tab's playing flag, posts its playing-status runnable to the event dispatch thread, and sounds
 * notes with a blocking sleep between note-on and note-off. It then posts the idle-status runnable
 * and clears the flag. Another thread stops playback by clearing the flag, which takes effect
 * after the current note. Because run sleeps once per note, it holds its thread for the whole
 * phrase.
 */
package unnamed;

import java.util.Objects;

import javax.sound.midi.MidiChannel;
import javax.swing.SwingUtilities;

/**
 * A playback task.
 */

public final class PlaybackTask implements Runnable
{
    /**
     * Selects the branch in run; it is fixed at construction.
     */
    private boolean playing;
    /**
     * Package-visible so that the four status runnables can reach the dialog's tabs through
     * owner.owner.
     */
    final TabbedDialog owner;

    /**
     * Creates a playback task.
     */
    public PlaybackTask (TabbedDialog tabbedDialog, boolean p)
    {
        super ();
        Objects.requireNonNull (tabbedDialog);
        this.owner = tabbedDialog;
        this.playing = p;
    }

    /**
     * Executes the playback task.
     */
    @Override
    public final void run ()
    {
        if (playing)
        {
            // mark as playing
            this.owner.playerState.playing = true;
            // display playing status
            final Runnable runnable = new ShowPlayingText (this);
            // Label updates must happen on the event dispatch thread: the update runs inline when
            // already there, and otherwise it is queued with invokeLater while playback continues
            // without waiting.
            if (SwingUtilities.isEventDispatchThread ())
            {
                runnable.run ();
            } else
            {
                SwingUtilities.invokeLater (runnable);
            }
            // Reads playerState once. p.playing is checked before any note and after each note, so
            // a stop from another thread before the first check plays nothing, and a later stop
            // ends the phrase after the current note.
            final PlayerState p = this.owner.playerState;
            // A missing or null channel 1 shows a message and plays nothing; an
            // InterruptedException from any sleep ends the phrase and shows the same message.
            // Either way, control falls through to the idle update.
            try
            {
                // only if still playing
                if (p.playing)
                {
                    // get available channels
                    MidiChannel[] channels = MidiManager.synthesizer.getChannels ();
                    // if none, or null
                    if (channels.length <= 1 || channels[1] == null)
                    {
                        // error
                        Dialogs.showMessage (StringDecoder2.decode (new LongArrayString (new long [] { 5733467943864150444L,
                                    -3939756293609163656L, 3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L }).toString ()),
                                             StringDecoder2.decode (new LongArrayString (new long [] { 3916156572715260266L,
                                                 -117013211047237468L }).toString ()), 0);
                    } else
                    {
                        // select instrument
                        channels[1].programChange (TuneData.instruments[TuneData.instrumentIndex]);
                        // Offset in semitones from baseNote, accumulated step by step, so the
                        // first note always sounds at offset 0; with octave 1 and transpose 2,
                        // baseNote is 57 + 12 + 2 = 71.
                        int note = 0;
                        // Passed as the velocity argument of every noteOn; each note lasts
                        // noteSeconds * 1000 ms truncated to an int, so 0.25 gives 250 ms.
                        final int rest = 250;
                        // base note 57, shifted by the selected octave and transposition
                        final int baseNote = 57 + TuneData.octaves[TuneData.instrumentIndex] * 12 + TuneData.transpose;
                        // save starting point
                        final int rhythmStart = TuneData.rhythmStart;
                        // start at rhythm start
                        int rhythmIndex = rhythmStart;
                        
                        // loop through melody
                        for (int i = 0; i < (TuneData.melody.length + 1); i++)
                        {
                            // note on
                            channels[1].noteOn (baseNote + note, rest);
                            // delay note time
                            Thread.sleep ((int) (TuneData.noteSeconds * 1000.0F));
                            // note off
                            channels[1].noteOff (baseNote + note);
                            // if no longer playing, break from loop
                            if (!p.playing)
                            {
                                // Leaves after noteOff, so a stop never leaves a note sounding;
                                // otherwise the loop sounds melody.length + 1 notes.
                                break;
                            }
                            // add to note
                            note += TuneData.intervals[TuneData.intervalSet][rhythmIndex];
                            // next rhythm
                            rhythmIndex++;
                            // back to first rhythm interval if necessary
                            if (rhythmIndex >= TuneData.intervals[TuneData.intervalSet].length)
                            {
                                // The interval row wraps, so with row {2, 2, 1} and rhythmStart 1
                                // the offsets run 0, 2, 3, 5, 7, 8, 10; rhythmStart must be a
                                // valid index into the selected row.
                                rhythmIndex = 0;
                            }
                        }
                    }
                }
            } catch (final InterruptedException interruptedException)
            {
                // error
                Dialogs.showMessage (StringDecoder2.decode (new LongArrayString (new long [] { 5733467943864150444L, -3939756293609163656L, 3772581346002654558L,
                            2195588762886731586L, 8729383038802699110L, 2231891536276462117L }).toString ()),
                                     StringDecoder2.decode (new LongArrayString (new long [] { 3916156572715260266L, -117013211047237468L }).toString ()), 0);
            }
            // back to "idle"
            final Runnable runnable1 = new ShowIdleText (this);
            if (SwingUtilities.isEventDispatchThread ())
            {
                runnable1.run ();
            } else
            {
                SwingUtilities.invokeLater (runnable1);
            }
            // The flag is cleared after the idle update is posted; because that update may be
            // queued, the label can change after the flag is already false.
            this.owner.playerState.playing = false;
        } else
        {
            // mark as playing
            this.owner.playState.playing = true;
            // display playing status
            final Runnable runnable = new ShowPlayingLabel (this);
            if (SwingUtilities.isEventDispatchThread ())
            {
                runnable.run ();
            } else
            {
                SwingUtilities.invokeLater (runnable);
            }
            // Same structure as the melody branch, but on playState and with the second
            // instrument, octave and transpose settings.
            final PlayerState p = this.owner.playState;
            // Unlike the first branch, a short channel array and a null channel 1 are tested
            // separately, and each shows the same message.
            try
            {
                // only if still playing
                if (p.playing)
                {
                    // get available channels
                    MidiChannel[] channels = MidiManager.synthesizer.getChannels ();
                    // if none
                    if (channels.length <= 1)
                    {
                        // error
                        Dialogs.showMessage (StringDecoder2.decode (new LongArrayString (new long[] { 5733467943864150444L, -3939756293609163656L,
                                    3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L }).toString ()),
                                             StringDecoder2.decode (new LongArrayString (new long [] { 3916156572715260266L,
                                                 -117013211047237468L }).toString ()), 0);
                    } else if (channels[1] == null)
                    {
                        // error
                        Dialogs.showMessage (StringDecoder2.decode (new LongArrayString (new long[] { 5733467943864150444L, -3939756293609163656L,
                                    3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L }).toString ()),
                                             StringDecoder2.decode (new LongArrayString (new long[] { 3916156572715260266L,
                                                 -117013211047237468L }).toString ()), 0);
                    } else
                    {
                        // select instrument
                        channels[1].programChange (TuneData.instruments[TuneData.secondInstrumentIndex]);
                        // The base note sounds first and alone; then secondPattern.length - 1
                        // further notes follow.
                        final int rest = 250;
                        // base note 57, shifted by the selected octave and transposition
                        final int baseNote = 57 + TuneData.octaves[TuneData.secondInstrumentIndex] * 12 + TuneData.secondTranspose;
                        // note on
                        channels[1].noteOn (baseNote, rest);
                        // delay note time
                        Thread.sleep ((int) (TuneData.noteSeconds * 1000.0F));
                        // note off
                        channels[1].noteOff (baseNote);
                        // continue only if still playing
                        if (p.playing)
                        {
                            // loop through pattern
                            for (int i = 0; i < (TuneData.secondPattern.length - 1); i++)
                            {
                                // Offsets are taken from baseNote, not accumulated: with base 60,
                                // row {4, 7} and a pattern of length 3, the notes are 60, 64, 67.
                                // The selected secondIntervals row needs at least
                                // secondPattern.length - 1 entries.
                                final int note = baseNote + TuneData.secondIntervals[TuneData.secondIntervalSet][i];
                                // note on
                                channels[1].noteOn (note, rest);
                                // delay note time
                                Thread.sleep ((int) (TuneData.noteSeconds * 1000.0F));
                                // note off
                                channels[1].noteOff (note);
                                // if no longer playing, break from loop
                                if (!p.playing)
                                {
                                    // Stops after the current note's noteOff, as the melody branch
                                    // does.
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (final InterruptedException interruptedException)
            {
                // error
                Dialogs.showMessage (StringDecoder2.decode (new LongArrayString (new long [] { 5733467943864150444L, -3939756293609163656L, 3772581346002654558L,
                            2195588762886731586L, 8729383038802699110L, 2231891536276462117L }).toString ()),
                                     StringDecoder2.decode (new LongArrayString (new long [] { 3916156572715260266L, -117013211047237468L }).toString ()), 0);
            }
            // back to "idle"
            final Runnable runnable1 = new ShowIdleLabel (this);
            if (SwingUtilities.isEventDispatchThread ())
            {
                runnable1.run ();
            } else
            {
                SwingUtilities.invokeLater (runnable1);
            }
            this.owner.playState.playing = false;
        }
    }
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

/**
 * Undo record of one note edit in the piano roll: the note's key, channel, program, bank, start
 * and length before the edit, and the key, channel and start it has after it, by which the note
 * is found again. Reading it back puts the old values on that note and gives it the sound of its
 * old key again.
 */
public final class NoteEditRecord implements Persistable
{
    public int note;
    public int channel;
    public int program;
    public int bank;
    public long start;
    public long length;
    public int newNote;
    public int newChannel;
    public long newStart;

    private PianoRoll roll;
    private PresetList presets;

    public NoteEditRecord(PianoRoll roll, PresetList presets)
    {
        Objects.requireNonNull(roll);
        this.roll = roll;
        this.presets = presets;
    }

    @Override
    public final boolean save(WriteInterface out)
    {
        try {
            out.writeInt(note);
            out.writeInt(channel);
            out.writeInt(program);
            out.writeInt(bank);
            out.writeLong(start);
            out.writeLong(length);
            out.writeInt(newNote);
            out.writeInt(newChannel);
            out.writeLong(newStart);
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
    }

    /**
     * Reads the record and restores the first note found with the key, channel and start it had
     * after the edit.
     */
    @Override
    public final boolean load(ReadInterface in)
    {
        try {
            note = in.readInt();
            channel = in.readInt();
            program = in.readInt();
            bank = in.readInt();
            start = in.readLong();
            length = in.readLong();
            newNote = in.readInt();
            newChannel = in.readInt();
            newStart = in.readLong();
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
        for (int i = 0; i < roll.getComponentCount(); i++) {
            if (!(roll.getComponent(i) instanceof RoundedPanel))
                continue;
            NoteData model = ((RoundedPanel) roll.getComponent(i)).model;
            if (model.getNote() == newNote && model.channel == newChannel && model.startTick == newStart) {
                // A sound bank without the old preset leaves the note's sound as it is.
                if (presets != null)
                    presets.assign(model, program, note, model.getVelocity(), bank, 1.0F);
                model.setNote(note);
                model.setChannel(channel);
                model.program = program;
                model.bank = bank;
                model.startTick = start;
                model.length = length;
                roll.revalidate();
                roll.repaint();
                break;
            }
        }
        return true;
    }

    @Override
    public final boolean clear()
    {
        return true;
    }
}

package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Tempo and metre of a song or a timeline: the length of a beat in microseconds, the beats in a
 * bar and the note value of a beat, plus the values derived from them. The tempo rulers draw
 * their ticks from it and SettingsDialog2 edits a copy of it.
 */
public final class Settings
{
    /** Beats per bar, the numerator of the time signature. */
    public int count;
    /**
     * Note value of a beat as a power of two (1, 2, 4 ... 32), the denominator of the time
     * signature; the ruler also splits each beat into this many small ticks.
     */
    public int divisor;
    /** A power of two picked from the dialog's stride list; 1 is its first entry. */
    public int stride;
    /** The depth set in the dialog, 1 to 50. */
    public int depth;
    /** Length of a beat in microseconds (300000 to 3000000 in the dialog). */
    public long step;
    /** Beats per minute, 60000000 / step. */
    public int tempo;
    /** Derived: length of a bar in microseconds. */
    public long length;
    /** Derived: bars per minute, 60000000 / length. */
    public int offset;

    public Settings()
    {
        reset();
    }

    /**
     * Back to 4/4 at 120 beats per minute.
     */
    public final void reset()
    {
        count = 4;
        divisor = 4;
        stride = 1;
        depth = 12;
        step = 500000L;
        tempo = 120;
        recalculate();
    }

    /**
     * Recomputes the derived values, bar length and bars per minute, from the beat length and the
     * beats per bar.
     */
    public final void recalculate()
    {
        length = step * count;
        offset = length > 0L ? (int) (60000000L / length) : 0;
    }

    public final void setCount(int count)
    {
        this.count = count;
        recalculate();
    }

    public final int getCount()
    {
        return count;
    }

    public final void setBlockSize(int divisor)
    {
        this.divisor = divisor;
        recalculate();
    }

    /**
     * Sets the beat length in microseconds; the tempo in beats per minute follows, e.g. 500000
     * gives 120.
     */
    public final void setMicrosPerBeat(long micros)
    {
        step = micros;
        if (micros > 0L)
            tempo = (int) Math.round(60000000.0 / micros);
        recalculate();
    }

    /**
     * The distance of two beats in microseconds.
     */
    public final double getSpacing()
    {
        return step;
    }

    public final void copyFrom(Settings s)
    {
        count = s.count;
        divisor = s.divisor;
        stride = s.stride;
        depth = s.depth;
        step = s.step;
        tempo = s.tempo;
        length = s.length;
        offset = s.offset;
    }

    /**
     * True when s holds the same values as this, so taking it over changes nothing and needs no
     * undo entry.
     */
    public final boolean isChangeAllowed(Settings s)
    {
        return count == s.count && divisor == s.divisor && stride == s.stride && depth == s.depth
               && step == s.step && tempo == s.tempo;
    }

    /**
     * Writes the values that readFrom reads back, in the same order; the derived ones are
     * recomputed on reading.
     */
    public final boolean writeTo(WriteInterface out)
    {
        try {
            out.writeInt(count);
            out.writeInt(divisor);
            out.writeInt(stride);
            out.writeInt(depth);
            out.writeLong(step);
            out.writeInt(tempo);
            return true;
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
    }

    public final boolean readFrom(ReadInterface in)
    {
        try {
            count = in.readInt();
            divisor = in.readInt();
            stride = in.readInt();
            depth = in.readInt();
            step = in.readLong();
            tempo = in.readInt();
        } catch (IOException ioexception) {
            ErrorLog.log(ioexception.toString());
            return false;
        }
        recalculate();
        return true;
    }
}

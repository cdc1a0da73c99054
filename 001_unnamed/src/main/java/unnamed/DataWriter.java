package unnamed;

import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes typed values to a stream, for preset and effect chain files. Strings are written as
 * objects, so a DataReader gets them back with readString, null included.
 */
public final class DataWriter implements WriteInterface, AutoCloseable
{
    private ObjectOutputStream out;

    /**
     * Writes the stream header at once, so the stream must be writable.
     */
    public DataWriter(OutputStream stream) throws IOException
    {
        out = new ObjectOutputStream(stream);
    }

    @Override
    public void writeBoolean(boolean v) throws IOException
    {
        out.writeBoolean(v);
    }

    @Override
    public void writeByte(int v) throws IOException
    {
        out.writeByte(v);
    }

    @Override
    public void writeShort(int v) throws IOException
    {
        out.writeShort(v);
    }

    @Override
    public void writeInt(int v) throws IOException
    {
        out.writeInt(v);
    }

    @Override
    public void writeLong(long v) throws IOException
    {
        out.writeLong(v);
    }

    @Override
    public void writeFloat(float v) throws IOException
    {
        out.writeFloat(v);
    }

    @Override
    public void writeDouble(double v) throws IOException
    {
        out.writeDouble(v);
    }

    @Override
    public void writeString(String v) throws IOException
    {
        out.writeObject(v);
    }

    /**
     * Pushes the buffered values down to the underlying stream.
     */
    public void flush() throws IOException
    {
        out.flush();
    }

    /**
     * Flushes and closes the underlying stream.
     */
    @Override
    public void close() throws IOException
    {
        out.close();
    }
}

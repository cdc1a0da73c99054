package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads the typed values a DataWriter wrote, in the same order.
 */
public final class DataReader implements ReadInterface, AutoCloseable
{
    private ObjectInputStream in;

    /**
     * Reads the stream header at once; a stream that a DataWriter did not write fails here.
     */
    public DataReader(InputStream stream) throws IOException
    {
        in = new ObjectInputStream(stream)
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                // Only Strings and nulls are expected; they never need a class to be resolved.
                throw new InvalidClassException(desc.getName(), "unexpected class in stream");
            }
        };
    }

    @Override
    public boolean readBoolean() throws IOException
    {
        return in.readBoolean();
    }

    @Override
    public byte readByte() throws IOException
    {
        return in.readByte();
    }

    @Override
    public short readShort() throws IOException
    {
        return in.readShort();
    }

    @Override
    public int readInt() throws IOException
    {
        return in.readInt();
    }

    @Override
    public long readLong() throws IOException
    {
        return in.readLong();
    }

    @Override
    public float readFloat() throws IOException
    {
        return in.readFloat();
    }

    @Override
    public double readDouble() throws IOException
    {
        return in.readDouble();
    }

    /**
     * Reads the next object, which a DataWriter wrote as a String or null.
     */
    @Override
    public String readString() throws IOException, ClassNotFoundException
    {
        return (String) in.readObject();
    }

    @Override
    public void close() throws IOException
    {
        in.close();
    }
}

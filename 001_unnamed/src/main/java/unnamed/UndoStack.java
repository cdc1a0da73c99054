package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Storage of the undo history (EditHistory.stacks): a growing block of bytes in memory that is
 * written and read at a movable mark. An entry writes its objects from the mark on and is read
 * back later from the position the mark had before.
 */
public final class UndoStack implements ReadInterface, WriteInterface
{
    private byte[] data = new byte[4096];
    /** Number of bytes that hold entries. */
    private int size;
    /** Where the next value is written or read. */
    private int position;

    private final DataOutputStream out = new DataOutputStream(new OutputStream()
    {
        @Override
        public void write(int b)
        {
            ensureCapacity(position + 1);
            data[position++] = (byte) b;
            size = Math.max(size, position);
        }

        @Override
        public void write(byte[] b, int off, int len)
        {
            ensureCapacity(position + len);
            System.arraycopy(b, off, data, position, len);
            position += len;
            size = Math.max(size, position);
        }
    });

    private final DataInputStream in = new DataInputStream(new InputStream()
    {
        @Override
        public int read()
        {
            if (position >= size)
                return -1;
            return data[position++] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len)
        {
            if (len == 0)
                return 0;
            if (position >= size)
                return -1;
            int n = Math.min(len, size - position);
            System.arraycopy(data, position, b, off, n);
            position += n;
            return n;
        }
    });

    /**
     * Moves the mark to position. Before writing (write true) everything from there on is
     * dropped, since it belongs to entries that no longer exist; before reading it is kept.
     */
    public void mark(long position, boolean write)
    {
        this.position = (int) position;
        if (write)
            size = this.position;
    }

    /**
     * Returns the mark: the end of what was just written, or where the next read starts.
     */
    public long currentPosition()
    {
        return position;
    }

    private void ensureCapacity(int capacity)
    {
        if (capacity > data.length)
        {
            byte[] larger = new byte[Math.max(capacity, data.length * 2)];
            System.arraycopy(data, 0, larger, 0, size);
            data = larger;
        }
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

    /**
     * Writes a flag for null, then the text.
     */
    @Override
    public void writeString(String v) throws IOException
    {
        out.writeBoolean(v != null);
        if (v != null)
            out.writeUTF(v);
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

    @Override
    public String readString() throws IOException
    {
        return in.readBoolean() ? in.readUTF() : null;
    }
}

package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The effect streams over DataInputStream and DataOutputStream, as the host's files hold them. */
final class DataStreams {

    private DataStreams() {
    }

    static final class Writer implements WriteInterface {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        public void writeBoolean(boolean v) throws IOException { out.writeBoolean(v); }
        public void writeByte(int v) throws IOException { out.writeByte(v); }
        public void writeShort(int v) throws IOException { out.writeShort(v); }
        public void writeInt(int v) throws IOException { out.writeInt(v); }
        public void writeLong(long v) throws IOException { out.writeLong(v); }
        public void writeFloat(float v) throws IOException { out.writeFloat(v); }
        public void writeDouble(double v) throws IOException { out.writeDouble(v); }
        public void writeString(String v) throws IOException { out.writeUTF(v); }
    }

    static final class Reader implements ReadInterface {
        private final DataInputStream in;

        Reader(byte[] bytes) {
            in = new DataInputStream(new ByteArrayInputStream(bytes));
        }

        public boolean readBoolean() throws IOException { return in.readBoolean(); }
        public byte readByte() throws IOException { return in.readByte(); }
        public short readShort() throws IOException { return in.readShort(); }
        public int readInt() throws IOException { return in.readInt(); }
        public long readLong() throws IOException { return in.readLong(); }
        public float readFloat() throws IOException { return in.readFloat(); }
        public double readDouble() throws IOException { return in.readDouble(); }
        public String readString() throws IOException { return in.readUTF(); }
    }

    /** The effect's saved state; fails when writeObject reports an error. */
    static byte[] save(EffectInterface effect) {
        Writer w = new Writer();
        if (!effect.writeObject(w)) {
            throw new AssertionError("writeObject failed: " + effect.getClass().getSimpleName());
        }
        return w.bytes.toByteArray();
    }
}

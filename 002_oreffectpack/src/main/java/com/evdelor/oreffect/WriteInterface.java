package com.evdelor.oreffect;

import java.io.IOException;

/**
 * A stream of typed values to write. A ReadInterface reads them back in the same order.
 */
public interface WriteInterface {

  void writeBoolean(boolean v) throws IOException;

  void writeByte(int v) throws IOException;

  void writeShort(int v) throws IOException;

  void writeInt(int v) throws IOException;

  void writeLong(long v) throws IOException;

  void writeFloat(float v) throws IOException;

  void writeDouble(double v) throws IOException;

  void writeString(String v) throws IOException;
}

package com.evdelor.oreffect;

import java.io.IOException;

/**
 * A stream of typed values to read, in the order in which a WriteInterface wrote them.
 */
public interface ReadInterface {

  boolean readBoolean() throws IOException;

  byte readByte() throws IOException;

  short readShort() throws IOException;

  int readInt() throws IOException;

  long readLong() throws IOException;

  float readFloat() throws IOException;

  double readDouble() throws IOException;

  String readString() throws IOException, ClassNotFoundException;
}

/*
 * Recovers text packed into a long array. The first element seeds a java.util.Random whose
 * successive nextLong values are XORed with each later element. The resulting bytes are read as
 * UTF-8 and cut at the first NUL character.
 */
package com.evdelor.oreffectpack;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class PackedTextDecoder {

  private static final String charsetName;

  static {
    charsetName = new String(new char[] {'U', 'T', 'F', '8'});
  }

  private final String text;

  public PackedTextDecoder(long[] data) {
    int length = data.length;
    // One seed plus n payload longs gives 8n bytes; an empty array fails here with a negative
    // array size.
    byte[] bytes = new byte[8 * (length - 1)];
    long seed = data[0];
    Random random = new Random(seed);
    for (int i = 1; i < length; i++) {
      long mask = random.nextLong();
      long chunk = data[i] ^ mask;
      int startIndex = 8 * (i - 1);
      // Bytes are taken low-order first, shifting the chunk right by 8 each step.
      for (int k = Math.min(bytes.length, startIndex + 8); startIndex < k;
                  startIndex++, chunk >>= 8) {
        bytes[startIndex] = (byte) chunk;
      }
    }
    String decoded;
    try {
      decoded = new String(bytes, charsetName);
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
    int terminator = decoded.indexOf(0);
    this.text = (terminator != -1) ? decoded.substring(0, terminator) : decoded;
  }

  @Override
  public final String toString() {
    return this.text;
  }
}

/*
 * Decodes Base64 text into bytes using lookup tables that the static initializer builds once.
 * decode drops every character outside the alphabet and '='. It sizes the output from the number
 * of four-character groups and the trailing padding, then turns each group into up to three bytes.
 */
package unnamed;

public final class Base64Codec
{
    /**
     * Maps a character code to its 6-bit value: 'A'–'Z' to 0–25, 'a'–'z' to 26–51, '0'–'9' to
     * 52–61, '+' to 62 and '/' to 63. Every other code maps to -1.
     */
    private static byte[] decodeTable;
    /**
     * Inverse of decodeTable: index 0–63 gives the character code of that 6-bit value.
     */
    private static byte[] encodeTable;
    
    static {
        "\r\n".getBytes();
        Base64Codec.decodeTable = new byte[255];
        Base64Codec.encodeTable = new byte[64];
        for (int i = 0; i < 255; ++i) {
            Base64Codec.decodeTable[i] = -1;
        }
        for (int j = 90; j >= 65; --j) {
            Base64Codec.decodeTable[j] = (byte)(j - 65);
        }
        for (int k = 122; k >= 97; --k) {
            Base64Codec.decodeTable[k] = (byte)(k - 97 + 26);
        }
        for (int l = 57; l >= 48; --l) {
            Base64Codec.decodeTable[l] = (byte)(l - 48 + 52);
        }
        Base64Codec.decodeTable[43] = 62;
        Base64Codec.decodeTable[47] = 63;
        for (int n = 0; n <= 25; ++n) {
            Base64Codec.encodeTable[n] = (byte)(65 + n);
        }
        for (int n = 26, offset = 0; n <= 51; ++n, ++offset) {
            Base64Codec.encodeTable[n] = (byte)(97 + offset);
        }
        for (int n = 52, offset = 0; n <= 61; ++n, ++offset) {
            Base64Codec.encodeTable[n] = (byte)(48 + offset);
        }
        Base64Codec.encodeTable[62] = 43;
        Base64Codec.encodeTable[63] = 47;
    }
    
    public static byte[] decode(final byte[] data) {
        // keep only alphabet characters and padding
        final byte[] filtered = new byte[data.length];
        int count = 0;
        for (int j = 0; j < data.length; ++j) {
            if (data[j] == 61 || Base64Codec.decodeTable[data[j]] != -1) {
                filtered[count++] = data[j];
            }
        }
        final byte[] input = new byte[count];
        System.arraycopy(filtered, 0, input, 0, count);
        if (input.length == 0) {
            return new byte[0];
        }
        final int quads = input.length / 4;
        int out = 0;
        int length = input.length;
        // Trailing '=' are dropped only to size the output. Input made only of '=' yields an empty
        // array.
        while (input[length - 1] == 61) {
            if (--length == 0) {
                return new byte[0];
            }
        }
        // Each group of four gives three bytes and each dropped '=' one fewer, so the size is the
        // remaining length minus the group count. For "TWE=" the length is 3 and there is 1 group,
        // giving 2 bytes; eight unpadded characters give 8 - 2 = 6.
        final byte[] result = new byte[length - quads];
        for (int q = 0; q < quads; ++q) {
            final int offset = q << 2;
            final byte third = input[offset + 2];
            final byte fourth = input[offset + 3];
            final byte value0 = Base64Codec.decodeTable[input[offset]];
            final byte value1 = Base64Codec.decodeTable[input[offset + 1]];
            // A '=' in third place leaves one byte from the group, and a '=' in fourth place
            // leaves two. For "TWE=", the values are 19, 22 and 4, so the bytes are 19<<2|22>>4 =
            // 77 and (22&15)<<4|4>>2 = 97.
            if (third == 61 || fourth == 61) {
                if (third == 61) {
                    result[out] = (byte)(value0 << 2 | value1 >> 4);
                }
                else if (fourth == 61) {
                    final byte value2 = Base64Codec.decodeTable[third];
                    result[out] = (byte)(value0 << 2 | value1 >> 4);
                    result[out + 1] = (byte)((value1 & 0xF) << 4 | (value2 >> 2 & 0xF));
                }
            }
            else {
                final byte value2 = Base64Codec.decodeTable[third];
                final byte value3 = Base64Codec.decodeTable[fourth];
                result[out] = (byte)(value0 << 2 | value1 >> 4);
                result[out + 1] = (byte)((value1 & 0xF) << 4 | (value2 >> 2 & 0xF));
                result[out + 2] = (byte)(value2 << 6 | value3);
            }
            out += 3;
        }
        return result;
    }
}

package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * Decodes a string from an array of longs. The first long seeds a
 * random generator whose values are XORed with the remaining longs
 * to give the string's UTF-8 bytes.
 */
public final class LongArrayString {
	/** Character set of the decoded bytes. */
	private static final String CHARSET;
	static {
		char[] array = { 'U', 'T', 'F', '8' };
		CHARSET = new String(array);
	}

	/** The decoded string. */
	private final String value;

	/**
	 * Decodes a string.
	 * @param vals Seed followed by the encoded values
	 */
	public LongArrayString(long[] vals) {
		int len = vals.length;

		// For example, three longs hold a seed and two words, so they give 16 bytes.
		byte[] data = new byte[8 * (len - 1)];

		long initVal = vals[0];
		Random rand = new Random(initVal);
		for (int i = 1; i < len; i++) {
			// The key order depends on the seed, so the values must be decoded strictly in
			// sequence.
			long key = rand.nextLong();
			long nextVal = vals[i] ^ key;
			int start = 8 * (i - 1);
			long src = nextVal;
			int dstEnd = start + 8;
			byte[] dst = data;

			int n = Math.min(dst.length, dstEnd);
			for (int k = start; k < n; k++) {
				// Each long writes its bytes low byte first.
				dst[k] = (byte) src;
				src >>= 8;
			}
		}

		// convert 'data' to a string based on UTF-8:
		String s;
		try {
			s = new String(data, CHARSET);
		} catch (UnsupportedEncodingException ex) {
			throw new AssertionError(ex);
		}

		// clip string at the first '\0' char:
		int index = s.indexOf('\0');
		// Trailing zero bytes pad the last word; the text is cut at the first NUL.
		value = (index != -1) ? s.substring(0, index) : s;
	}

	/**
	 * Gets the stored string.
	 * @return String
	 */
	@Override
	public final String toString() { return value; }
}

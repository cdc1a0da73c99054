/*
 * An IllegalArgumentException whose localized message is always one fixed text from
 * StringDecoder2, whatever message was given.
 */
package unnamed;

public final class LocalizedArgumentException extends IllegalArgumentException
{
    @Override
    public final String getLocalizedMessage() {
        return StringDecoder2.decode(new LongArrayString(new long[] { -6087108248892165543L, 4668112285741627657L, -1028382439244694792L, -1679939343705678708L }).toString());
    }
}

/*
 * getLocalizedMessage returns the stored message run through StringDecoder2.decode, while
 * getMessage returns it as stored.
 */
package unnamed;

public final class LocalizedException extends Exception
{
    public LocalizedException(final String s) {
        super(s);
    }
    
    @Override
    public final String getLocalizedMessage() {
        return StringDecoder2.decode(super.getMessage());
    }
}

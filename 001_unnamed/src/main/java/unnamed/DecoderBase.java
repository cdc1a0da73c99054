/*
 * Gives subclasses two factories that wrap an error code, with or without a cause, in a
 * DecodeException, plus two static byte flags set to 0 and 1.
 */
package unnamed;

/**
 * Base class with helpers that create {@link DecodeException}s.
 */
public class DecoderBase
{
    static byte flagOff;
    static byte flagOn;
    
    protected static DecodeException newError(final int code) {
        return new DecodeException(code, null);
    }
    
    protected static DecodeException newErrorCaused(final int code, final Throwable cause) {
        return new DecodeException(code, cause);
    }
    
    static {
        DecoderBase.flagOff = 0;
        DecoderBase.flagOn = 1;
    }
}

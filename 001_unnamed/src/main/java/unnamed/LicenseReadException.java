package unnamed;

/**
 * Thrown when license data is not in the license format,
 * or when it cannot be decrypted with the configured source.
 */
public final class LicenseReadException extends Exception {
    
    public LicenseReadException() {
        super();
    }
    
    public LicenseReadException(Throwable cause) {
        super(cause);
    }
    
}

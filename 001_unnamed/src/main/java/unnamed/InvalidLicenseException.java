package unnamed;

/**
 * Thrown when the signed content of a license cannot be
 * decoded.
 */
public final class InvalidLicenseException extends Exception {
    
    public InvalidLicenseException(Throwable cause) {
        super(cause);
    }
    
}

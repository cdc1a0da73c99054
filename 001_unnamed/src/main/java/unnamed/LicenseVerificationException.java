package unnamed;

/**
 * Thrown when the signature of a license does not match its
 * content, so the license was not issued as it stands.
 */
public final class LicenseVerificationException extends Exception {
    
    /**
     * The message names the signature algorithm that was checked.
     */
    public LicenseVerificationException(String algorithm) {
        super(algorithm);
    }
    
}

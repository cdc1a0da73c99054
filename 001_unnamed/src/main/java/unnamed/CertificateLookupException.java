package unnamed;

import java.security.GeneralSecurityException;

/**
 * Thrown when the key store entry for an alias cannot
 * be used for verification, either because it is a key
 * entry or because it holds no certificate.
 */
public final class CertificateLookupException extends GeneralSecurityException {
    
    /**
     * The alias in question.
     */
    private String keyAlias;
    
    /**
     * The alias is kept separately so the localized message can include it.
     */
    public CertificateLookupException(String message, String keyAlias) {
        super(message);
        this.keyAlias = keyAlias;
    }
    
    @Override
    public final String getLocalizedMessage() {
        // Formats the stored message with the alias as its argument.
        return StringDecoder2.format(super.getMessage(), keyAlias);
    }
    
}

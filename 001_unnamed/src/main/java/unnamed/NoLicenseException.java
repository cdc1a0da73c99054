package unnamed;

/**
 * Thrown when no license is stored for a product.
 */
public final class NoLicenseException extends Exception {
    
    /**
     * The message is the ID of the product that has no license.
     */
    public NoLicenseException(String productId) {
        super(productId);
    }
    
}

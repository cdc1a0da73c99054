package unnamed;

import com.evdelor.LicenseData;
import com.evdelor.SignedLicense;

/**
 * Preconditions of the license check, run before a
 * {@link LicenseManager} or {@link LicenseVerifier}
 * takes on a configuration.
 */
final class Guard
{
    /**
     * Not instantiable.
     */
    private Guard()
    {
        
    }// end Guard()
    
    /**
     * Ensures that the license types come from the
     * same class loader as the license check, so that
     * no other definition of them takes part in it.
     * 
     * @throws SecurityException
     *   if a license type has another class loader
     */
    static void ensureReady()
    {
        ClassLoader loader = Guard.class.getClassLoader();
        
        if (SignedLicense.class.getClassLoader() != loader || LicenseData.class.getClassLoader() != loader)
        {
            throw new SecurityException(SignedLicense.class.getName());
        }// end if
    }// end ensureReady()
    
    /**
     * Ensures that a secret of the configuration
     * (a key store or license password) is given.
     * 
     * @param secret
     *   the secret
     * @throws NullPointerException
     *   if the secret is {@code null}
     * @throws IllegalArgumentException
     *   if the secret is empty
     */
    static void ensureValid(String secret)
    {
        if (secret.isEmpty())
        {
            throw new IllegalArgumentException();
        }// end if
    }// end ensureValid(String)
}// end class Guard

package unnamed;

import java.util.prefs.Preferences;

/**
 * Configuration of a {@link LicenseManager}: the product ID,
 * the {@link Preferences} node that stores the license, the
 * key store source and the license source.
 */
public interface LicenseConfig
{
    /**
     * LicenseManager compares this with the product ID inside each license and requires it to be
     * non-null.
     */
    public String getProductId();
    
    public Preferences getPreferences();
    
    public AudioSource getKeyConfig();
    
    public NameProvider2 getLicenseSource();
}// end interface LicenseConfig

package unnamed;

import java.util.Objects;
import java.util.prefs.Preferences;

/**
 * License configuration of the audio engine: the product id, the preference node and the two
 * sources (the key store of the validator, the password of the decoder). The sources are stored
 * without a null check.
 */
final class LicenseCallback implements LicenseConfig
{
	private AudioSource	keySource;
	private NameProvider2 licenseSource;
	
	LicenseCallback(AudioEngine theEngine, LicenseValidator keySource, LicenseDecoder licenseSource)
	{
		super();
		
		this.keySource = keySource;
		
		this.licenseSource = licenseSource;
		
		Objects.requireNonNull(theEngine);
	}
	
	@Override
	public final String getProductId()
	{
		return (new LongArrayString(new long[]{ -2827971205942599476L, -8843556049562782416L}))
			.toString();
	}
	
	@Override
	public final Preferences getPreferences()
	{
		// The same per-user node as the piano roll's configuration, so both see one stored license.
		return Preferences.userNodeForPackage(ClassHolder.type);
	}
	
	@Override
	public final AudioSource getKeyConfig()
	{
		return keySource;
	}
	
	@Override
	public final NameProvider2 getLicenseSource()
	{
		return licenseSource;
	}
}

/*
 * Supplies a LicenseConfig: a fixed product id, the user preferences node for ClassHolder.type's
 * package, and the two sources given at construction.
 */
package unnamed;

import java.util.Objects;
import java.util.prefs.Preferences;

final class PreferencesStore implements LicenseConfig
{
	private AudioSource	resourceSource;
	private NameProvider2 nameSource;
	
	PreferencesStore(MidiEditorPanel theApplication, ResourceLocator resourceSource, NameProvider nameSource)
	{
		super();

		// Only theApplication is checked for null. A null source is stored as given and returned
		// as is by its getter.
		this.resourceSource = resourceSource;
		
		this.nameSource = nameSource;
		
		Objects.requireNonNull(theApplication);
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
		// Each call looks up the per-user node named after the package of ClassHolder.type.
		return Preferences.userNodeForPackage(ClassHolder.type);
	}
	
	@Override
	public final AudioSource getKeyConfig()
	{
		return resourceSource;
	}
	
	@Override
	public final NameProvider2 getLicenseSource()
	{
		return nameSource;
	}
}

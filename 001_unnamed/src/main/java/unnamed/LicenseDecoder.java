package unnamed;

import java.util.Objects;

/**
 * Supplies the label with which the audio engine's LicenseReader decrypts license data; the same
 * label as NameProvider.
 */
final class LicenseDecoder implements NameProvider2
{
	/**
	 * The engine is only checked for null, not kept.
	 */
	LicenseDecoder(AudioEngine theEngine)
	{
		super();
		
		Objects.requireNonNull(theEngine);
	}
	
	@Override
	public final String getLabel()
	{
		return (new LongArrayString(new long[]{ 5509224806114354748L, 2214421967906011091L, -1642107592228669734L}))
			.toString();
	}
}

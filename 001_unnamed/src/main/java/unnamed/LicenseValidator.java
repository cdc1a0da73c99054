package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Objects;

/**
 * The key store that the audio engine validates licenses with, read from the same class-path
 * resource, alias and password as ResourceLocator; the engine is checked for null but not kept.
 */
final class LicenseValidator implements AudioSource
{
	LicenseValidator(AudioEngine theEngine)
	{
		super();
		
		Objects.requireNonNull(theEngine);
	}
	
	@Override
	public final InputStream open() throws FileNotFoundException
	{
		String path = (new LongArrayString(new long[]{ 1046603350940588512L, 6144123266334208765L, -5223727589987840462L, 4361755928510555083L, -5312179353244950971L}))
				.toString();
		
		InputStream stream;
		
		// A missing resource is reported as FileNotFoundException carrying the path.
		if( (stream = getClass().getResourceAsStream(path)) == null )
			throw new FileNotFoundException(path);
		else
			return stream;
	}
	
	@Override
	public final String getTitle()
	{
		return (new LongArrayString(new long[]{ 1186760505988501183L, 8855482415139693599L, -4877423625745161565L}))
			.toString();
	}
	
	@Override
	public final String getPath()
	{
		return (new LongArrayString(new long[]{ -8322529355267542398L, 4235864999461630711L}))
			.toString();
	}
}

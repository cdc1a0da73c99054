package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Audio source read from a file, the counterpart of ResourceLocator for a store that lies in the
 * file system. Title and path are handed in with the file.
 */
final class FileAudioSource implements AudioSource
{
	private final File file;
	private final String title;
	private final String path;

	FileAudioSource(File file, String title, String path)
	{
		super();

		this.file = file;
		this.title = title;
		this.path = path;
	}

	@Override
	public final InputStream open() throws FileNotFoundException
	{
		return new FileInputStream(file);
	}

	@Override
	public final String getTitle()
	{
		return title;
	}

	@Override
	public final String getPath()
	{
		return path;
	}
}

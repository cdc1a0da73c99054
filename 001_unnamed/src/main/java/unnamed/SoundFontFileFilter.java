package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter for SoundFont 2 sound banks (.sf2), the files the piano roll reads its presets
 * and samples from.
 */
public final class SoundFontFileFilter extends FileFilter
{
	@Override
	public final boolean accept(File f)
	{
		// Directories are always accepted so the chooser can still navigate into folders.
		if (f.isDirectory())
			return true;
		return "sf2".equals(AudioFileFilter.extensionOf(f.getName()));
	}

	@Override
	public final String getDescription()
	{
		return "SoundFont (*.sf2)";
	}
}

package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter for standard MIDI files (.mid, .midi and karaoke .kar).
 */
public final class MidiFileFilter extends FileFilter
{
	@Override
	public final boolean accept(File f)
	{
		// Directories are always accepted so the chooser can still navigate into folders.
		if (f.isDirectory())
			return true;
		String extension = AudioFileFilter.extensionOf(f.getName());
		return "mid".equals(extension) || "midi".equals(extension) || "kar".equals(extension);
	}

	@Override
	public final String getDescription()
	{
		return "MIDI (*.mid, *.midi, *.kar)";
	}
}

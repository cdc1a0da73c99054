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
		String filename = f.getName();
		int index = filename.lastIndexOf('.');
		// A dot at index 0 or as the last character yields no extension.
		if (index <= 0 || index >= filename.length() - 1)
			return false;
		String extension = filename.substring(index + 1).toLowerCase();
		return extension.equals("mid") || extension.equals("midi") || extension.equals("kar");
	}

	@Override
	public final String getDescription()
	{
		return "MIDI (*.mid, *.midi, *.kar)";
	}
}

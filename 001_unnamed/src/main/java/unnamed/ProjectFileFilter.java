package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the wave files the clip editor saves: accepts directories and the
 * extension that saving appends when a name has none.
 */
public final class ProjectFileFilter extends FileFilter
{
    @Override
    public final boolean accept(final File f)
    {
        if (f.isDirectory())
            return true;
        final String extension = AudioFileFilter.extensionOf(f.getName());
        return extension != null && extension.equals(new LongArrayString(new long[]{1049384225749411852L, -2321538779176062368L}).toString());
    }

    @Override
    public final String getDescription()
    {
        return "*." + new LongArrayString(new long[]{1049384225749411852L, -2321538779176062368L}).toString();
    }
}

package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for compressed audio: accepts directories and the three extensions that
 * the clip editor decodes to a wave file before opening.
 */
public final class AudioFileFilter extends FileFilter
{
    @Override
    public final boolean accept(final File f)
    {
        // Directories are always accepted so the chooser can still navigate into folders.
        if (f.isDirectory())
            return true;
        final String extension = extensionOf(f.getName());
        if (extension == null)
            return false;
        return extension.equals(new LongArrayString(new long[]{8422183945462372284L, -7101322784072238751L}).toString())
            || extension.equals(new LongArrayString(new long[]{4043482512654744982L, 7328656297158352696L}).toString())
            || extension.equals(new LongArrayString(new long[]{-5774201808309050481L, -5576816043244192118L}).toString());
    }

    @Override
    public final String getDescription()
    {
        return "*." + new LongArrayString(new long[]{8422183945462372284L, -7101322784072238751L}).toString()
            + ", *." + new LongArrayString(new long[]{4043482512654744982L, 7328656297158352696L}).toString()
            + ", *." + new LongArrayString(new long[]{-5774201808309050481L, -5576816043244192118L}).toString();
    }

    /**
     * Lower-cased text after the last dot; a dot at position 0 (hidden file) or at the end yields
     * no extension.
     */
    static String extensionOf(final String name)
    {
        final int i = name.lastIndexOf('.');
        if (i > 0 && i < name.length() - 1)
            return name.substring(i + 1).toLowerCase();
        return null;
    }
}

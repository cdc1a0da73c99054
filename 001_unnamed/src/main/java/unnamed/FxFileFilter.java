package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for effect chain files: accepts directories and the extension that saving a
 * chain appends when a name has none (EffectChainPanel).
 */
public final class FxFileFilter extends FileFilter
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
        return filename.substring(index + 1).toLowerCase().equals(new LongArrayString(new long[]{5723084870238911834L,-6740171066995123424L,3065743061999987873L}).toString());
    }

    @Override
    public final String getDescription()
    {
        return "*." + new LongArrayString(new long[]{5723084870238911834L,-6740171066995123424L,3065743061999987873L}).toString();
    }
}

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
        String extension = AudioFileFilter.extensionOf(f.getName());
        return extension != null && extension.equals(new LongArrayString(new long[]{5723084870238911834L,-6740171066995123424L,3065743061999987873L}).toString());
    }

    @Override
    public final String getDescription()
    {
        return "*." + new LongArrayString(new long[]{5723084870238911834L,-6740171066995123424L,3065743061999987873L}).toString();
    }
}

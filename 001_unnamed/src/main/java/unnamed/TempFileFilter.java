/*
 * Filters a file chooser so that it lists directories and files whose names end in ".tmp". Such a
 * file is accepted only when its extension matches one fixed lowercase string. The extension
 * checked is the one just before ".tmp" when there is one, and otherwise "tmp" itself.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

//accepts directories and .tmp files whose inner extension matches
public final class TempFileFilter extends FileFilter
{
    public final boolean accept(final File f)
    {
        if (f.isDirectory())//automatically allow navigation into directories
            return true;
        final String filename = f.getName();
        // This check is case-sensitive, so "A.TMP" is rejected before any extension is read.
        if (!filename.endsWith(".tmp"))
            return false;
        String extension = null;
        // For a name ending in ".tmp", the last dot is the one before "tmp", so this first
        // extension is "tmp". A bare ".tmp" has its dot at 0 and gets no extension.
        int i = filename.lastIndexOf('.');
        if (i > 0 && i < filename.length() - 1)
            extension = filename.substring(i + 1).toLowerCase();

        // Strips ".tmp" and looks for an earlier dot. For example, "take.ext.tmp" gives
        // "take.ext", so the extension becomes "ext", while "take.tmp" keeps "tmp".
        final String s2 = filename.substring(0, i);
        int i2 = s2.lastIndexOf('.');
        if (i2 > 0 && i2 < s2.length() - 1)//there is a second dot, take the extension before .tmp
            extension = s2.substring(i2 + 1).toLowerCase();
        // A null extension (as with ".tmp") and any mismatch both return false.
        if (extension != null)
            if (extension.equals(new LongArrayString(new long[]{4063676129529875066L, -6890688494157435099L}).toString()))
                return true;
            else
                return false;
        else
            return false;
    }

    public final String getDescription()
    {
        return new LongArrayString(new long[]{-886009193663705076L, 514815361899501820L, -1322693634429065738L, -5600472547645372003L, -7873219778649471677L}).toString();
    }
}

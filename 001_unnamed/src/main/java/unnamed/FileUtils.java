/*
 * Deletes files: with force it deletes anything, and otherwise it deletes only files with one
 * fixed extension and removes them from the shared recentFiles list.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

public final class FileUtils
{

    /**
     * Returns true without deleting anything for directories and for names with no usable
     * extension, such as "notes", ".profile" or "a.". Returns false and logs when any other
     * extension is given.
     */
    public static boolean deleteFile(File file, boolean force)
    {
        if(force)
            return file.delete();
        if(file.isDirectory())
            return true;
        String extension = null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if(dot > 0 && dot < name.length() - 1)
        {
            // The extension is lower-cased before the comparison, so "A.TXT" yields "txt".
            extension = name.substring(dot + 1).toLowerCase();
        } else
        {
            return true;
        }
        if(extension.equals((new LongArrayString(new long[] {
    8782020502915940336L, -786376231199033107L
})).toString()))
        {
            boolean deleted;
            if(deleted = file.delete())
            {
                for(int j = 0; j < recentFiles.size(); j++)
                    if(file.getPath().equals(((File)recentFiles.get(j)).getPath()))
                        recentFiles.remove(j);

            }
            return deleted;
        } else
        {
            ErrorLog.log((new LongArrayString(new long[] {
    7781917788470230829L, 3695395450778825917L, 3014347978941742044L, 1424137475125731947L, 5415492176983786493L, 27646984345178450L, 4873506633380246406L
})).toString());
            return false;
        }
    }

    public static Vector recentFiles;
}

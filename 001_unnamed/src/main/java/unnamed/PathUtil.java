package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Path helpers for the files the program writes and the paths it stores in its files.
 */
public final class PathUtil
{
    private PathUtil()
    {
    }

    /**
     * Returns a path for a new file beside path that no file takes yet: path itself when
     * tryGiven is set and nothing is there, else the name with the first free number put before
     * the extension, e.g. take.wav gives take_1.wav, then take_2.wav; a temporary file's inner
     * extension, which TempFileFilter reads, stays too: Mix.wav.tmp gives Mix_1.wav.tmp. The file
     * is not created.
     */
    public static String uniquePath(String path, boolean tryGiven)
    {
        if (tryGiven && !new File(path).exists())
            return path;
        // the extension starts at the last dot of the file name (at the one before it for a
        // temporary file); a dot at its start does not count
        int name = path.lastIndexOf(File.separatorChar) + 1;
        int dot = path.lastIndexOf('.');
        if (path.endsWith(".tmp") && path.lastIndexOf('.', dot - 1) > name)
            dot = path.lastIndexOf('.', dot - 1);
        if (dot <= name)
            dot = path.length();
        String candidate;
        int number = 0;
        do
        {
            number++;
            candidate = path.substring(0, dot) + "_" + number + path.substring(dot);
        }
        while (new File(candidate).exists());
        return candidate;
    }

    /**
     * Returns a path for a new working copy of the file at path, beside it: one of the program's
     * temporary files, which FileUtils.deleteFile removes, e.g. take.wav gives take.wav.tmp, then
     * take_1.wav.tmp.
     */
    public static String workingCopy(String path)
    {
        return uniquePath(path.endsWith(".tmp") ? path : path + ".tmp", true);
    }

    /**
     * Returns path relative to the folder that holds the file base, e.g. a project file, so it
     * can be joined to that folder again when read. A path that cannot be reached from there
     * (another drive) comes back as it is.
     */
    public static String relativePath(String path, String base)
    {
        try
        {
            Path folder = Paths.get(base).toAbsolutePath().normalize().getParent();
            if (folder == null)
                return path;
            return folder.relativize(Paths.get(path).toAbsolutePath().normalize()).toString();
        }
        catch (IllegalArgumentException e)
        {
            return path;
        }
    }

    /**
     * Writes a path into a stream; readPath reads it back.
     */
    public static void writePath(WriteInterface out, String path) throws IOException
    {
        out.writeString(path);
    }

    /**
     * Reads a path that writePath wrote.
     */
    public static String readPath(ReadInterface in) throws IOException, ClassNotFoundException
    {
        return in.readString();
    }
}

package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * The files open in the editors, one LibraryEntry each, found by the path of their working copy.
 * Opening, relinking and copying go through locator, which the main window sets.
 */
public final class ExportUtils
{
    /** The entries, in the order the files were opened. */
    public static Vector entries = new Vector(0);
    /** Handles opening, relinking and copying of the files; null until the main window sets it. */
    public static FileProcessor locator;
    /** The file browser's selection; its file is null while nothing is selected. */
    public static FileEntry selectedEntry = new FileEntry(null);
    /** The history kind the next entry gets; kind 0 is the project's own history. */
    private static int nextHistoryId = 1;
    /** Working copies given up while an entry or the undo history still opens them. */
    private static Vector kept = new Vector(0);

    /**
     * The entry at index.
     */
    public static LibraryEntry entry(int index)
    {
        return (LibraryEntry) entries.get(index);
    }

    /**
     * The index of the entry whose working copy is file, compared by path; -1 if there is none.
     */
    public static int indexOf(File file)
    {
        if (file == null)
            return -1;
        for (int i = 0; i < entries.size(); i++)
        {
            if (entry(i).file != null && entry(i).file.getPath().equals(file.getPath()))
                return i;
        }
        return -1;
    }

    /**
     * True if file is the working copy of an entry.
     */
    public static boolean isTracked(File file)
    {
        return indexOf(file) >= 0;
    }

    /**
     * Registers file, if it is not registered yet, with a history of its own, and records the
     * document's file as the one the working copy is saved to when the two differ and the entry
     * has no saved file yet.
     */
    public static void attach(File file, FileComponent component)
    {
        int index = indexOf(file);
        if (index < 0)
        {
            entries.add(new LibraryEntry(file, nextHistoryId++));
            index = entries.size() - 1;
        }
        File own = component.getFile();
        if (entry(index).savedFile == null && own != null && !own.getPath().equals(file.getPath()))
            entry(index).savedFile = own;
    }

    /**
     * Registers file, if it is not registered yet, with a history of its own (FileProcessor.process).
     * The user's own file (saved) is also the file it is saved to; a working copy registered again
     * (after an edit or an undo has made it the entry's file) keeps the saved file of its entry. A
     * file with new data (changed) holds unsaved changes.
     *
     * @param source the file it was made from; null if it is its own source
     * @return the index of the entry
     */
    public static int register(File file, File source, boolean changed, boolean saved)
    {
        int index = indexOf(file);
        if (index < 0)
        {
            entries.add(new LibraryEntry(file, nextHistoryId++));
            index = entries.size() - 1;
            if (saved)
                entry(index).savedFile = file;
        }
        LibraryEntry entry = entry(index);
        entry.exportFile = source != null ? source : file;
        if (changed)
            entry.enabled = true;
        return index;
    }

    /**
     * The entry whose working copy is oldFile gets newFile as its working copy (FileProcessor.relink).
     */
    public static void relink(File oldFile, File newFile)
    {
        int index = indexOf(oldFile);
        if (index >= 0)
            entry(index).file = newFile;
        delete(oldFile);
    }

    /**
     * Registers target with the clip editor settings and the saved file that the entry of source
     * holds (FileProcessor.copy); nothing if source is not registered.
     */
    public static void copy(File source, File target)
    {
        int from = indexOf(source);
        if (from < 0)
            return;
        LibraryEntry entry = entry(register(target, source, false, false));
        entry.savedFile = entry(from).savedFile;
        entry.effects = new Vector(entry(from).effects);
        entry.gain = entry(from).gain;
        entry.pan = entry(from).pan;
        entry.gainAutomation = entry(from).gainAutomation;
        entry.panAutomation = entry(from).panAutomation;
    }

    /**
     * Removes the entry of file, if there is one.
     */
    public static void forget(File file)
    {
        int index = indexOf(file);
        if (index >= 0)
            entries.remove(index);
        delete(null);
    }

    /**
     * Deletes a working copy, or a rendered file, that the editors no longer use: the program's
     * temporary files alone (.tmp, as FileUtils.deleteFile takes them), never a user's file. One
     * that an entry or the undo history still opens is kept until that ends (its file is closed,
     * or the program) and goes with a later call; null deletes only the kept ones.
     */
    public static void delete(File file)
    {
        if (file != null && file.getName().endsWith(".tmp") && !kept.contains(file))
            kept.add(file);
        for (int i = kept.size() - 1; i >= 0; i--)
        {
            if (!isOpen((File) kept.get(i)))
                FileUtils.deleteFile((File) kept.remove(i), false);
        }
    }

    /** True if an entry has file as its working copy or saved file, or an undo entry opens it. */
    private static boolean isOpen(File file)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            if (file.equals(entry(i).file) || file.equals(entry(i).savedFile))
                return true;
        }
        for (int i = 0; EditHistory.entries != null && i < EditHistory.entries.size(); i++)
        {
            // The clip editor's undo entries hold the state of its file (AudioTask) first.
            Object[] state = ((HistoryEntry) EditHistory.entries.get(i)).objects;
            if (state.length > 0 && state[0] instanceof ProjectState && file.getPath().equals(((ProjectState) state[0]).name))
                return true;
        }
        return false;
    }
}

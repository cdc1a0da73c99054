package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * The program's settings for this session: the folders the file choosers start in, the VST
 * folder and options, the engine buffer sizes and the list of recent files. Every folder starts
 * as the user's home directory and then follows the user's last choice.
 */
public final class AppPaths {

    /**
     * Size in bytes of the buffer used to copy audio data between files.
     */
    public static final int BUFFER_SIZE = 64 * 1024;

    /**
     * The most recent files kept in the list.
     */
    private static final int MAX_RECENT = 10;

    /**
     * Clip editor: the folder of the last opened audio file.
     */
    public static String lastDirectory;

    /**
     * Clip editor: the folder of the last saved or opened file.
     */
    public static String lastSaveDirectory;

    /**
     * Piano roll: the folder of the last opened MIDI file.
     */
    public static String lastSaveDir;

    /**
     * Piano roll: the folder of the last saved MIDI file.
     */
    public static String lastSoundDir;

    /**
     * Piano roll: the folder the sound bank chooser starts in.
     */
    public static String lastImportDir;

    /**
     * The folder the chooser for a missing audio file starts in.
     */
    public static String audioDirectory;

    /**
     * The file first selected in the chooser for a missing file.
     */
    public static String soundFilePath;

    /**
     * The folder the settings dialog's browse button starts in.
     */
    public static String directory;

    /**
     * The folder that new recordings and rendered files go to when no file is selected.
     */
    public static String defaultDirectory;

    /**
     * The folder the effect chain window loads and saves chains in.
     */
    public static String presetPath;

    /**
     * The folder that VST plug-ins are searched in.
     */
    public static String vstDirectory;

    /**
     * Whether a VST search adds to the plug-ins found before instead of replacing them.
     */
    public static boolean vstAppendMode;

    /**
     * The files of the VST plug-ins found by the last search.
     */
    public static Vector<String> pluginPaths;

    /**
     * Whether a VST effect is edited in the generic parameter dialog instead of its own editor.
     */
    public static boolean showVstEditor;

    /**
     * Whether closing while busy is allowed without asking ("don't ask again").
     */
    public static boolean skipConfirm;

    /**
     * Number of the engine's audio buffers.
     */
    public static int settingsPath;

    /**
     * Size in bytes of each audio buffer.
     */
    public static int projectPath;

    /**
     * Size in bytes of the mixer (input) buffer.
     */
    public static int exportPath;

    /**
     * Piano roll: what a new snap grid snaps to (grid lines, playhead); shared by every grid.
     */
    public static SnapOptions defaultGrid;

    /**
     * Paths of the recent files, the newest first.
     */
    private static Vector<String> recentFiles;

    static {
        String home = System.getProperty("user.home");
        lastDirectory = home;
        lastSaveDirectory = home;
        lastSaveDir = home;
        lastSoundDir = home;
        lastImportDir = home;
        audioDirectory = home;
        soundFilePath = home;
        directory = home;
        defaultDirectory = home;
        presetPath = home;
        vstDirectory = home;
        vstAppendMode = false;
        pluginPaths = new Vector<String>(0);
        showVstEditor = false;
        skipConfirm = false;
        // 4 buffers of 16384 bytes: at 44.1 kHz 16-bit stereo each holds about 93 ms.
        settingsPath = 4;
        projectPath = 16384;
        exportPath = 16384;
        defaultGrid = new SnapOptions();
        recentFiles = new Vector<String>(0);
    }

    private AppPaths() {
    }

    /**
     * The folder for the program's working files.
     */
    public static String getDataDir() {
        return UserDirectories.root;
    }

    /**
     * Puts the file at the top of the recent files. A file already in the list moves up; the
     * oldest entry drops out beyond the maximum.
     */
    public static synchronized void addRecentFile(File file) {
        String path = file.getPath();
        recentFiles.remove(path);
        recentFiles.add(0, path);
        if (recentFiles.size() > MAX_RECENT) {
            recentFiles.setSize(MAX_RECENT);
        }
    }

    public static synchronized int recentCount() {
        return recentFiles.size();
    }

    /**
     * The path of a recent file; 0 is the newest.
     */
    public static synchronized String recentFile(int index) {
        return recentFiles.get(index);
    }
}

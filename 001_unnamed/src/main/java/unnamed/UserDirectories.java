package unnamed;

import java.io.File;

/**
 * The program's folder in the user's home directory: the folder that also holds the license file
 * (see AudioEngine.loadProjectInfo). Both paths end with a separator.
 */
public final class UserDirectories {
    
    /**
     * The program's folder in the user's home directory; callers append a subfolder name.
     */
    public static String root;
    
    /**
     * Base path of the native VST library; VSTSystem appends the name for the operating system.
     */
    public static String libraryPath;
    
    static {
        // The same system property and folder name as the license file path.
        String home = System.getProperty(new LongArrayString(new long[]{-3719725756995236081L, 4413690570911398250L,
                32310594105811765L}).toString());
        if (!home.endsWith(File.separator)) {
            home = home + File.separator;
        }
        root = home + new LongArrayString(new long[]{-3973954745451603884L, -8262186091733640425L}).toString() + File.separator;
        libraryPath = root;
    }
    
    private UserDirectories() {
    }
    
}

package unnamed;

import java.io.File;
import java.util.Objects;

import javax.swing.filechooser.FileFilter;

import sound.vst.VSTDialog;

// Define ExtensionFileFilter
public final class ExtensionFileFilter extends FileFilter {
    // Public extension file filter
    public ExtensionFileFilter(VSTDialog dialog) {
        // Call constructor
        super();

        // Check if dialog exists
        Objects.requireNonNull(dialog);
    }

    // Override accept
    @Override
    public final boolean accept(File f) {
        // Check if f is a directory
        if (f.isDirectory()) {
            // Directories are always accepted so the chooser can still navigate into folders.
            return true;
        }

        // Define extension
        String extension = null;

        // Define filename
        String filename = f.getName();

        // Define index
        int index = filename.lastIndexOf('.');

        // Check if index is valid
        if (index > 0 && index < (filename.length() - 1)) {
            // A dot at index 0 or as the last character yields no extension, so names like ".x" or
            // "x." are rejected.
            extension = filename.substring(index + 1).toLowerCase();
        }

        // Check if extension exists
        if (extension != null) {
            // Return whether the extension matches the accepted one
            return extension.equals(new LongArrayString(new long[]{-3364304477071721430L, -1673880140204251878L}).toString());
        }

        // Return false
        return false;
    }

    // Override getDescription
    @Override
    public final String getDescription() {
        // The description is decoded on every call, so each call returns a new string.
        return new LongArrayString(new long[]{8129371176924776512L, -1635701069343830540L, 6711671743900424824L, -1065846165094485646L}).toString();
    }
}

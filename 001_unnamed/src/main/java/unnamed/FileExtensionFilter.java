package unnamed;

import java.io.File;
import java.util.Objects;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the preset files of the editor's effect: files whose name ends in the preset
 * suffix and the effect's class name.
 */
final class FileExtensionFilter extends FileFilter {
    private PresetDialog dialog;

    FileExtensionFilter(PresetDialog dialog) {
        super();
        this.dialog = Objects.requireNonNull(dialog);
    }

    @Override
    public final boolean accept(File f) {
        // Folders are always shown so the chooser can move between them.
        if (f.isDirectory()) {
            return true;
        }
        return f.getName().endsWith(FileChooserPanel.presetSuffix(this.dialog.effect));
    }

    @Override
    public final String getDescription() {
        return this.dialog.effect.getName();
    }
}

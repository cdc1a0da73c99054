/*
 * Adds the file through ExportUtils.locator, passing it as both of the first two arguments. It
 * enables the file's entry when indexOf finds one, then calls process again with the first two
 * flags set.
 */
package unnamed;

import java.io.File;

// -----------------------------------------------------------------
// ExportFileTask - registers a file through ExportUtils and enables
// its entry.
// -----------------------------------------------------------------
final class ExportFileTask implements Runnable {

    private File file;

    ExportFileTask(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        ExportUtils.locator.process(file, file, null, 0, 0, null, null, false, false, true, false, false, null);
        // A negative index means the file is not listed, and no entry is enabled.
        int index = ExportUtils.indexOf(file);
        if (index >= 0) {
            ExportUtils.entry(index).enabled = true;
        }
        ExportUtils.locator.process(file, file, null, 0, 0, null, null, true, true, true, false, false, null);
    }
}

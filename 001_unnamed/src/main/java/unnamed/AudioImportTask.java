/*
 * Finishes a render. With importMode false it deletes the rendered file. With importMode true it
 * adds the file to the list, and when ViewPanel.format is not 44100 Hz at 16 bits it first warns
 * through warnConversion, derives a target name with a fixed extension, and copies the file in
 * that format through FileCopier. A failed copy logs the failure, shows a warning naming both
 * files and returns before registration. Registration calls ExportUtils.locator.process twice and
 * enables the entry found by indexOf between the two calls.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

// -----------------------------------------------------------------
// AudioImportTask - adds a rendered file to the file list, converting
// it first when the project format is not 44.1 kHz / 16 bit.
// -----------------------------------------------------------------
final class AudioImportTask implements Runnable {

    /**
     * The rendered file: it is deleted when the render failed, and it is the copy source when
     * conversion is needed.
     */
    private File file;
    /**
     * Comes from the render's completion flag in RenderTask; false selects the delete branch.
     */
    private boolean importMode;
    private ViewPanel host;

    AudioImportTask(ViewPanel host, File file, boolean importMode) {
        this.file = file;
        this.importMode = importMode;
        this.host = Objects.requireNonNull(host);
    }

    @Override
    public final void run() {
        // Stays the rendered file when the format already matches, so in that case nothing is
        // copied and the file itself is registered.
        File importedFile = file;

        if (importMode) {
            // Format differs: show the dialog unless its checkbox was ticked before
            if (host.format.getSampleRate() != 44100f
                    || host.format.getSampleSizeInBits() != 16) {
                warnConversion();

                // Determine filename for imported file
                String filename = file.getPath();
                int dot = filename.lastIndexOf('.');
                String extension = null;
                // An extension counts only when the dot lies after the last separator and is not
                // the final character. Example: /a.b/mix has no extension because its dot is in a
                // directory name, and mix. has none because nothing follows the dot; both get the
                // fixed suffix appended.
                if (dot > 0 && dot > filename.lastIndexOf(File.separatorChar) && dot < filename.length() - 1) {
                    // Lower-cased so that an upper-case extension compares equal to the fixed one.
                    extension = filename.substring(dot + 1).toLowerCase();
                }
                if (extension == null) {
                    filename += new LongArrayString(new long[]{7461429946836810319L, -9212505443757136312L}).toString();
                } else if (!extension.equals(
                        new LongArrayString(new long[]{6056128815838492909L, -6268905878681533235L}).toString())) {
                    // Any other extension is cut at the dot and replaced, while a matching
                    // extension leaves the path unchanged.
                    filename = filename.substring(0, dot)
                            + new LongArrayString(new long[]{7461429946836810319L, -9212505443757136312L}).toString();
                }
                importedFile = new File(filename);

                // If destination exists, find unique name
                if (importedFile.exists()) {
                    // This also covers an unchanged path, which names the source itself, as well
                    // as an existing file with the derived name.
                    importedFile = new File(PathUtil.uniquePath(filename, false));
                }

                // Copy file
                if (!FileCopier.copy(file, importedFile, host.format)) {
                    ErrorLog.log(new LongArrayString(new long[]{-7584235181207685534L, 7491608306827570936L,
                            -9140738830251949269L, -3556050751738927931L, 1179058689586330026L,
                            782610113373229299L, 4330616906666592367L, 6481380639322885844L,
                            -2378520068151118998L, -4040559475677485462L}).toString());
                    Dialogs.showMessage(
                            StringDecoder2.decode(new LongArrayString(new long[]{3568476295917571177L,
                                    6328858448559902977L, 5947653363426644304L, -3735750229248771370L}).toString())
                                    + " " + file.getName() + " " + importedFile.getName(),
                            StringDecoder2.decode(new LongArrayString(new long[]{1335185746328569990L,
                                    2796619777720575079L}).toString()),
                            JOptionPane.WARNING_MESSAGE);
                    // Returning here skips registration and leaves the source file in place.
                    return;
                }
            }

            // Register the file and enable its entry
            ExportUtils.locator.process(importedFile, null, null, 0, 0, null, null,
                    false, false, true, false, true, null);
            // indexOf gives a negative value when the file is not listed, and then no entry is
            // enabled.
            int index = ExportUtils.indexOf(importedFile);
            if (index >= 0) {
                ExportUtils.entry(index).enabled = true;
            }
            // Differs from the first call only in its first two flags, and runs after the entry
            // has been enabled.
            ExportUtils.locator.process(importedFile, null, null, 0, 0, null, null,
                    true, true, true, false, true, null);

        } else {
            // Rendering did not complete, delete file
            if (file.exists()) {
                // Only an existing file is deleted, so a render that never created one is passed
                // over.
                FileUtils.deleteFile(file, false);
            }
        }
    }

    /**
     * Warns that the file is converted to the project format on its import, unless the user
     * ticked the box of the warning before.
     */
    static void warnConversion() {
        // Shared flag: once it is set, every later call returns without showing a dialog.
        if (!FileComponent.dontAskAgain) {
            JCheckBox dontAskAgainCheckBox = new JCheckBox(
                    StringDecoder2.decode(new LongArrayString(new long[]{4044677760826010873L,
                            -4735831591219758928L, -3243087220615561262L, 8919771839344493764L,
                            -9208676466159256950L}).toString()));
            Dialogs.showMessage(new Object[]{
                            StringDecoder2.decode(new LongArrayString(new long[]{6168772669700008258L,
                                    6856558907927830843L, 3164781664327713166L, -819219528380793628L,
                                    -4579026119034741047L, -5310731813089792913L, 2216758785387175955L,
                                    -6786189328057492658L}).toString()),
                            dontAskAgainCheckBox,},
                    StringDecoder2.decode(new LongArrayString(new long[]{-1554001932514164718L,
                            7841738181059584477L}).toString()),
                    JOptionPane.WARNING_MESSAGE);
            // Read after showMessage returns; an unticked box stores false, so the warning appears
            // again on the next call.
            FileComponent.dontAskAgain = dontAskAgainCheckBox.isSelected();
        }
    }
}

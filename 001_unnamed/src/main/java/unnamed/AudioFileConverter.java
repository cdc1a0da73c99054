/*
 * Runs one audio conversion. It opens the input file named by the inherited title field and checks
 * its status, readability and a required chunk. It then opens an output file named by description
 * in the input's AudioFormat and hands both files, with the inherited listener, to the
 * PhaseVocoder in converter. A failed check returns false. An IOException from opening, processing
 * or closing is logged, shown in a dialog naming the output file, and also returns false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class AudioFileConverter extends Info {
    /**
     * Must be assigned before convert runs, because it starts null and convert calls process on it
     * without a check.
     */
    public PhaseVocoder converter = null;

    public final boolean convert(double binSizeMillis, double overlapFactor) {
        boolean retval = true;
        // Both files are try-with-resources, so they close on every return path, output before
        // input.
        try (AudioFile inputFile = new AudioFile(title, new LongArrayString(new long[] {3483146670374735537L, -5710904342580988242L}).toString(), false)) {
            if (inputFile.getStatus() != 0) {
                return false;
            }
            if (!inputFile.isReadable()) {
                return false;
            }
            if (!inputFile.hasChunk(new LongArrayString(new long[] {4431828364992517070L, -1356222414110095932L}).toString())) {
                return false;
            }
            AudioFormat format = inputFile.getFormat();
            try (AudioFile outputFile = new AudioFile(description, new LongArrayString(new long[] {-5671197482567098705L, 3675740078169443664L}).toString(), true, format)) {
                if (!outputFile.isValid()) {
                    return false;
                }
                if (!converter.process(inputFile, outputFile, listener, binSizeMillis, overlapFactor)) {
                    return false;
                }
                // This second isValid check decides the result, so a process call that returned
                // true still fails if the output is no longer valid.
                if (outputFile.isValid()) {
                    // OK;
                } else {
                    return retval = false;

                }
            }
        } catch (IOException e) {
            final File file = new File(description);
            String filename = file.getName();
            // Drops the last four characters when the name ends with the suffix string, so the
            // dialog shows the shorter name.
            if (filename.endsWith(new LongArrayString(new long[] {-8881660109533408676L, -241131284915342306L}).toString()) == true) {
                filename = filename.substring(0, filename.length() - 4);
            }
            ErrorLog.log(new LongArrayString(new long[] {8529708087441496964L, -1419037932959126430L, -6441367443465963585L, -1399651835652471946L, -7442849473678315183L, 1694054207672650455L}).toString() + e);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] {-4132183037198202254L, 8350437461204864072L, 1228927115460162154L, 1175326349771977079L}).toString()) + " " + filename, StringDecoder2.decode(new LongArrayString(new long[] {-1373363264167860321L, 9122617548316249517L}).toString()), 0);
            return retval = false;
        }
        return retval;
    }
}

/*
 * Writes a copy of the current document's audio to the working-copy path with the span from
 * startSeconds to endSeconds left out, then records the change. run first checks that the locator
 * is ready and supports a given format. It then streams the source through one buffer in three
 * passes: copy up to the cut, read past the cut without writing, copy the rest. The dialog tracks
 * bytes read in thousands and can cancel between buffers. The file is cut to the bytes written and
 * checked before finishWithMessage runs.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import javax.sound.sampled.AudioFormat;

public final class TrimExportTask extends AudioTask implements Runnable
{
    /**
     * Start and end of the removed span in seconds. Both start at 0.0, which removes nothing.
     */
    public double startSeconds;
    public double endSeconds;
    
    public TrimExportTask(final AppFrame frame) {
        super((AppFrame)Objects.requireNonNull(frame));
        this.startSeconds = 0.0;
        this.endSeconds = 0.0;
    }
    
    @Override
    public final void run() {
        super.refreshPath();
        // An unready or unsupported source gets an error naming the file, and the dialog closes
        // before any output is opened.
        if (!((AudioTask)this).project.documentState.getLocator().isReady()) {
            final File file = new File(((AudioTask)this).project.documentState.getLocator().getPath());
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 4689631463239719960L, -4236516280754956268L, 161597494265648380L, 5066822187727441843L }).toString()) + " " + file.getName(), StringDecoder2.decode(new LongArrayString(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()), 0);
            ((AudioTask)this).dialog.dispose();
        }
        else if (!((AudioTask)this).project.documentState.getLocator().supports(new LongArrayString(new long[] { 6859199071766104376L, 3567297235884944136L }).toString())) {
            final File file2 = new File(((AudioTask)this).project.documentState.getLocator().getPath());
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 4689631463239719960L, -4236516280754956268L, 161597494265648380L, 5066822187727441843L }).toString()) + " " + file2.getName(), StringDecoder2.decode(new LongArrayString(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()), 0);
            ((AudioTask)this).dialog.dispose();
        }
        else {
            final AudioFormat format = ((AudioTask)this).project.documentState.getLocator().getFormat();
            // Bytes per frame: for 2 channels of 16-bit samples, 2*16/8 = 4.
            final int frameSize = format.getChannels() * format.getSampleSizeInBits() / 8;
            try (final AudioFile audioFile = new AudioFile(((AudioTask)this).path, new LongArrayString(new long[] { -7047240108668526697L, -4744712315744409708L }).toString(), true, format)) {
                long bytesWritten = 0L;
                long bytesRead = 0L;
                // round the byte positions up to whole frames
                long startByte;
                // At 44100 Hz with 4-byte frames, 1.5 s gives 264600, already a multiple of 4. A
                // value of 0.00001 s gives 1.764, which the cast makes 1 and the loop raises to 4.
                for (startByte = (long)(this.startSeconds * format.getSampleRate() * frameSize); startByte % frameSize != 0L; ++startByte) {
                }
                long endByte;
                for (endByte = (long)(this.endSeconds * format.getSampleRate() * frameSize); endByte % frameSize != 0L; ++endByte) {
                }
                // All three passes reuse this one buffer, and each read asks for at most its
                // length.
                final byte[] array = new byte[AppPaths.BUFFER_SIZE];
                // Truncates any old content at the output path before writing.
                audioFile.setLength(0L);
                ((AudioTask)this).dialog.setProgressRange(0, (int)(((AudioTask)this).project.documentState.getLocator().getLength() / 1000L));
                // Copies everything before the cut. Cancelling leaves the current loop and the
                // later loops do not run.
                for (int count = (int)Math.min(array.length, startByte); count > 0; count = (int)Math.min(array.length, startByte - bytesRead)) {
                    ((AudioTask)this).project.documentState.getLocator().read(array, 0, count);
                    bytesRead += count;
                    audioFile.write(array, 0, count);
                    bytesWritten += count;
                    ((AudioTask)this).dialog.setProgress((int)(bytesRead / 1000L));
                    if (((AudioTask)this).dialog.cancelled) {
                        break;
                    }
                }
                // skip the trimmed range without writing it
                for (int count = (int)Math.min(array.length, endByte - bytesRead); count > 0 && !((AudioTask)this).dialog.cancelled; count = (int)Math.min(array.length, endByte - bytesRead)) {
                    ((AudioTask)this).project.documentState.getLocator().read(array, 0, count);
                    bytesRead += count;
                    ((AudioTask)this).dialog.setProgress((int)(bytesRead / 1000L));
                    if (((AudioTask)this).dialog.cancelled) {
                        break;
                    }
                }
                // Copies from the end of the cut up to the source length.
                for (int count = (int)Math.min(array.length, ((AudioTask)this).project.documentState.getLocator().getLength() - bytesRead); count > 0 && !((AudioTask)this).dialog.cancelled; count = (int)Math.min(array.length, ((AudioTask)this).project.documentState.getLocator().getLength() - bytesRead)) {
                    ((AudioTask)this).project.documentState.getLocator().read(array, 0, count);
                    bytesRead += count;
                    audioFile.write(array, 0, count);
                    bytesWritten += count;
                    ((AudioTask)this).dialog.setProgress((int)(bytesRead / 1000L));
                    if (((AudioTask)this).dialog.cancelled) {
                        break;
                    }
                }
                // Sets the final size to what was actually written, which is less than planned
                // after a cancel.
                audioFile.setLength(bytesWritten);
                // An invalid output gets an error naming its file, and the task stops before any
                // history entry.
                if (!audioFile.isValid()) {
                    final File file3 = new File(audioFile.getPath());
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { -6451378433343769076L, 8784852015670247800L, -6449667158678562758L, 6384441388869877665L }).toString()) + " " + file3.getName(), StringDecoder2.decode(new LongArrayString(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()), 0);
                    ((AudioTask)this).dialog.dispose();
                    audioFile.close();
                    return;
                }
                // After a successful write, the playback position and start go back to 0.
                this.project.playbackOffset = 0;
                this.project.playbackStart = 0;
            }
            catch (IOException ex) {
                ErrorLog.log(new LongArrayString(new long[] { 8740506213696148387L, 4688191890650169217L, -3671179643120924446L, 4542335139618771489L, -5791861068833118843L, 3468092734139882123L, 4276409243299175321L, -6460860847842853812L }).toString() + ex);
                final File file4 = new File(((AudioTask)this).path);
                final File file5 = new File(this.project.documentState.getLocator().getPath());
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 4689631463239719960L, -4236516280754956268L, 161597494265648380L, 5066822187727441843L }).toString()) + " " + file5.getName() + " " + file4.getName(), StringDecoder2.decode(new LongArrayString(new long[] { 1318039847897078261L, -8149230953638883424L }).toString()), 0);
                ((AudioTask)this).dialog.dispose();
                return;
            }
            // Reached only when the try block finishes normally, so the output file is already
            // closed when the finish step relinks the document to it.
            this.finishWithMessage(StringDecoder2.decode(new LongArrayString(new long[] { -7207061325791033360L, -5689238870875342754L, 4122305127107722594L }).toString()));
        }
    }
}

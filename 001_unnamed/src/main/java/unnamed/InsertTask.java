package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import javax.sound.sampled.AudioFormat;

/**
 * Inserts audio into the current source at a position: the data of insertFile, converted to the
 * source's format, or, with no file, length seconds of silence. The result is written to the
 * normalized path, and an undo entry is recorded on success.
 */
final class InsertTask extends AudioTask implements Runnable
{
    /** The file whose audio is inserted; null inserts silence. */
    public File insertFile;
    /** Where the audio goes, in seconds. */
    public double position;
    /** Length of the silence inserted when there is no file, in seconds. */
    public double length;

    public InsertTask(final AppFrame frame)
    {
        super(Objects.requireNonNull(frame));
        this.insertFile = null;
        this.position = 0.0;
        this.length = 0.0;
    }

    @Override
    public final void run()
    {
        super.refreshPath();
        final String sourcePath = this.project.documentState.getLocator().getPath();
        File converted = null;
        try (AudioFile source = new AudioFile(sourcePath, new LongArrayString(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false))
        {
            if (source.getStatus() != 0 || !source.isReadable())
            {
                this.dialog.dispose();
                return;
            }
            final AudioFormat format = source.getFormat();
            final int frameSize = format.getFrameSize();
            final long dataFrames = source.getDataLength() / frameSize;
            final long at = Math.max(0L, Math.min(dataFrames, (long) (this.position * format.getSampleRate())));
            AudioFile inserted = null;
            if (this.insertFile != null)
            {
                // The inserted audio is first brought to the source's format.
                converted = new File(PathUtil.uniquePath(this.path, false));
                if (!FileCopier.copy(this.insertFile, converted, format))
                {
                    this.dialog.dispose();
                    return;
                }
                inserted = new AudioFile(converted.getPath(), new LongArrayString(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false);
            }
            try (AudioFile output = new AudioFile(this.path, new LongArrayString(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, format))
            {
                final long insertedBytes = inserted != null ? inserted.getDataLength() / frameSize * frameSize : (long) (this.length * format.getSampleRate()) * frameSize;
                final byte[] buffer = new byte[AppPaths.BUFFER_SIZE / frameSize * frameSize];
                this.dialog.setProgressRange(0, (int) ((source.getDataLength() + insertedBytes) / buffer.length) + 1);
                long written = copy(source, output, at * frameSize, buffer, 0L);
                if (inserted != null)
                {
                    written = copy(inserted, output, insertedBytes, buffer, written);
                }
                else
                {
                    // silence: zero bytes, except unsigned 8 bit, whose zero level is 128
                    final byte zero = format.getSampleSizeInBits() == 8 ? (byte) 0x80 : 0;
                    Arrays.fill(buffer, zero);
                    for (long left = insertedBytes; left > 0 && !this.dialog.cancelled; )
                    {
                        final int count = (int) Math.min(buffer.length, left);
                        output.write(buffer, 0, count);
                        left -= count;
                        written += count;
                    }
                }
                written = copy(source, output, (dataFrames - at) * frameSize, buffer, written);
                output.finish(written);
                if (this.dialog.cancelled || !output.isValid())
                {
                    this.dialog.dispose();
                    return;
                }
            }
            finally
            {
                if (inserted != null)
                    inserted.close();
            }
        }
        catch (IOException e)
        {
            AudioEffect.readFailed(sourcePath, e);
            this.dialog.dispose();
            return;
        }
        finally
        {
            if (converted != null)
                FileUtils.deleteFile(converted, false);
        }
        // There is no label of its own for this edit, so the history shows the inserted file.
        this.finishWithMessage(this.insertFile != null ? this.insertFile.getName() : "");
    }

    /**
     * Copies count bytes from the file pointer of input to output; returns written plus what was
     * copied. Stops early at the end of the data or when the dialog is cancelled.
     */
    private long copy(final AudioFile input, final AudioFile output, long count, final byte[] buffer, long written) throws IOException
    {
        while (count > 0 && !this.dialog.cancelled)
        {
            final int read = input.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (read <= 0)
                break;
            output.write(buffer, 0, read);
            count -= read;
            written += read;
            this.dialog.setProgress((int) (written / buffer.length));
        }
        return written;
    }
}

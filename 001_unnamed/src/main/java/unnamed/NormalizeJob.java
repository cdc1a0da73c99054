package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Process action class. Normalizes a file: the input (title) is written to the output
 * (description) with every sample scaled so that the loudest one reaches full scale.
 */
public final class NormalizeJob extends Info
{
    /**
     * Runs the two passes, peak search and scaling; progress covers both.
     *
     * @return true if the output was written, false on an error or when cancelled
     */
    public final boolean execute()
    {
        try (AudioFile inputFile = new AudioFile(title, new LongArrayString(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false))
        {
            if (inputFile.getStatus() != 0 || !inputFile.isReadable())
                return false;
            final AudioFormat format = inputFile.getFormat();
            final int sampleSize = format.getFrameSize() / format.getChannels();
            final byte[] buffer = new byte[AppPaths.BUFFER_SIZE / format.getFrameSize() * format.getFrameSize()];
            final int blocks = (int) (inputFile.getDataLength() / buffer.length) + 1;
            listener.setProgressRange(0, 2 * blocks);
            int step = 0;
            // first pass: the peak
            float peak = 0.0f;
            int read;
            while ((read = readBlock(inputFile, buffer)) > 0)
            {
                for (int i = 0; i + sampleSize <= read; i += sampleSize)
                    peak = Math.max(peak, Math.abs(AudioEffect.getSample(buffer, i, format)));
                listener.setProgress(++step);
                if (listener.cancelled)
                    return false;
            }
            // A silent file is copied unchanged.
            final float factor = peak > 0.0f ? 1.0f / peak : 1.0f;
            inputFile.setSamplePosition(0L);
            // second pass: the scaled copy
            try (AudioFile outputFile = new AudioFile(description, new LongArrayString(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, format))
            {
                if (!outputFile.isReady())
                    return false;
                long written = 0L;
                while ((read = readBlock(inputFile, buffer)) > 0)
                {
                    for (int i = 0; i + sampleSize <= read; i += sampleSize)
                        AudioEffect.setSample(buffer, i, format, AudioEffect.getSample(buffer, i, format) * factor);
                    try
                    {
                        outputFile.write(buffer, 0, read);
                    }
                    catch (IOException e)
                    {
                        return AudioEffect.writeFailed(outputFile.getPath(), e);
                    }
                    written += read;
                    listener.setProgress(++step);
                    if (listener.cancelled)
                        return false;
                }
                outputFile.finish(written);
                return outputFile.isReady();
            }
        }
        catch (IOException e)
        {
            return AudioEffect.readFailed(title, e);
        }
    }

    /**
     * Reads the next block of whole frames of the data chunk; 0 at its end.
     */
    static int readBlock(final AudioFile inputFile, final byte[] buffer) throws IOException
    {
        final int frameSize = inputFile.getFormat().getFrameSize();
        final long left = inputFile.getDataStart() + inputFile.getDataLength() - inputFile.getFilePointer();
        final int bytesToRead = (int) Math.min(buffer.length, left) / frameSize * frameSize;
        if (bytesToRead <= 0)
            return 0;
        final int read = inputFile.read(buffer, 0, bytesToRead);
        return read < 0 ? 0 : read / frameSize * frameSize;
    }
}

package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * File effect that keeps only the span being processed: the output holds the frames from
 * startTime to endTime, unchanged. With both ends open the whole file is copied.
 */
public final class ExportSettings extends AudioEffect
{
    @Override
    public final boolean process(final AudioFile inputFile, final AudioFile outputFile, final ProgressDialog2 progressBar, final double startTime, final double endTime)
    {
        final AudioFormat format = inputFile.getFormat();
        final int frameSize = format.getFrameSize();
        final long dataFrames = inputFile.getDataLength() / frameSize;
        final long firstFrame = startTime < 0.0 ? 0L : Math.min(dataFrames, (long) (startTime * format.getSampleRate()));
        final long lastFrame = endTime < 0.0 ? dataFrames : Math.min(dataFrames, (long) (endTime * format.getSampleRate()));
        final byte[] buffer = new byte[AppPaths.BUFFER_SIZE / frameSize * frameSize];
        long remaining = Math.max(0L, lastFrame - firstFrame) * frameSize;
        long written = 0L;
        int step = 0;
        progressBar.setProgressRange(0, (int) (remaining / buffer.length));
        try
        {
            inputFile.setSamplePosition(firstFrame);
        }
        catch (IOException e)
        {
            return readFailed(inputFile.getPath(), e);
        }
        while (!progressBar.cancelled)
        {
            int bytesRead;
            try
            {
                final int bytesToRead = (int) Math.min(buffer.length, remaining);
                bytesRead = bytesToRead > 0 ? inputFile.read(buffer, 0, bytesToRead) : -1;
            }
            catch (IOException e)
            {
                return readFailed(inputFile.getPath(), e);
            }
            if (bytesRead <= 0)
            {
                outputFile.finish(written);
                return true;
            }
            try
            {
                outputFile.write(buffer, 0, bytesRead);
            }
            catch (IOException e)
            {
                return writeFailed(outputFile.getPath(), e);
            }
            written += bytesRead;
            remaining -= bytesRead;
            progressBar.setProgress(++step);
        }
        return false;
    }
}

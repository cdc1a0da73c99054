package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * File effect that applies a gain and a balance to the span being processed, as the clip
 * editor's gain and balance controls set them. Samples outside the span are copied unchanged.
 */
public final class GainSettings extends AudioEffect
{
    /** Gain in dB. */
    public float gain;
    /** Balance from -1 (left only) to 1 (right only). */
    public float balance;

    public GainSettings(final float gain, final float balance)
    {
        super();
        this.gain = gain;
        this.balance = balance;
    }

    @Override
    public final boolean process(final AudioFile inputFile, final AudioFile outputFile, final ProgressDialog2 progressBar, final double startTime, final double endTime)
    {
        final AudioFormat format = inputFile.getFormat();
        final int frameSize = format.getFrameSize();
        final int channels = format.getChannels();
        final int sampleSize = frameSize / channels;
        // -6 dB gives 10^(-0.3), about 0.501. The balance only ever lowers the other side.
        final float factor = (float) Math.pow(10.0, this.gain / 20.0);
        final float left = factor * (this.balance > 0.0f ? 1.0f - this.balance : 1.0f);
        final float right = factor * (this.balance < 0.0f ? 1.0f + this.balance : 1.0f);
        final long firstFrame = startTime < 0.0 ? 0L : (long) (startTime * format.getSampleRate());
        final long lastFrame = endTime < 0.0 ? Long.MAX_VALUE : (long) (endTime * format.getSampleRate());
        final byte[] buffer = new byte[AppPaths.BUFFER_SIZE / frameSize * frameSize];
        long frame = 0L;
        long written = 0L;
        int step = 0;
        progressBar.setProgressRange(0, (int) (inputFile.getDataLength() / buffer.length));
        while (!progressBar.cancelled)
        {
            int bytesRead;
            try
            {
                bytesRead = NormalizeJob.readBlock(inputFile, buffer);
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
            final int frames = bytesRead / frameSize;
            for (int i = 0; i < frames; i++)
            {
                if (frame + i < firstFrame || frame + i >= lastFrame)
                    continue;
                for (int c = 0; c < channels; c++)
                {
                    final int offset = i * frameSize + c * sampleSize;
                    final float f = channels == 1 ? factor : (c == 0 ? left : (c == 1 ? right : factor));
                    setSample(buffer, offset, format, getSample(buffer, offset, format) * f);
                }
            }
            try
            {
                outputFile.write(buffer, 0, frames * frameSize);
            }
            catch (IOException e)
            {
                return writeFailed(outputFile.getPath(), e);
            }
            written += frames * frameSize;
            frame += frames;
            progressBar.setProgress(++step);
        }
        return false;
    }
}

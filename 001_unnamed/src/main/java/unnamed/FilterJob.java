package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Process action class. Gates a file: the input (title) is measured in steps of stepSize
 * seconds, and a step is written silent while the gate is closed. The gate opens when a step's
 * level reaches highLimit and closes when it falls below lowLimit (both in dB), so levels between
 * the two keep the gate as it was.
 */
public final class FilterJob extends Info
{
    /** Shown as the progress message while the job runs; null keeps the dialog's message. */
    public String name;
    /** Level in dB below which the gate closes. */
    public float lowLimit = -30.0f;
    /** Level in dB at which the gate opens. */
    public float highLimit = -10.0f;
    /** Length in seconds of the steps that are measured and gated as a whole. */
    public float stepSize = 0.1f;

    /**
     * @return true if the output was written, false on an error or when cancelled
     */
    public final boolean execute()
    {
        try (AudioFile inputFile = new AudioFile(title, new LongArrayString(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false))
        {
            if (inputFile.getStatus() != 0 || !inputFile.isReadable())
                return false;
            final AudioFormat format = inputFile.getFormat();
            final int frameSize = format.getFrameSize();
            final int sampleSize = frameSize / format.getChannels();
            // 0.1 s at 44100 Hz is 4410 frames per step.
            final int stepFrames = Math.max(1, (int) (this.stepSize * format.getSampleRate()));
            final byte[] buffer = new byte[stepFrames * frameSize];
            if (this.name != null)
                listener.setMessage(this.name);
            listener.setProgressRange(0, (int) (inputFile.getDataLength() / buffer.length) + 1);
            int step = 0;
            boolean open = false;
            try (AudioFile outputFile = new AudioFile(description, new LongArrayString(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, format))
            {
                if (!outputFile.isReady())
                    return false;
                long written = 0L;
                int read;
                while ((read = NormalizeJob.readBlock(inputFile, buffer)) > 0)
                {
                    double sum = 0.0;
                    int count = 0;
                    for (int i = 0; i + sampleSize <= read; i += sampleSize, count++)
                    {
                        final float v = AudioEffect.getSample(buffer, i, format);
                        sum += v * v;
                    }
                    // RMS level of the step; silence counts as -100 dB.
                    final double rms = count > 0 ? Math.sqrt(sum / count) : 0.0;
                    final double level = rms > 0.0 ? 20.0 * Math.log10(rms) : -100.0;
                    if (level >= this.highLimit)
                        open = true;
                    else if (level < this.lowLimit)
                        open = false;
                    if (!open)
                    {
                        for (int i = 0; i + sampleSize <= read; i += sampleSize)
                            AudioEffect.setSample(buffer, i, format, 0.0f);
                    }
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
}

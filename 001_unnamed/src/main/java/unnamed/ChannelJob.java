package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Process action class. Converts the channels of a file: mode 1 writes the input (title) to the
 * output (description) as mono, mixing all channels; mode 2 writes it as stereo, a mono input
 * going to both sides and further channels being dropped.
 */
public final class ChannelJob extends Info
{
    /** Channel count of the output, 1 or 2. */
    public byte mode = 1;

    /**
     * @return true if the output was written, false on an error or when cancelled
     */
    public final boolean execute()
    {
        try (AudioFile inputFile = new AudioFile(title, new LongArrayString(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false))
        {
            if (inputFile.getStatus() != 0 || !inputFile.isReadable())
                return false;
            final AudioFormat in = inputFile.getFormat();
            final int channels = in.getChannels();
            final int sampleSize = in.getFrameSize() / channels;
            final AudioFormat out = new AudioFormat(in.getEncoding(), in.getSampleRate(), in.getSampleSizeInBits(), this.mode, sampleSize * this.mode, in.getFrameRate(), in.isBigEndian());
            final byte[] buffer = new byte[AppPaths.BUFFER_SIZE / in.getFrameSize() * in.getFrameSize()];
            final byte[] converted = new byte[buffer.length / in.getFrameSize() * out.getFrameSize()];
            listener.setProgressRange(0, (int) (inputFile.getDataLength() / buffer.length) + 1);
            int step = 0;
            try (AudioFile outputFile = new AudioFile(description, new LongArrayString(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, out))
            {
                if (!outputFile.isReady())
                    return false;
                long written = 0L;
                int read;
                while ((read = NormalizeJob.readBlock(inputFile, buffer)) > 0)
                {
                    final int frames = read / in.getFrameSize();
                    for (int f = 0; f < frames; f++)
                    {
                        final int from = f * in.getFrameSize();
                        final int to = f * out.getFrameSize();
                        if (this.mode == 1)
                        {
                            float sum = 0.0f;
                            for (int c = 0; c < channels; c++)
                                sum += AudioEffect.getSample(buffer, from + c * sampleSize, in);
                            AudioEffect.setSample(converted, to, out, sum / channels);
                        }
                        else
                        {
                            final float left = AudioEffect.getSample(buffer, from, in);
                            final float right = channels > 1 ? AudioEffect.getSample(buffer, from + sampleSize, in) : left;
                            AudioEffect.setSample(converted, to, out, left);
                            AudioEffect.setSample(converted, to + sampleSize, out, right);
                        }
                    }
                    try
                    {
                        outputFile.write(converted, 0, frames * out.getFrameSize());
                    }
                    catch (IOException e)
                    {
                        return AudioEffect.writeFailed(outputFile.getPath(), e);
                    }
                    written += frames * out.getFrameSize();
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

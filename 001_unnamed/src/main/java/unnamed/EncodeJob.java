package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Process action class. Converts the sample rate of a file: the input (title) is written to the
 * output (description) at the rate of the settings, through the windowed-sinc filter they
 * describe (see AudioSettings).
 */
public final class EncodeJob extends Info
{
    /** Shown as the progress message while the job runs; null keeps the dialog's message. */
    public String outputName;
    /** Target rate and filter; must be set before prepare. */
    public AudioSettings settings;
    private AudioFormat inputFormat;
    /** Cutoff in cycles per input sample, and the half-width of the filter in input samples. */
    private double cutoff;
    private int halfWidth;
    private double beta;

    /**
     * Checks the settings and the input and sets up the filter.
     *
     * @return false if there are no settings, the target rate is not positive or the input cannot
     *         be read
     */
    public final boolean prepare()
    {
        if (this.settings == null || this.settings.getSampleRate() <= 0 || title == null || description == null)
            return false;
        try (AudioFile inputFile = new AudioFile(title, new LongArrayString(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false))
        {
            if (inputFile.getStatus() != 0 || !inputFile.isReadable())
                return false;
            this.inputFormat = inputFile.getFormat();
        }
        catch (IOException e)
        {
            return AudioEffect.readFailed(title, e);
        }
        // Below the lower of the two Nyquist frequencies, e.g. 0.85 * 0.5 for 44100 to 48000 Hz
        // and 0.85 * 0.5 * 22050 / 44100 for 44100 to 22050 Hz.
        final double scale = Math.min(1.0, this.settings.getSampleRate() / this.inputFormat.getSampleRate());
        this.cutoff = 0.5 * this.settings.getRatio() * scale;
        this.halfWidth = (int) Math.ceil(this.settings.threshold / (2.0 * this.cutoff));
        this.beta = this.settings.getLevel() * 100.0;
        return true;
    }

    /**
     * Converts the input between startTime and endTime (seconds; negative for an open end) into
     * the output.
     *
     * @return false on an error or when cancelled
     */
    public final boolean encode(final double startTime, final double endTime)
    {
        final AudioFormat in = this.inputFormat;
        final int channels = in.getChannels();
        final int frameSize = in.getFrameSize();
        final int sampleSize = frameSize / channels;
        final double step = in.getSampleRate() / this.settings.getSampleRate();
        final AudioFormat out = new AudioFormat(in.getEncoding(), this.settings.getSampleRate(), in.getSampleSizeInBits(), channels, frameSize, this.settings.getSampleRate(), in.isBigEndian());
        try (AudioFile inputFile = new AudioFile(title, new LongArrayString(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false);
             AudioFile outputFile = new AudioFile(description, new LongArrayString(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, out))
        {
            if (inputFile.getStatus() != 0 || !outputFile.isReady())
                return false;
            final long dataFrames = inputFile.getDataLength() / frameSize;
            final long first = startTime < 0.0 ? 0L : Math.min(dataFrames, (long) (startTime * in.getSampleRate()));
            final long last = endTime < 0.0 ? dataFrames : Math.min(dataFrames, (long) (endTime * in.getSampleRate()));
            final long outputFrames = (long) ((last - first) / step);
            if (this.outputName != null)
                listener.setMessage(this.outputName);
            final int block = 4096;
            listener.setProgressRange(0, (int) (outputFrames / block) + 1);
            // The input frames first - halfWidth .. last + halfWidth are read once into a sliding
            // window; frames outside the file are silence.
            final int capacity = block * (int) Math.ceil(step) + 2 * this.halfWidth + 2;
            final float[][] history = new float[channels][capacity];
            long historyStart = first - this.halfWidth;
            int historyLength = 0;
            final byte[] inBuffer = new byte[block * frameSize];
            final byte[] outBuffer = new byte[block * frameSize];
            inputFile.setSamplePosition(first);
            long inputNext = first;
            long written = 0L;
            int progress = 0;
            for (long n = 0; n < outputFrames; )
            {
                final int count = (int) Math.min(block, outputFrames - n);
                for (int j = 0; j < count; j++, n++)
                {
                    final double x = first + n * step;
                    final long centre = (long) Math.floor(x);
                    final long need = centre + this.halfWidth + 1;
                    // drop what is no longer needed, then read up to need
                    final long keep = centre - this.halfWidth;
                    if (keep > historyStart)
                    {
                        final int drop = (int) Math.min(historyLength, keep - historyStart);
                        for (int c = 0; c < channels; c++)
                            System.arraycopy(history[c], drop, history[c], 0, historyLength - drop);
                        historyLength -= drop;
                        historyStart += drop;
                    }
                    while (historyStart + historyLength < need)
                    {
                        final long frame = historyStart + historyLength;
                        if (frame < first || frame >= last)
                        {
                            for (int c = 0; c < channels; c++)
                                history[c][historyLength] = 0.0f;
                            historyLength++;
                            continue;
                        }
                        final int wanted = (int) Math.min(Math.min(block, capacity - historyLength), Math.min(last - inputNext, need - frame + block));
                        final int read = inputFile.read(inBuffer, 0, wanted * frameSize) / frameSize;
                        if (read <= 0)
                        {
                            // data ends early: the rest counts as silence
                            for (int c = 0; c < channels; c++)
                                history[c][historyLength] = 0.0f;
                            historyLength++;
                            inputNext++;
                            continue;
                        }
                        for (int f = 0; f < read; f++)
                            for (int c = 0; c < channels; c++)
                                history[c][historyLength + f] = AudioEffect.getSample(inBuffer, f * frameSize + c * sampleSize, in);
                        historyLength += read;
                        inputNext += read;
                    }
                    for (int c = 0; c < channels; c++)
                    {
                        double sum = 0.0;
                        for (long k = centre - this.halfWidth + 1; k <= centre + this.halfWidth; k++)
                            sum += history[c][(int) (k - historyStart)] * kernel(x - k);
                        AudioEffect.setSample(outBuffer, j * frameSize + c * sampleSize, out, (float) sum);
                    }
                }
                outputFile.write(outBuffer, 0, count * frameSize);
                written += count * frameSize;
                listener.setProgress(++progress);
                if (listener.cancelled)
                    return false;
            }
            outputFile.finish(written);
            return outputFile.isReady();
        }
        catch (IOException e)
        {
            return AudioEffect.readFailed(title, e);
        }
    }

    /**
     * The filter at distance u input samples from the output position: a sinc with the cutoff,
     * shaped by a Kaiser window that reaches 0 at halfWidth.
     */
    private double kernel(final double u)
    {
        final double r = u / this.halfWidth;
        if (r <= -1.0 || r >= 1.0)
            return 0.0;
        final double a = 2.0 * Math.PI * this.cutoff * u;
        final double sinc = u == 0.0 ? 1.0 : Math.sin(a) / a;
        return 2.0 * this.cutoff * sinc * bessel(this.beta * Math.sqrt(1.0 - r * r)) / bessel(this.beta);
    }

    /**
     * Modified Bessel function of the first kind, order 0, by its power series.
     */
    private static double bessel(final double x)
    {
        double sum = 1.0;
        double term = 1.0;
        for (int k = 1; k < 50; k++)
        {
            term *= (x / (2.0 * k)) * (x / (2.0 * k));
            sum += term;
            if (term < 1e-12 * sum)
                break;
        }
        return sum;
    }
}

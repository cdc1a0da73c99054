package unnamed;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Settings of a sample rate conversion, and the spectrum of a file they are previewed with. The
 * conversion filter is a windowed sinc: ratio is its cutoff as a part of the lower Nyquist
 * frequency, threshold the number of zero crossings on each side, and level (times 100) the
 * shape of its Kaiser window. load measures the peak level of every frequency bin of a file;
 * there are sampleRate / 2 bins, spaced evenly on a logarithmic axis from LOWEST to HIGHEST Hz,
 * the band the preview dialog draws.
 */
public final class AudioSettings
{
    /** The band of the bins, in Hz. */
    static final double LOWEST = 20.0;
    static final double HIGHEST = 22000.0;
    /** Zero crossings of the sinc on each side, 5 .. 20. */
    public int threshold;
    private int sampleRate;
    private float level;
    private float ratio;
    private float[] leftPeaks;
    private float[] rightPeaks;

    public AudioSettings()
    {
        super();
        this.sampleRate = 44100;
        this.level = 0.06f;
        this.ratio = 0.85f;
        this.threshold = 15;
        this.leftPeaks = new float[0];
        this.rightPeaks = new float[0];
    }

    /** The sample rate to convert to, in Hz. */
    public final int getSampleRate()
    {
        return this.sampleRate;
    }

    public final void setSampleRate(final int sampleRate)
    {
        this.sampleRate = sampleRate;
    }

    /** Shape of the filter window, 0.01 .. 0.11. */
    public final float getLevel()
    {
        return this.level;
    }

    public final void setLevel(final float level)
    {
        this.level = level;
    }

    /** Cutoff of the filter as a part of the lower Nyquist frequency, 0.75 .. 0.95. */
    public final float getRatio()
    {
        return this.ratio;
    }

    public final void setRatio(final float ratio)
    {
        this.ratio = ratio;
    }

    /** Peak of bin index in the first channel, 0 .. about 1; 0 for a bin not measured. */
    public final double getLeftPeak(final int index)
    {
        return index >= 0 && index < this.leftPeaks.length ? this.leftPeaks[index] : 0.0;
    }

    /** Peak of bin index in the second channel; the first channel's for a mono file. */
    public final double getRightPeak(final int index)
    {
        return index >= 0 && index < this.rightPeaks.length ? this.rightPeaks[index] : 0.0;
    }

    /**
     * Measures the peak of every bin over the whole file: the file is cut into Hann-windowed
     * frames of a power-of-two length of at least sampleRate samples, and each bin keeps the
     * largest amplitude any frame gives it. A full-scale sine reads about 1. The dialog's progress
     * counts the frames; its cancel flag stops the measurement with the peaks found so far.
     */
    public final void load(final AudioFile audioFile, final ProgressDialog2 progressDialog) throws IOException
    {
        final AudioFormat format = audioFile.getFormat();
        final int channels = format.getChannels();
        final int frameSize = format.getFrameSize();
        final int sampleSize = frameSize / channels;
        int size = 1;
        while (size < this.sampleRate)
            size <<= 1;
        final int bins = Math.max(1, this.sampleRate / 2);
        this.leftPeaks = new float[bins];
        this.rightPeaks = new float[bins];
        final float[] window = new float[size];
        for (int i = 0; i < size; i++)
            window[i] = (float) (0.5 * (1.0 - Math.cos(2.0 * Math.PI * i / size)));
        final float[] left = new float[2 * size];
        final float[] right = new float[2 * size];
        final byte[] buffer = new byte[size * frameSize];
        progressDialog.setProgressRange(0, (int) (audioFile.getDataLength() / buffer.length) + 1);
        audioFile.setSamplePosition(0L);
        int step = 0;
        int read;
        while ((read = NormalizeJob.readBlock(audioFile, buffer)) > 0 && !progressDialog.cancelled)
        {
            final int frames = read / frameSize;
            for (int i = 0; i < size; i++)
            {
                // A short last frame is padded with silence.
                final float l = i < frames ? AudioEffect.getSample(buffer, i * frameSize, format) : 0.0f;
                final float r = i < frames && channels > 1 ? AudioEffect.getSample(buffer, i * frameSize + sampleSize, format) : l;
                left[2 * i] = l * window[i];
                left[2 * i + 1] = 0.0f;
                right[2 * i] = r * window[i];
                right[2 * i + 1] = 0.0f;
            }
            FastFourierTransform.transform(left, size, -1L);
            FastFourierTransform.transform(right, size, -1L);
            for (int i = 0; i < bins; i++)
            {
                // Bin i takes the lines from its own frequency up to the next bin's (at least its
                // own line); lines above the Nyquist frequency are left out.
                final int from = line(i, bins, size, format.getSampleRate());
                final int to = Math.max(from, line(i + 1, bins, size, format.getSampleRate()) - 1);
                for (int k = from; k <= to && k <= size / 2; k++)
                {
                    // The Hann window halves the amplitude, hence 4 / size instead of 2 / size.
                    final float l = (float) (4.0 * Math.hypot(left[2 * k], left[2 * k + 1]) / size);
                    final float r = (float) (4.0 * Math.hypot(right[2 * k], right[2 * k + 1]) / size);
                    this.leftPeaks[i] = Math.max(this.leftPeaks[i], l);
                    this.rightPeaks[i] = Math.max(this.rightPeaks[i], r);
                }
            }
            progressDialog.setProgress(++step);
        }
    }

    /**
     * The line of a transform of size points at rate nearest to the frequency of bin index of
     * bins.
     */
    private static int line(final int index, final int bins, final int size, final float rate)
    {
        return (int) Math.round(LOWEST * Math.pow(HIGHEST / LOWEST, (double) index / bins) * size / rate);
    }
}

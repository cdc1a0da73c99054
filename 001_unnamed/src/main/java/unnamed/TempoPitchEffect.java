package unnamed;

import java.util.Arrays;

/**
 * Changes the tempo and the pitch of a stream of interleaved samples independently, each by a
 * factor from 0.5 to 2 (PlaybackDialog's sliders in thousandths). The output is built from grains
 * of GRAIN frames under a Hann window, laid out every HOP output frames, so that two grains
 * overlap by half. A grain reads the input at the pitch factor (linear interpolation), so its
 * sound is pitched by that factor, and the grains move through the input HOP * tempo frames
 * apart, so the input passes tempo times as fast. Each grain is shifted by up to SEARCH input
 * frames to where it best matches the continuation of the grain before, so that the overlapping
 * halves add up in phase. For example, tempo 2 and pitch 1 play twice as fast at the same pitch;
 * tempo 1 and pitch 2 play an octave higher at the same speed.
 */
public final class TempoPitchEffect
{
    /** Frames of one grain. */
    private static final int GRAIN = 2048;
    /** Output frames between two grains: half a grain. */
    private static final int HOP = GRAIN / 2;
    /** Largest shift of a grain, in input frames, either way. */
    private static final int SEARCH = 512;

    /** Read by the playback thread for each grain; written by the dialog. */
    private volatile float tempo;
    private volatile float pitch;

    private int channels;
    private final float[] window;

    /** Input not yet passed by the grains, interleaved. */
    private float[] input;
    private int inputFrames;
    /** Input frame, within input, at which the next grain would start without its shift. */
    private double readPosition;
    /** Input frame at which the last grain started; negative before the first one. */
    private double lastStart;
    /** Sum of the grains laid out so far; its first HOP frames are complete after each grain. */
    private float[] sum;

    public TempoPitchEffect()
    {
        this.tempo = 1.0f;
        this.pitch = 1.0f;
        this.window = new float[GRAIN];
        for (int i = 0; i < GRAIN; i++)
            this.window[i] = (float) (0.5 - 0.5 * Math.cos(2.0 * Math.PI * i / GRAIN));
        reset(1);
    }

    /** Playback speed factor, 1 = as recorded. */
    public final void setTempo(float tempo)
    {
        this.tempo = tempo;
    }

    public final float getTempo()
    {
        return this.tempo;
    }

    /** Pitch factor, 2 = one octave up. */
    public final void setPitch(float pitch)
    {
        this.pitch = pitch;
    }

    public final float getPitch()
    {
        return this.pitch;
    }

    /**
     * Drops the buffered input and the unfinished grains, as for a new start of a stream with the
     * given number of interleaved channels.
     */
    public final void reset(int channels)
    {
        this.channels = channels;
        this.input = new float[4 * GRAIN * channels];
        this.inputFrames = 0;
        this.readPosition = SEARCH;
        this.lastStart = -1.0;
        this.sum = new float[GRAIN * channels];
    }

    /** The channels of input frame position added up, read by linear interpolation. */
    private float mono(double position)
    {
        int i = (int) position;
        float f = (float) (position - i);
        float value = 0.0f;
        for (int c = 0; c < this.channels; c++)
        {
            float a = this.input[i * this.channels + c];
            value += a + (this.input[(i + 1) * this.channels + c] - a) * f;
        }
        return value;
    }

    /**
     * Takes frames of input and gives back the output completed so far (a multiple of HOP frames,
     * possibly none); the rest waits for more input.
     */
    public final float[] process(float[] samples, int frames)
    {
        if (this.inputFrames + frames > this.input.length / this.channels)
        {
            float[] larger = new float[(this.inputFrames + frames + GRAIN) * 2 * this.channels];
            System.arraycopy(this.input, 0, larger, 0, this.inputFrames * this.channels);
            this.input = larger;
        }
        System.arraycopy(samples, 0, this.input, this.inputFrames * this.channels, frames * this.channels);
        this.inputFrames += frames;

        float[] output = new float[(frames / HOP + 2) * 4 * HOP * this.channels];
        int produced = 0;
        while (true)
        {
            float p = this.pitch;
            // A grain shifted the most reads up to (GRAIN - 1) * p frames past its start, plus
            // one for the interpolation.
            if (this.readPosition + SEARCH + (GRAIN - 1) * p + 2.0 > this.inputFrames)
                break;
            double start = this.readPosition;
            if (this.lastStart >= 0.0)
            {
                // The shift whose first half grain correlates best with what the last grain
                // would have read next.
                double next = this.lastStart + HOP * p;
                double best = -Double.MAX_VALUE;
                int shift = 0;
                for (int d = -SEARCH; d <= SEARCH; d++)
                {
                    double product = 0.0;
                    for (int j = 0; j < GRAIN - HOP; j += 2)
                        product += mono(start + d + j * p) * mono(next + j * p);
                    if (product > best)
                    {
                        best = product;
                        shift = d;
                    }
                }
                start += shift;
            }
            for (int j = 0; j < GRAIN; j++)
            {
                double position = start + j * p;
                int i = (int) position;
                float f = (float) (position - i);
                for (int c = 0; c < this.channels; c++)
                {
                    float a = this.input[i * this.channels + c];
                    float b = this.input[(i + 1) * this.channels + c];
                    this.sum[j * this.channels + c] += this.window[j] * (a + (b - a) * f);
                }
            }
            // Hann windows half a grain apart add up to 1.
            if (produced + HOP * this.channels > output.length)
                output = Arrays.copyOf(output, 2 * output.length);
            System.arraycopy(this.sum, 0, output, produced, HOP * this.channels);
            produced += HOP * this.channels;
            System.arraycopy(this.sum, HOP * this.channels, this.sum, 0, (GRAIN - HOP) * this.channels);
            Arrays.fill(this.sum, (GRAIN - HOP) * this.channels, GRAIN * this.channels, 0.0f);

            this.lastStart = start;
            this.readPosition += HOP * this.tempo;
            // Input before both the next search and the last grain is no longer read.
            int passed = (int) Math.min(this.readPosition - SEARCH, this.lastStart);
            if (passed > 0)
            {
                System.arraycopy(this.input, passed * this.channels, this.input, 0, (this.inputFrames - passed) * this.channels);
                this.inputFrames -= passed;
                this.readPosition -= passed;
                this.lastStart -= passed;
            }
        }
        return Arrays.copyOf(output, produced);
    }
}

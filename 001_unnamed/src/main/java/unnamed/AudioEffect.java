package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Base of the effects that process a whole file: AudioConverter runs one from an input to an
 * output file. Processing is limited to the span from startTime to endTime (seconds; a negative
 * value leaves that end open). The base also holds
 * the analysis state of the spectral effects, which work frame by frame on a windowed FFT and
 * rebuild the signal by overlap-add.
 */
public abstract class AudioEffect
{
    /** Sample rates offered for conversion and analysis, in Hz. */
    public static int[] sampleRates = new int[]{8000, 11025, 16000, 22050, 32000, 44100, 48000, 88200, 96000};

    // spectral analysis: parameters
    /** FFT length used by process. */
    protected int defaultFftSize = 4096;
    /** Analysis window length in seconds; capped at the FFT length. */
    protected float windowSeconds = 0.02f;
    /** Overlap of consecutive windows, 0..1; 0.95 moves a twentieth of the window per frame. */
    protected double overlap = 0.95;
    /** Divisor applied with the FFT length to the bin magnitudes. */
    protected int normalization = 1;
    /** Length in seconds of the ramps that fade the processed span in and out. */
    protected double fadeTime = 0.01;

    // spectral analysis: state of the current file
    protected int fftSize;
    protected int windowSize;
    protected int hopSize;
    protected double[] window;
    protected double windowSum;
    /** Samples of the previous buffer, for frames that start before the current one. */
    protected float[] fhistory;
    protected float[] fftLeft;
    protected float[] fftRight;
    protected double[] magnitudeLeft;
    protected double[] magnitudeRight;
    protected double[] accumMagnitudeLeft;
    protected double[] accumMagnitudeRight;
    protected double[] phaseLeft;
    protected double[] phaseRight;
    protected double[] prevPhaseLeft;
    protected double[] prevPhaseRight;
    protected double[] accumPhaseLeft;
    protected double[] accumPhaseRight;
    protected double[] freqLeft;
    protected double[] freqRight;
    protected double[] phaseShiftLeft;
    protected double[] phaseShiftRight;
    /** Overlap-add output of the current buffer, and the tail that spills into the next one. */
    protected double[] overlapLeft;
    protected double[] overlapRight;
    protected double[] nextOverlapLeft;
    protected double[] nextOverlapRight;

    /**
     * Processes inputFile into outputFile, which has the input's format.
     *
     * @param progressBar shows the progress; its cancel flag stops the processing
     * @return false on an error or when cancelled
     */
    public abstract boolean process(AudioFile inputFile, AudioFile outputFile, ProgressDialog2 progressBar, double startTime, double endTime);

    /**
     * Logs a failed read of the file at path and tells the user; always false.
     */
    static boolean readFailed(String path, IOException e)
    {
        ErrorLog.log(new LongArrayString(new long[]{1952207152757499138L, -7398772748282240011L, 2726085442267372847L, -2291892897772563943L, 1749613224232169186L}).toString() + e);
        File file = new File(path);
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L}).toString()) + " " + file.getName(), StringDecoder2.decode(new LongArrayString(new long[]{-7567414789840094574L, 8601161344433463372L}).toString()), 0);
        return false;
    }

    /**
     * Logs a failed write of the file at path and tells the user; always false.
     */
    static boolean writeFailed(String path, IOException e)
    {
        ErrorLog.log(new LongArrayString(new long[]{1669510292126594474L, 2380186156998519145L, -9214042762435375109L, 362901899157951830L, 7344936635687101125L}).toString() + e);
        File file = new File(path);
        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8425098469160279576L, -1926323681277534274L, 1997933691376378223L, 3480261824665684703L}).toString()) + " " + file.getName(), StringDecoder2.decode(new LongArrayString(new long[]{-7567414789840094574L, 8601161344433463372L}).toString()), 0);
        return false;
    }

    /**
     * Reads the sample at offset as a value of about -1 .. 1: unsigned 8 bit, little-endian signed
     * 16 and 24 bit, and 32 bit float, scaled as PhaseVocoder does.
     */
    static float getSample(byte[] buffer, int offset, AudioFormat format)
    {
        switch (format.getSampleSizeInBits())
        {
            case 8:
                return ((buffer[offset] & 0xFF) - 0x80) / 127.0f;
            case 16:
                return (short) (((buffer[offset + 1] & 0xFF) << 8) + (buffer[offset] & 0xFF)) / 32767.0f;
            case 24:
                return ((((buffer[offset + 2] & 0xFF) << 24) + ((buffer[offset + 1] & 0xFF) << 16) + ((buffer[offset] & 0xFF) << 8)) >> 8) / 8388607.0f;
            default:
                return Float.intBitsToFloat(((buffer[offset + 3] & 0xFF) << 24) + ((buffer[offset + 2] & 0xFF) << 16) + ((buffer[offset + 1] & 0xFF) << 8) + (buffer[offset] & 0xFF));
        }
    }

    /**
     * Writes value at offset in the format getSample reads; integer formats are clipped to -1 .. 1.
     */
    static void setSample(byte[] buffer, int offset, AudioFormat format, float value)
    {
        int bits = format.getSampleSizeInBits();
        if (bits != 32)
            value = Math.max(-1.0f, Math.min(1.0f, value));
        switch (bits)
        {
            case 8:
                buffer[offset] = (byte) (int) (value * 127.0f + 128.0f);
                break;
            case 16:
            {
                int sample = (int) (value * 32767.0f);
                buffer[offset] = (byte) sample;
                buffer[offset + 1] = (byte) (sample >>> 8);
                break;
            }
            case 24:
            {
                int sample = (int) (value * 8388607.0f);
                buffer[offset] = (byte) sample;
                buffer[offset + 1] = (byte) (sample >>> 8);
                buffer[offset + 2] = (byte) (sample >>> 16);
                break;
            }
            default:
            {
                int sample = Float.floatToIntBits(value);
                buffer[offset] = (byte) sample;
                buffer[offset + 1] = (byte) (sample >>> 8);
                buffer[offset + 2] = (byte) (sample >>> 16);
                buffer[offset + 3] = (byte) (sample >>> 24);
                break;
            }
        }
    }
}

package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Phase-vocoder pitch shifter. Settings are guarded by the object monitor, and apply() reads them
 * only inside that lock. The last* fields hold the value an undo event restores, and the buffers
 * and offsets carry state between apply() calls.
 */
public class PitchShift extends Undo implements EffectInterface {

    /**
     * Allowed values for FFT window sizes
     */
    public static int[] windowSizes = new int[]{256, 512, 1024, 2048, 4096};
    /**
     * The actual pitch change ratio
     */
    float pitchRatio = 1.0f;
    /**
     * The FFT window size in samples
     */
    private int fftSize = 512;
    /**
     * The analysis window length in seconds
     */
    private float overlap = 0.02f;
    /**
     * The overlap fraction between consecutive analysis windows
     */
    private float decay = 0.95f;
    /**
     * The fade time in seconds at the start and end of the effect
     */
    private double fadeTime = 0.01;
    /**
     * Bins above this frequency are not shifted
     */
    float cutoffFrequency = 5500.0f;
    /**
     * The last used pitch ratio
     */
    private transient float lastPitchRatio = pitchRatio;
    /**
     * The last used hop overlap
     */
    private transient float lastOverlap = overlap;
    /**
     * The last used phase decay
     */
    private transient float lastDecay = decay;
    /**
     * The last used cutoff frequency
     */
    private transient float lastCutoffFrequency = cutoffFrequency;
    /**
     * The current frame size
     */
    private transient int frameSize = fftSize;
    /**
     * The current analysis window length in samples
     */
    private transient int analysisHop = 1024;
    /**
     * The current size of the synthesis hop in samples
     */
    private transient int synthesisHop = 32;
    /**
     * The window gain given the frame and hop size
     */
    private transient double windowGain = frameSize / synthesisHop;
    /**
     * The magnitude normalization
     */
    private transient double normalization = 0.5;
    /**
     * The current frame buffer for left stereo channel data
     */
    private transient float[] frameBuffer = null;
    /**
     * The current frame buffer for right stereo channel data
     */
    private transient float[] frameBufferRight = null;
    /**
     * The current magnitude spectra for left stereo channel data
     */
    private transient double[] magnitudes = null;
    /**
     * The current magnitude spectra for right stereo channel data
     */
    private transient double[] magnitudesRight = null;
    /**
     * The current shifted magnitude spectra for left stereo channel data
     */
    private transient double[] shiftedMagnitudes = null;
    /**
     * The current shifted magnitude spectra for right stereo channel data
     */
    private transient double[] shiftedMagnitudesRight = null;
    /**
     * The current phases spectra for left stereo channel data
     */
    private transient double[] phases = null;
    /**
     * The current phases spectra for right stereo channel data
     */
    private transient double[] phasesRight = null;
    /**
     * The last phases spectra for left stereo channel data
     */
    private transient double[] lastPhases = null;
    /**
     * The last phases spectra for right stereo channel data
     */
    private transient double[] lastPhasesRight = null;
    /**
     * The accumulated phases spectra for left stereo channel data
     */
    private transient double[] accumulatedPhases = null;
    /**
     * The accumulated phases spectra for right stereo channel data
     */
    private transient double[] accumulatedPhasesRight = null;
    /**
     * The transient true frequencies for left stereo channel data
     */
    private transient double[] trueFrequencies = null;
    /**
     * The transient true frequencies for right stereo channel data
     */
    private transient double[] trueFrequenciesRight = null;
    /**
     * The transient output frequencies for left stereo channel data
     */
    private transient double[] outputFrequencies = null;
    /**
     * The transient output frequencies for right stereo channel data
     */
    private transient double[] outputFrequenciesRight = null;
    /**
     * The Hann window used for analysis and synthesis
     */
    private transient double[] window = null;
    /**
     * The input sample buffer
     */
    private transient IntRingBuffer inputBuffer = new IntRingBuffer();
    /**
     * The output sample buffer
     */
    private transient FloatRingBuffer outputBuffer = new FloatRingBuffer();
    /**
     * The current index of the input buffer
     */
    private int inputIndex = 0;
    /**
     * The current offset of the input buffer
     */
    private int inputOffset = 0;
    /**
     * The current index of the output buffer
     */
    private int outputIndex = 0;
    /**
     * The current offset of the output buffer
     */
    private int outputOffset = 0;
    /**
     * The current language for the labels
     */
    private transient String language = new PackedTextDecoder(
            new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
    /**
     * The Class that manages the algorithm label localization
     */
    transient Translations settings = new Translations();

    /**
     * The empty constructor initializes the object
     */
    public PitchShift() {
        // Labels are loaded once at construction with the default language. setLanguage reloads
        // them with the same resource name.
        settings.loadLabels(new PackedTextDecoder(
                new long[]{4820520222987873888L, -8511580267272237495L, 1419955224441588743L}).toString(),
                language);
    }

    /**
     * Set the pitch ratio
     *
     * @param value The pitch ratio
     * @param doit Whether to register an undo event
     */
    public final void setPitchRatio(float value, boolean doit) {
        // An out-of-range ratio is only logged. It is then clamped, so 3.0 becomes 2.0 and 0.1
        // becomes 0.5.
        if (value < 0.5 || value > 2.0) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-6504792781356135600L, -7147439257543387376L,
                    4044387019177254892L, 2430207169616577873L, -5282546922559081179L, 2885403201557779384L,
                    -312932072915900759L, 5467995930684625892L}).toString());
        }
        value = (float) Math.max(0.5, Math.min(2.0, value));
        synchronized (this) {
            // An undo event is fired only for a real change with doit set. The field briefly holds
            // the previous value, so the event records the state to restore before the new value
            // is stored.
            if (value != lastPitchRatio && doit) {
                pitchRatio = lastPitchRatio;
                fireUndoEvent(new UndoEvent(this, settings.translate(
                        new PackedTextDecoder(new long[]{9035227869908018402L, -8935627717870513972L, -3688944269252635876L})
                                .toString())));
                lastPitchRatio = value;
            }
            // This is stored even when doit is false, so programmatic changes bypass undo but
            // still take effect. In that case lastPitchRatio stays at the old value.
            pitchRatio = value;
        }
    }

    /**
     * The frame size
     *
     * @return The frame size in samples
     */
    public final int getFftSize() {
        return fftSize;
    }

    /**
     * Set the FFT frame size
     *
     * @param s The frame size in samples
     */
    public final void setFftSize(int s, boolean doit) {
        // A size that is not in windowSizes falls back to the smallest entry, 256, rather than the
        // nearest one.
        boolean ok = false;
        // Check that the size is one of the allowed window sizes
        for (int w = 0; w < windowSizes.length; w++) {
            if (s == windowSizes[w]) {
                ok = true;
                break;
            }
        }
        // The frame size must be a defined window size
        if (!ok) {
            ErrorLogger.log(new PackedTextDecoder(
                    new long[]{8206446664312891299L, 813463724131351983L, -2162428041036535656L, 4720122139191817714L,
                            -2296099856485509419L, 3752964789303116795L, -3710275100142160441L, -7602759425008717041L,
                            7176384385636895044L})
                    .toString());
            s = windowSizes[0];
        }
        // Set the new value
        synchronized (this) {
            // No undo event is fired for a frame size change, and the doit argument is not
            // consulted.
            int oldSize = fftSize;
            fftSize = s;
        }
    }

    /**
     * The analysis window length
     *
     * @return The analysis window length in seconds
     */
    public final float getOverlap() {
        return overlap;
    }

    /**
     * Set the analysis window length
     *
     * @param value The analysis window length in seconds
     * @param doit Whether to register an undo event
     */
    public final void setOverlap(float value, boolean doit) {
        // The value is clamped to 0.01 to 0.11 seconds. apply() turns it into analysisHop =
        // overlap * playRate, for example 0.02 * 44100 = 882 samples.
        if (value < (float) 0.01 || value > (float) 0.11) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-4519175106975160030L, 6856530734563215416L,
                    -4869572928834542627L, -4851327743487270609L, -8230149361233800620L, 3695789861005686883L,
                    -2015217333956388615L, 6685626875202046768L}).toString());
        }
        value = (float) Math.max((float) 0.01, Math.min((float) 0.11, value));
        synchronized (this) {
            if (value != lastOverlap && doit) {
                overlap = lastOverlap;
                fireUndoEvent(new UndoEvent(this, settings.translate(new PackedTextDecoder(
                        new long[]{-4639946519947661189L, -4253983509858255046L, 6883605059004977422L,
                                3569761983918600091L, -8645139748817255529L}).toString())));
                lastOverlap = value;
            }
            overlap = value;
        }
    }

    /**
     * The overlap fraction between consecutive analysis windows
     *
     * @return The overlap fraction
     */
    public final float getDecay() {
        return decay;
    }

    /**
     * Set the overlap fraction between consecutive analysis windows
     *
     * @param value The overlap fraction
     * @param doit Whether to register an undo event
     */
    public final void setDecay(float value, boolean doit) {
        // The value is clamped to 0.75 to 0.95. apply() uses it as synthesisHop = analysisHop * (1
        // - decay), so with a hop of 882 and decay 0.95 the synthesis hop is 44 before rounding
        // up.
        if (value < (float) 0.75 || value > (float) 0.95) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{3841558033394677100L, -5299715515826283745L,
                    8054209529988845912L, 4892483906984408845L, 8209004305759405586L, -8957706645317153570L,
                    -817213236049403234L, -4562571578026348383L}).toString());
        }
        value = (float) Math.max((float) 0.75, Math.min((float) 0.95, value));
        synchronized (this) {
            if (value != lastDecay && doit) {
                decay = lastDecay;
                fireUndoEvent(new UndoEvent(this, settings.translate(new PackedTextDecoder(
                        new long[]{1396615540781260673L, 2242301850273397248L, -4245210447178137346L,
                                -5092664277897000283L}).toString())));
                lastDecay = value;
            }
            decay = value;
        }
    }

    /**
     * The cutoff frequency
     *
     * @param value The cutoff frequency in hertz
     * @param doit Whether to register an undo event
     */
    public final void setCutoffFrequency(float value, boolean doit) {
        // Bins whose centre frequency is at or above this value pass through unshifted. It is
        // clamped to 20 to 20000 Hz.
        if (value < 20 || value > 20000) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-215925446556880904L, 4500445084176807681L, -6446250313632386202L,
                    -3325475505360907328L, 4138730385601375002L, -7298383303779646733L, -5181007848678340962L,
                    1943592686599375589L, -145325424696240569L}).toString());
        }
        value = Math.max(20.0F, Math.min(20000.0F, value));
        synchronized (this) {
            if (value != lastCutoffFrequency && doit) {
                cutoffFrequency = lastCutoffFrequency;
                fireUndoEvent(
                        new UndoEvent(this, settings.translate(new PackedTextDecoder(new long[]{4116673156865876776L,
                                -2723017462130838608L, 3333170644505989641L, 4472303473830678674L,
                                8805581607896231510L, 266232454362242638L}).toString())));
                lastCutoffFrequency = value;
            }
            cutoffFrequency = value;
        }
    }

    /**
     * Allow side chained audio mixing of the effect
     *
     * @return False, the pitch shift does not allow side chaining
     */
    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Start playback and reset the buffers
     *
     * @return Always true
     */
    public boolean startPlay() {
        // Clears both sample buffers and their read and write positions. The phase and spectrum
        // arrays keep their contents from earlier playback.
        inputBuffer.reset();
        outputBuffer.reset();
        inputIndex = 0;
        inputOffset = 0;
        outputIndex = 0;
        outputOffset = 0;
        return true;
    }

    /**
     * Stop playback; nothing to do for this effect
     */
    public void stopPlay() {

    }

    /**
     * Whether there is still data in the buffer
     *
     * @return Always false for the pitch shift
     */
    public boolean hasData() {
        return false;
    }

    /**
     * @param wi The custom part of the java writeObject command
     * @return True if the writeObject was successful
     */
    public boolean writeObject(WriteInterface wi) {
        try {
            // Write the version for the serializer
            wi.writeFloat(3.0f);
            wi.writeFloat(pitchRatio);
            // Write the frame size
            wi.writeInt(fftSize);
            // Write the analysis window length
            wi.writeFloat(overlap);
            // Write the overlap fraction
            wi.writeFloat(decay);
            // Write the fadein and fadeout
            wi.writeDouble(fadeTime);
            // Write the cutoff frequency
            wi.writeFloat(cutoffFrequency);
            return true;
        } catch (IOException e) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-4250997955517884311L, 1707372411478407389L, 1681977077357535879L,
                    4461713611472148113L, -7259413086557483582L, 6421929599763501375L}).toString() + e);
            return false;
        }
    }

    /**
     * Reads the custom part of the associated java readObject command
     *
     * @param ri The custom part of the java readObject command
     * @return True if the read was successful
     */
    public boolean readObject(ReadInterface ri) {
        synchronized (this) {
            try {
                // Read version of the serializer
                ri.readFloat();
                // Read the pitch ratio
                pitchRatio = ri.readFloat();
                // Read the frame size
                fftSize = ri.readInt();
                // Read the analysis window length
                overlap = ri.readFloat();
                // Read the overlap fraction
                decay = ri.readFloat();
                // Read the fadein and fadeout
                fadeTime = ri.readDouble();
                // Read the cutoff frequency
                cutoffFrequency = ri.readFloat();
            } catch (IOException e) {
                ErrorLogger.log(
                        new PackedTextDecoder(new long[]{-7075146084981712193L, 7221684419086157311L, 6969907470950683100L,
                                3739992982194645342L, -6616407270087315904L, -727163095135701622L}).toString() + e);
                return false;
            }
        }
        // Resynchronise the undo baselines, so the first edit after loading undoes back to the
        // loaded values.
        lastPitchRatio = pitchRatio;
        lastOverlap = overlap;
        lastDecay = decay;
        lastCutoffFrequency = cutoffFrequency;
        return true;
    }

    /**
     * Set the language for the current synthesis algorithm labels
     *
     * @param languageName The the language designation string
     */
    public void setLanguage(final String languageName) {
        language = languageName;
        settings.loadLabels(new PackedTextDecoder(new long[]{4820520222987873888L, -8511580267272237495L, 1419955224441588743L})
                .toString(), language);
    }

    /**
     * Copy the settings of another pitch shift effect
     *
     * @param ei The effects interface
     */
    public void setEqual(EffectInterface ei) {
        // Ignore a null effect
        if (ei == null) {
            // A null or foreign effect is silently ignored and no settings change.
            return;
        }
        // Cast the clone
        if (!(ei instanceof PitchShift)) {
            return;
        }
        PitchShift other = (PitchShift) ei;
        synchronized (this) {
            pitchRatio = other.pitchRatio;
            fftSize = other.fftSize;
            overlap = other.overlap;
            decay = other.decay;
            fadeTime = other.fadeTime;
            cutoffFrequency = other.cutoffFrequency;
            lastPitchRatio = pitchRatio;
            lastOverlap = overlap;
            lastDecay = decay;
            lastCutoffFrequency = cutoffFrequency;

            // Copy the frame size and update the window gain
            frameSize = fftSize;
            // This is integer division, for example 512 / 32 = 16. apply() later overwrites
            // windowGain on every call.
            windowGain = frameSize / synthesisHop;
        }
    }

    /**
     * @param samples The current samples
     * @param sideChain The sidechain samples
     * @param channels The number of channels
     * @param stereoChannel The channel to apply to (0 both, 1 left, 2 right)
     * @param playRate The sample rate
     * @param t0 The time index at the beginning of the array
     * @param start The starting time of the effect in seconds or -1 for the
     * duration of the mixer selection
     * @param end The ending time of the effect in seconds or -1 for the
     * duration of the mixer selection
     * @return Always true for the effect algorithm
     */
    public boolean apply(int[] samples, int[] sideChain, int channels, int stereoChannel, float playRate, double t0,
            double start, double end) {
        // The current time in seconds
        double t = t0;
        // timeInterval is the duration of one sample frame. t advances by it once per interleaved
        // frame.
        double timeInterval = 1.0 / playRate;
        synchronized (this) {
            // Set the output window size
            frameSize = fftSize;
            // The analysis window length in samples
            analysisHop = (int) (overlap * playRate);
            // The hop is kept between 32 and frameSize. For example, 0.11 * 48000 = 5280 is
            // limited to 512 when frameSize is 512.
            analysisHop = Math.max(Math.min(analysisHop, frameSize), 32);
            // Adjust the synthesis hop
            synthesisHop = (int) (analysisHop * (1.0f - decay));
            // Adjust so that the frame size is a multiple of the synthesis hop
            while (frameSize % synthesisHop != 0) {
                synthesisHop++;
            }
            // Set the size of the input buffer
            inputBuffer.allocate((int) (4096.0F * channels / samples.length) + 3, samples.length);
            // Add the new samples to the input buffer
            inputBuffer.write(samples);
            outputBuffer.allocate((int) (4096.0F * channels / samples.length) + 3, samples.length);
            // Arrays are created lazily. Right-channel arrays exist only if the first sizing call
            // saw stereo, and later stereo calls rely on them.
            if (magnitudes == null) {
                // Init the primary arrays
                magnitudes = new double[frameSize / 2 + 1];
                shiftedMagnitudes = new double[frameSize / 2 + 1];
                phases = new double[frameSize / 2 + 1];
                lastPhases = new double[frameSize / 2 + 1];
                accumulatedPhases = new double[frameSize / 2 + 1];
                trueFrequencies = new double[frameSize / 2 + 1];
                outputFrequencies = new double[frameSize / 2 + 1];
                frameBuffer = new float[frameSize << 1];
                // Init the stereo arrays
                if (channels > 1) {
                    magnitudesRight = new double[frameSize / 2 + 1];
                    shiftedMagnitudesRight = new double[frameSize / 2 + 1];
                    phasesRight = new double[frameSize / 2 + 1];
                    lastPhasesRight = new double[frameSize / 2 + 1];
                    accumulatedPhasesRight = new double[frameSize / 2 + 1];
                    trueFrequenciesRight = new double[frameSize / 2 + 1];
                    outputFrequenciesRight = new double[frameSize / 2 + 1];
                    frameBufferRight = new float[frameSize << 1];
                }
            }
            // A changed frame size reallocates everything and drops the accumulated phases, which
            // can cause a discontinuity at the change.
            if (magnitudes.length != frameSize / 2 + 1) {
                // Init the primary arrays
                magnitudes = new double[frameSize / 2 + 1];
                shiftedMagnitudes = new double[frameSize / 2 + 1];
                phases = new double[frameSize / 2 + 1];
                lastPhases = new double[frameSize / 2 + 1];
                accumulatedPhases = new double[frameSize / 2 + 1];
                trueFrequencies = new double[frameSize / 2 + 1];
                outputFrequencies = new double[frameSize / 2 + 1];
                frameBuffer = new float[frameSize << 1];
                // Init the stereo arrays
                if (channels > 1) {
                    magnitudesRight = new double[frameSize / 2 + 1];
                    shiftedMagnitudesRight = new double[frameSize / 2 + 1];
                    phasesRight = new double[frameSize / 2 + 1];
                    lastPhasesRight = new double[frameSize / 2 + 1];
                    accumulatedPhasesRight = new double[frameSize / 2 + 1];
                    trueFrequenciesRight = new double[frameSize / 2 + 1];
                    outputFrequenciesRight = new double[frameSize / 2 + 1];
                    frameBufferRight = new float[frameSize << 1];
                }
            }
            // Init the window values
            if (window == null) {
                // The window covers analysisHop samples, not frameSize. The rest of each frame
                // stays zero, so the FFT sees a zero-padded segment.
                window = new double[analysisHop];
                // Load the hanning window
                for (int i = 0; i < analysisHop; i++) {
                    window[i] = 0.5 * (1.0 - Math.cos(2.0 * Math.PI * i / (analysisHop - 1)));
                }

                // Sum the overlapping window values
                windowGain = 0.0;
                // windowGain is the sum of window samples spaced one synthesis hop apart. It
                // normalises the overlap-add so overlapping windows sum to about unity.
                for (int i = 0; i < analysisHop; i += synthesisHop) {
                    windowGain += window[i];
                }
            }
            /* Calculate a new window if the size is different
             */
            if (window.length != analysisHop) {
                // Init the window values
                window = new double[analysisHop];
                // Load the hanning window
                for (int i = 0; i < analysisHop; i++) {
                    window[i] = 0.5 * (1.0 - Math.cos(2.0 * Math.PI * i / (analysisHop - 1)));
                }

            }
            // Sum the overlapping window values
            windowGain = 0.0;
            for (int i = 0; i < analysisHop; i += synthesisHop) {
                windowGain += window[i];
            }

            // Count the input samples per channel available for analysis
            int inputFloatsAvailable = 0;
            // Counts interleaved samples from the read position to the end of the buffered blocks,
            // then divides by channels to get frames per channel.
            if (inputBuffer.size() > 0 && inputIndex >= 0 && inputIndex < inputBuffer.size()) {
                inputFloatsAvailable = inputBuffer.peek(inputIndex).length - inputOffset
                        + (inputBuffer.size() - (inputIndex + 1)) * samples.length;
                inputFloatsAvailable /= channels;
            }
            // Remembers the starting block, so blocks fully consumed before this call can be
            // discarded afterwards.
            int saveIndex = inputIndex;
            // Loop while there is still material to analyze
            while (inputFloatsAvailable >= frameSize) {
                if (inputIndex >= 0 && inputIndex < inputBuffer.size()) {
                    // Clear the frame buffers
                    for (int i = 0; i < frameBuffer.length; i++) {
                        frameBuffer[i] = 0;
                        // Clear in a stereo situation
                        if (channels > 1) {
                            frameBufferRight[i] = 0;
                        }
                    }
                    // Copy the windowed input into the frame
                    for (int i = 0; i < analysisHop; i++) {
                        // Copy the input sample to a floating point array even location
                        frameBuffer[i << 1] = (float) (inputBuffer.peek(inputIndex)[inputOffset] * window[i] / Integer.MAX_VALUE);
                        // The right stereo channel (apply the window while transferring)
                        if (channels > 1) {
                            // This assumes interleaved left and right pairs. Channels beyond two
                            // are skipped, not processed.
                            frameBufferRight[i << 1] = (float) (inputBuffer.peek(inputIndex)[inputOffset + 1] * window[i] / Integer.MAX_VALUE);
                        }

                        // Increase by the number of channels and move to the next block at the end
                        inputOffset += channels;
                        // Read positions are a block index plus an offset. Crossing the end of a
                        // block moves to the next block.
                        if (inputOffset >= samples.length) {
                            inputOffset = 0;
                            inputIndex++;
                        }
                    }

                    // Use a forward fft
                    FastFourierTransform.transform(frameBuffer, frameSize, -1);
                    // Tranform for the right array
                    if (channels > 1) {
                        FastFourierTransform.transform(frameBufferRight, frameSize, -1);
                    }
                    // Calculate the magnitudes and phases for all of the bins
                    for (int i = 0; i <= frameSize / 2; i++) {
                        // Calculate the real and imaginary values
                        double real = ((double) frameBuffer[2 * i]);
                        // After the transform, bin i is stored at indices 2i (real) and 2i+1
                        // (imaginary). Only bins 0 to N/2 are used, because the input is real.
                        double imag = ((double) frameBuffer[2 * i + 1]);
                        // Calculate the magnitude
                        magnitudes[i] = 2.0 * Math.sqrt(real * real + imag * imag) / (frameSize * normalization);
                        // Calculate the phase in radians
                        phases[i] = -Math.atan2(imag, real);
                        // Right channel floats
                        if (channels > 1) {
                            // Calculate the real and imaginary values
                            real = ((double) frameBufferRight[2 * i]);
                            imag = ((double) frameBufferRight[2 * i + 1]);
                            // Calculate the magnitude
                            magnitudesRight[i] = 2.0 * Math.sqrt(real * real + imag * imag) / (frameSize * normalization);
                            // Calculate the phase in radians
                            phasesRight[i] = -Math.atan2(imag, real);
                        }
                    }
                    // Calculate the actual frequencies for all of the bins
                    for (int i = 0; i <= frameSize / 2; i++) {
                        // The expected phase difference for the bin
                        double phaseDifference = -2.0 * Math.PI * synthesisHop * i / frameSize;
                        // Subtract the expected phase
                        double deltaPhase = phases[i] - lastPhases[i] - phaseDifference;
                        // Map the delta phase into +/- PI
                        deltaPhase -= 2.0 * Math.PI * ((int) (deltaPhase / (2.0 * Math.PI)));
                        // The truncation above leaves the value within (-2π, 2π). These branches
                        // fold it into [-π, π].
                        if (deltaPhase > Math.PI) {
                            deltaPhase -= 2.0 * Math.PI;
                        } else if (deltaPhase < -Math.PI) {
                            deltaPhase += 2.0 * Math.PI;
                        }
                        // Calculate the true frequency
                        trueFrequencies[i] = i * (playRate / frameSize) - deltaPhase * playRate / (2.0 * Math.PI * synthesisHop);
                        // The right channels
                        if (channels > 1) {
                            // Subtract the expected phase
                            deltaPhase = phasesRight[i] - lastPhasesRight[i] - phaseDifference;
                            // Map the delta phase into +/- PI
                            deltaPhase -= 2.0 * Math.PI * ((int) (deltaPhase / (2.0 * Math.PI)));
                            if (deltaPhase > Math.PI) {
                                deltaPhase -= 2.0 * Math.PI;
                            } else if (deltaPhase < -Math.PI) {
                                deltaPhase += 2.0 * Math.PI;
                            }
                            // Calculate the true frequency
                            trueFrequenciesRight[i] = i * (playRate / frameSize) - deltaPhase * playRate / (2.0 * Math.PI * synthesisHop);
                        }
                        // Zero for accumulation
                        shiftedMagnitudes[i] = 0.0;
                        outputFrequencies[i] = 0.0;
                        if (channels > 1) {
                            shiftedMagnitudesRight[i] = 0.0;
                            outputFrequenciesRight[i] = 0.0;
                        }
                    }
                    // Fill in the bins
                    for (int i = 0; i <= frameSize / 2; i++) {
                        int pitchBin;
                        // Calculate the nearest bin
                        if ((i * (playRate / frameSize)) < cutoffFrequency) {
                            // Each output bin pulls from source bin i / ratio. With ratio 2, bin
                            // 10 reads bin 5. A source bin at N/2 or above leaves the output bin
                            // at zero.
                            pitchBin = (int) RoundingUtil.round(i / pitchRatio, 0);
                            // Copy the magnitude and scaled frequency to the output
                            if (pitchBin < frameSize / 2) {
                                shiftedMagnitudes[i] += magnitudes[pitchBin];
                                outputFrequencies[i] = trueFrequencies[pitchBin] * pitchRatio;
                                if (channels > 1) {
                                    shiftedMagnitudesRight[i] += magnitudesRight[pitchBin];
                                    outputFrequenciesRight[i] = trueFrequenciesRight[pitchBin] * pitchRatio;
                                }
                            }
                        } else {
                            shiftedMagnitudes[i] += magnitudes[i];
                            outputFrequencies[i] = trueFrequencies[i];
                            if (channels > 1) {
                                shiftedMagnitudesRight[i] += magnitudesRight[i];
                                outputFrequenciesRight[i] = trueFrequenciesRight[i];
                            }
                        }
                    }

                    // Calculate the reconstructed phases spectra
                    for (int i = 0; i <= frameSize / 2; i++) {
                        // Calculate the change in phase dp = 2*PI * f * N * R
                        accumulatedPhases[i] += -2.0 * Math.PI * outputFrequencies[i] * synthesisHop * timeInterval;
                        // Map the phase to +/- PI
                        double phaseMultiplier = 1.0;
                        // The phase is wrapped by its sign into (-2π, 2π) to keep the accumulator
                        // bounded.
                        if (accumulatedPhases[i] < 0.0) {
                            phaseMultiplier = -1.0;
                        }
                        accumulatedPhases[i] = phaseMultiplier * (Math.abs(accumulatedPhases[i]) - 2.0 * Math.PI * ((int) (((double) Math.abs(accumulatedPhases[i])) / (2.0 * Math.PI))));

                        // Remember the analysis phases for the next frame
                        lastPhases[i] = phases[i];
                        // Store the phases
                        phases[i] = accumulatedPhases[i];
                        // Convert to floats
                        frameBuffer[2 * i] = (float) (shiftedMagnitudes[i] * Math.cos(-phases[i])) * Integer.MAX_VALUE;
                        // Integer.MAX_VALUE undoes the earlier division, restoring the integer
                        // sample scale.
                        frameBuffer[2 * i + 1] = (float) (shiftedMagnitudes[i] * Math.sin(-phases[i])) * Integer.MAX_VALUE;
                        // Stereo
                        if (channels > 1) {
                            // Calculate the change in phase dp = 2*PI * f * N * R
                            accumulatedPhasesRight[i] += -2.0 * Math.PI * outputFrequenciesRight[i] * synthesisHop * timeInterval;
                            // Map the phase to +/- PI
                            phaseMultiplier = 1.0;
                            if (accumulatedPhasesRight[i] < 0.0) {
                                phaseMultiplier = -1.0;
                            }
                            accumulatedPhasesRight[i] = phaseMultiplier * (Math.abs(accumulatedPhasesRight[i]) - 2.0 * Math.PI * ((int) (((double) Math.abs(accumulatedPhasesRight[i])) / (2.0 * Math.PI))));

                            // Remember the analysis phases for the next frame
                            lastPhasesRight[i] = phasesRight[i];
                            // Store the phases
                            phasesRight[i] = accumulatedPhasesRight[i];
                            // Convert to floats
                            frameBufferRight[2 * i] = (float) (shiftedMagnitudesRight[i] * Math.cos(-phasesRight[i])) * Integer.MAX_VALUE;
                            frameBufferRight[2 * i + 1] = (float) (shiftedMagnitudesRight[i] * Math.sin(-phasesRight[i])) * Integer.MAX_VALUE;
                        }
                    }

                    // Zero out the last bins
                    for (int i = frameSize + 2; i < 2 * frameSize; i++) {
                        // This clears the negative-frequency half. The inverse FFT output is then
                        // complex, and only the real parts at even indices are used.
                        frameBuffer[i] = 0;
                        // The stereo channel
                        if (channels > 1) {
                            frameBufferRight[i] = 0;
                        }
                    }

                    // Use an inverse fft
                    FastFourierTransform.transform(frameBuffer, frameSize, 1);
                    // Stereo
                    if (channels > 1) {
                        FastFourierTransform.transform(frameBufferRight, frameSize, 1);
                    }

                    // Add the windowed fft output to the output buffer (overlap-add)
                    for (int i = 0; i < analysisHop; i++) {
                        // Add another output block if needed, the buffer grows dynamically
                        if (outputIndex >= outputBuffer.size()) {
                            // New output blocks are zero-filled and appended on demand, so
                            // overlap-add always writes into existing storage.
                            float[] outputSamples = new float[samples.length];
                            // Zero for the dynamic table
                            for (int x = 0; x < outputSamples.length; x++) {
                                outputSamples[x] = 0.0f;
                            }
                            outputBuffer.write(outputSamples);
                        }
                        // Add to the current values in the buffer
                        outputBuffer.peek(outputIndex)[outputOffset] += frameBuffer[2 * i] * window[i] / windowGain;
                        // Copy to the right stereo channel
                        if (channels > 1) {
                            outputBuffer.peek(outputIndex)[outputOffset + 1] += frameBufferRight[2 * i] * window[i] / windowGain;
                        }
                        // Iterate over all of the channels
                        outputOffset += channels;
                        if (outputOffset >= samples.length) {
                            outputOffset = 0;
                            // Move to the next output block
                            outputIndex++;
                        }
                    }
                }
                // Reset the offsets back by the window length minus the synthesis hop
                for (int l = 0; l < analysisHop - synthesisHop; l++) {
                    // Steps the read position back so the next frame starts synthesisHop samples
                    // after this one. Analysis and synthesis therefore advance by the same hop.
                    inputOffset -= channels;
                    if (inputOffset < 0) {
                        inputOffset += samples.length;
                        inputIndex--;
                    }
                }
                // The write position rewinds by the same amount, so consecutive frames overlap by
                // analysisHop - synthesisHop samples.
                for (int l = 0; l < analysisHop - synthesisHop; l++) {
                    outputOffset -= channels;
                    if (outputOffset < 0) {
                        outputOffset += samples.length;
                        outputIndex--;
                    }
                }
                // Recount the remaining input floats
                inputFloatsAvailable = 0;
                if (inputBuffer.size() > 0 && inputIndex >= 0 && inputIndex < inputBuffer.size()) {
                    // This recount uses the current block length, whereas the first count uses
                    // samples.length. They agree only while all blocks are the same size.
                    inputFloatsAvailable = inputBuffer.peek(inputIndex).length - inputOffset
                            + (inputBuffer.size() - (inputIndex + 1))
                            * inputBuffer.peek(inputIndex).length;
                    inputFloatsAvailable /= channels;
                }
            }
            // Clear the leading portion of the input buffer to avoid too much memory usage
            for (int u = saveIndex; u > 0; u--) {
                // Drops the blocks before the starting block and shifts inputIndex to match, since
                // indexes are relative to the first stored block.
                inputBuffer.discard();
                inputIndex--;
            }
            /* Clear the leading portion of the output buffer and handle
                the negative start resulting from the window length
            */
            int n = outputIndex;
            // Starts reading analysisHop frames behind the write block. Each wrap of l steps n
            // back one block.
            int l = -analysisHop * channels;
            while (l < 0) {
                l += samples.length;
                n--;
            }
            // Keeps block n and later. If n is negative, nothing is discarded and the output below
            // writes silence.
            for (; n > 0; n--) {
                outputBuffer.discard();
                outputIndex--;
            }
            // Apply the effect to the array
            for (int i = 0; i < samples.length; i += channels) {
                // Channel 1 or 2 leaves the other channel of the frame as it came in: it is kept
                // here and put back after the frame is written.
                int kept = (channels > 1 && stereoChannel == 1) ? i + 1 : i;
                int keptSample = samples[kept];
                // Set for mono or per the selected stereo channel
                if (channels < 2 || stereoChannel == 0 || stereoChannel == 1 || stereoChannel == 2) {
                    // No output available yet, write silence
                    if (n < 0 && (start < 0.0 || t >= start) && (end < 0.0 || t <= end)) {
                        samples[i] = 0;
                        if (channels > 1) {
                            samples[i + 1] = 0;
                        }
                    } // Before the start, leave the samples unchanged
                    else if (start >= 0.0 && t < start) {
                    } // Alter the beginning per the start time and fadetime
                    else if (start >= 0.0 && t <= start + fadeTime) {
                        // The mixdown
                        double mix = (t - start) / fadeTime;
                        // Linear crossfade over fadeTime, for example 0.01 s: the dry signal fades
                        // out as the shifted signal fades in. Results are clamped to
                        // ±Integer.MAX_VALUE.
                        samples[i] = (int) Math.min(Math.max((1.0 - mix) * samples[i] + mix * outputBuffer.peek(n)[l], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                        if (channels > 1) {
                            samples[i + 1] = (int) Math.min(Math.max((1.0 - mix) * samples[i + 1] + mix * outputBuffer.peek(n)[l + 1], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                        }
                    } // Middle section
                    else if ((end >= 0.0 && t < end - fadeTime) || end < 0.0) {
                        // Round to int and handle saturation
                        samples[i] = (int) Math.min(Math.max(outputBuffer.peek(n)[l], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                        if (channels > 1) {
                            samples[i + 1] = (int) Math.min(Math.max(outputBuffer.peek(n)[l + 1], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                        }
                    } // Fadeout
                    else if (end >= 0.0 && t <= end) {
                        // The end mixdown
                        double mix = (end - t) / fadeTime;
                        // Mirror of the fade-in: mix falls from 1 to 0 as t approaches end,
                        // handing back to the dry signal.
                        samples[i] = (int) Math.min(Math.max((1.0 - mix) * samples[i] + mix * outputBuffer.peek(n)[l], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                        if (channels > 1) {
                            samples[i + 1] = (int) Math.min(Math.max((1.0 - mix) * samples[i + 1] + mix * outputBuffer.peek(n)[l + 1], -Integer.MAX_VALUE), Integer.MAX_VALUE);
                        }
                    }
                    // Advance in the output buffer
                    l += channels;
                    if (l >= samples.length) {
                        l = 0;
                        n++;
                    }
                }
                if (channels > 1 && stereoChannel != 0) {
                    samples[kept] = keptSample;
                }
                t += timeInterval;
            }
        }// End synch
        return true;
    }
}

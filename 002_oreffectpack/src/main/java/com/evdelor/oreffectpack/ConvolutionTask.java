/*
 * Computes one block of FIR-filtered output from the compressor's buffered input frames.
 * setParameters supplies the block, the kernel and a frame/offset read position, and call fills
 * the output while carrying that position forward. The frame and offset persist between calls
 * until setParameters sets them again.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;
import java.util.concurrent.Callable;

final class ConvolutionTask implements Callable<Boolean>
{
    /**
     * Samples per interleaved frame. Only channels 0 and 1 of each frame are read and written.
     */
    private int stride;
    private int[] frames;
    private float[] output;
    private float[] kernel;
    /**
     * The read position is a sample offset within buffered frame number frame.
     */
    private int offset;
    private int frame;
    private Compressor compressor;
    
    public ConvolutionTask(final Compressor compressor) {
        super();
        this.compressor = Objects.<Compressor>requireNonNull(compressor);
        this.stride = 2;
        this.frames = null;
        this.output = null;
        this.kernel = null;
        this.offset = 0;
        this.frame = 0;
    }
    
    public final void setParameters(final int stride, final int[] frames, final float[] output, final float[] kernel, final int offset, final int frame) {
        this.stride = stride;
        this.frames = frames;
        this.output = output;
        this.kernel = kernel;
        this.offset = offset;
        this.frame = frame;
    }
    
    // Each interleaved output sample sums buffered samples times the kernel, running on into the following buffered frames
    @Override
    public final Boolean call() {
        for (int i = 0; i < this.output.length; i += this.stride) {
            // Passing the end of a frame moves the read position to the next buffered frame.
            // frames.length also serves as the length bound for every buffered frame.
            if (this.offset >= this.frames.length) {
                ++this.frame;
                this.offset = 0;
            }
            int n = this.frame;
            int n2 = this.offset;
            int[] array = null;
            // An out-of-range frame index leaves array null, so this output sample stays zero.
            if (n >= 0 && n < this.compressor.inputBuffer.size()) {
                array = this.compressor.inputBuffer.peek(n);
            }
            this.output[i] = 0.0f;
            if (this.stride > 1) {
                this.output[i + 1] = 0.0f;
            }
            if (array != null) {
                // The taps run past the end of a frame into later buffered frames and, beyond the
                // buffer, into frames. For example, with stride 2, 8 samples per frame and offset
                // 6, tap 1 reads sample 0 of the next frame.
                for (int j = 0; j < this.compressor.firLength; ++j) {
                    if (n2 >= this.frames.length) {
                        ++n;
                        if (n >= this.compressor.inputBuffer.size()) {
                            array = this.frames;
                        }
                        else {
                            array = this.compressor.inputBuffer.peek(n);
                        }
                        n2 = 0;
                    }
                    final float n3 = array[n2];
                    final int n4 = i;
                    this.output[n4] += n3 * this.kernel[j];
                    if (this.stride > 1) {
                        final float n5 = array[n2 + 1];
                        final int n6 = i + 1;
                        this.output[n6] += n5 * this.kernel[j];
                    }
                    n2 += this.stride;
                }
            }
            this.offset += this.stride;
        }
        // The result is TRUE whenever the loop completes.
        return Boolean.TRUE;
    }
}

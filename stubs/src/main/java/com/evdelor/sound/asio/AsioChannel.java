package com.evdelor.sound.asio;

// -----------------------------------------------------------------
// AsioChannel - stand-in for one input or output channel of a loaded
// ASIO driver. Stand-in: no ASIO driver exists here, so nothing
// implements it.
// -----------------------------------------------------------------
public interface AsioChannel {

    boolean isInput();

    /** Index of the channel among the inputs or among the outputs. */
    int getChannelIndex();

    /** Hands one buffer of samples (full scale 1.0) to an output channel. */
    void write(float[] samples);

    /** Fills samples with the last buffer of an input channel. */
    void read(float[] samples);
}

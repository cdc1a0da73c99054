package com.evdelor.sound.asio;

import java.util.Set;

// -----------------------------------------------------------------
// AsioDriverListener - stand-in for the callbacks of a loaded ASIO
// driver. Stand-in: no ASIO driver exists here, so none is ever called.
// -----------------------------------------------------------------
public interface AsioDriverListener {

    /** Called once per buffer: outputs take their next buffer, inputs hold a new one. */
    void bufferSwitch(long systemTime, long samplePosition, Set<AsioChannel> activeChannels);

    void bufferSizeChanged(int bufferSize);

    void sampleRateDidChange(double sampleRate);

    /** The driver asks to be stopped and started again. */
    void resetRequest();
}

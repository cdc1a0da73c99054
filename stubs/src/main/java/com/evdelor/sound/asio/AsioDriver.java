package com.evdelor.sound.asio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// -----------------------------------------------------------------
// AsioDriver - stand-in for the ASIO host binding's driver class.
// Stand-in: the real binding loads a native ASIO host library, which
// does not exist here (nor does any ASIO driver). So ASIO is reported
// as unavailable, no driver is listed and getDriver always fails; the
// members a loaded driver offers the host's AsioLine are abstract.
// -----------------------------------------------------------------
public abstract class AsioDriver {

    /**
     * True when the native ASIO host library is loaded; never here. It is found out when the class
     * loads (not a compile-time constant), so the host's device scan asks this class at run time.
     */
    public static final boolean ASIO_AVAIABLE = loadLibrary();

    private AsioDriver() {
    }

    /** Loads the native ASIO host library; there is none here. */
    private static boolean loadLibrary() {
        return false;
    }

    /** Names of the installed ASIO drivers, as Strings; none here. */
    public static List<String> getDriverNames() {
        return new ArrayList<>(0);
    }

    /** Loads the named driver. There is none to load here, so this always throws. */
    public static AsioDriver getDriver(String name) {
        throw new AsioException("No ASIO driver available: " + name);
    }

    /** Input channels of the loaded driver; no driver is ever loaded here. */
    public int getNumChannelsInput() {
        return 0;
    }

    /** Output channels of the loaded driver; no driver is ever loaded here. */
    public int getNumChannelsOutput() {
        return 0;
    }

    /** Stops and unloads the driver; nothing is loaded here. */
    public void shutdownAndUnloadDriver() {
    }

    /** Frames per buffer the driver prefers. */
    public abstract int getBufferPreferredSize();

    public abstract double getSampleRate();

    public abstract void setSampleRate(double sampleRate);

    /** The listener is called for every buffer switch and driver event. */
    public abstract void addAsioDriverListener(AsioDriverListener listener);

    public abstract AsioChannel getChannelInput(int index);

    public abstract AsioChannel getChannelOutput(int index);

    /** Creates the buffers of the channels that take part in the next start. */
    public abstract void createBuffers(Set<AsioChannel> channels);

    public abstract void disposeBuffers();

    public abstract void start();

    public abstract void stop();
}

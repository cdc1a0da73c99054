package com.evdelor.oreffectpack;

import java.util.concurrent.ExecutorService;

/**
 * Holds the worker pool shared by the multithreaded effects (Compressor, SpectrumMonitor). The
 * first effect to start playing creates it as a fixed pool of 4 threads from a
 * NamedThreadFactory; it is kept for the life of the program.
 */
final class ExecutorHolder {

    static ExecutorService executor;

    private ExecutorHolder() {
    }
}

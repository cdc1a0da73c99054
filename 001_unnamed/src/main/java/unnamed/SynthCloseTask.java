/*
 * Closes MidiManager.synthesizer when one exists and is open. A null field, as left when
 * getSynthesizer failed on the first attempt, or an already closed synthesizer needs nothing.
 */
package unnamed;

// -----------------------------------------------------------------
// SynthCloseTask - closes the MIDI synthesizer on a background thread.
// -----------------------------------------------------------------
public final class SynthCloseTask implements Runnable {

    @Override
    public final void run() {

        if (MidiManager.synthesizer == null) {
            return;
        }
        if (MidiManager.synthesizer.isOpen()) {
            MidiManager.synthesizer.close();
        }
    }
}

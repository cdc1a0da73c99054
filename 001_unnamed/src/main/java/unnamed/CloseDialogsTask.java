/*
 * Disposes each entry of MidiManager.dialogs from last to first, then calls VSTSystem.closeAll.
 */
package unnamed;

import javax.swing.JDialog;

import sound.vst.VSTSystem;

// -----------------------------------------------------------------
// CloseDialogsTask - disposes all open dialogs, then calls VSTSystem.
// -----------------------------------------------------------------
final class CloseDialogsTask implements Runnable {

    @Override
    public final void run() {
        // Every element must be a JDialog or the cast fails, and MidiManager.initVectors must have
        // run first.
        for (int i = MidiManager.dialogs.size() - 1; i >= 0; i--) {
            ((JDialog) MidiManager.dialogs.get(i)).dispose();
        }
        VSTSystem.closeAll();
    }
}

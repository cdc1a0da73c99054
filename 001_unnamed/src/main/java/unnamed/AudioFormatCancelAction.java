/*
 * Swing action bound to a key in AudioFormatDialog that clears the dialog's confirmed flag and
 * disposes the window, so a caller reading confirmed afterwards sees false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Cancels the dialog. */
final class AudioFormatCancelAction extends AbstractAction {
    /** Parent dialog. */
    private AudioFormatDialog dialog;

    /** Main constructor. */
    AudioFormatCancelAction(AudioFormatDialog dialog) {
        super();
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}

/*
 * Swing action that forwards to AudioFormatDialog.confirm, which builds the format from the
 * current selections, sets confirmed and disposes; the dialog binds it to a key.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Action for confirming the dialog. */
final class AudioFormatConfirmAction extends AbstractAction {
    /** Parent dialog. */
    private AudioFormatDialog dialog;

    /** Main constructor. */
    AudioFormatConfirmAction(AudioFormatDialog dialog) {
        super();
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.dialog.confirm();
    }
}

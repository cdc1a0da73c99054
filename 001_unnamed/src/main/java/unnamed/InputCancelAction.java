/*
 * Swing action bound to a key in InputDialog2 that clears the dialog's confirmed flag and disposes
 * the window, so the caller sees a cancel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Cancels the dialog.
 */
final class InputCancelAction extends AbstractAction {
    private InputDialog2 dialog;

    InputCancelAction(InputDialog2 dialog) {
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

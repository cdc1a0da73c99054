/*
 * Swing action that forwards to InputDialog2.confirm, so the key binding follows the same path as
 * the OK button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Confirm dialog action. */
final class InputConfirmAction extends AbstractAction {
    private InputDialog2 dialog;

    InputConfirmAction(InputDialog2 dialog) {
        super();
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.dialog.confirm();
    }
}

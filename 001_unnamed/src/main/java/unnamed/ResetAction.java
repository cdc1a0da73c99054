package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define ResetAction
final class ResetAction extends AbstractAction {
    // Define dialog
    private ControlPanel3 dialog;

    // Package private reset action
    ResetAction(ControlPanel3 dialog) {
        // Call constructor
        super();

        // Set dialog
        this.dialog = Objects.requireNonNull(dialog);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Accept dialog values
        this.dialog.accept();
    }
}

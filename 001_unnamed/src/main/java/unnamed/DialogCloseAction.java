package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define DialogCloseAction
final class DialogCloseAction extends AbstractAction {
    // Define dialog
    private ParameterDialog dialog;

    // Package private dialog close action
    DialogCloseAction(ParameterDialog dialog) {
        // Call constructor
        super();

        // Set dialog
        this.dialog = Objects.requireNonNull(dialog);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Dispose of dialog
        this.dialog.dispose();
    }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Cancels the time range dialog; bound to the first of the two keys on its cancel button.
 */
final class StepUpAction extends AbstractAction {
    private TimeRangeDialog dialog;

    StepUpAction(TimeRangeDialog dialog) {
        super();
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Same effect as the cancel button: confirmed stays false.
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Confirms the time range dialog; bound to the second of the two keys on its cancel button.
 */
final class StepDownAction extends AbstractAction {
    private TimeRangeDialog dialog;

    StepDownAction(TimeRangeDialog dialog) {
        super();
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The checks of the OK button run, so an invalid field keeps the dialog open.
        this.dialog.confirmInput();
    }
}

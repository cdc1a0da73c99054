package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define SecondaryShiftUpFiveAction
final class SecondaryShiftUpFiveAction extends AbstractAction {
    // Define dialog
    private ControlPanel3 dialog;

    // Package private secondary shift up five action
    SecondaryShiftUpFiveAction(ControlPanel3 dialog) {
        // Call constructor
        super();

        // Set dialog
        this.dialog = Objects.requireNonNull(dialog);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Get dialog smoothing slider value plus five
        int smoothingSliderValue = this.dialog.smoothingSlider.getValue() + 5;

        // Set dialog smoothing slider constrained value
        int smoothingSliderConstrainedValue = (int) Math.min(100.0f, Math.max(smoothingSliderValue, 0.0f));

        // Set smoothing using divisor
        int divisor = 1000;

        // Set smoothing
        this.dialog.vocoder.setSmoothing((float) MathUtil.round((smoothingSliderConstrainedValue / ((float) divisor)), 3));

        // Set dialog smoothing field
        this.dialog.smoothingField.setText(Integer.toString((int) (this.dialog.vocoder.smoothing * divisor)));

        // Set dialog smoothing slider
        this.dialog.smoothingSlider.setValue((int) (this.dialog.vocoder.smoothing * divisor));
    }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define PanelShiftUpFiveAction
final class PanelShiftUpFiveAction extends AbstractAction {
    // Define dialog
    private ParameterDialog dialog;

    // Package private panel shift up five action
    PanelShiftUpFiveAction(ParameterDialog dialog) {
        // Call constructor
        super();

        // Set dialog
        this.dialog = Objects.requireNonNull(dialog);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Get dialog tolerance slider value plus five
        int toleranceSliderValue = this.dialog.toleranceSlider.getValue() + 5;

        // Set dialog tolerance slider constrained value
        int toleranceSliderConstrainedValue = (int) Math.min(95.0f, Math.max(toleranceSliderValue, 75.0f));

        // Set tolerance using divisor
        int divisor = 100;

        // Set tolerance
        this.dialog.vocoder.setTolerance((float) MathUtil.round((toleranceSliderConstrainedValue / ((float) divisor)), 2));

        // Set dialog tolerance field
        this.dialog.toleranceField.setText(Integer.toString((int) (this.dialog.vocoder.getTolerance() * divisor)));

        // Set dialog tolerance slider
        this.dialog.toleranceSlider.setValue((int) (this.dialog.vocoder.getTolerance() * divisor));
    }
}

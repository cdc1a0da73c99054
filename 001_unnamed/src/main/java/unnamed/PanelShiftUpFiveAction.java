package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define PanelShiftUpFiveAction
final class PanelShiftUpFiveAction extends AbstractAction {
    // Define dialog
    private ControlPanel3 dialog;

    // Package private panel shift up five action
    PanelShiftUpFiveAction(ControlPanel3 dialog) {
        // Call constructor
        super();

        // Set dialog
        this.dialog = Objects.requireNonNull(dialog);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Get dialog level slider value plus five
        int levelSliderValue = this.dialog.levelSlider.getValue() + 5;

        // Set dialog level slider constrained value
        int levelSliderConstrainedValue = (int) Math.min(95.0f, Math.max(levelSliderValue, 75.0f));

        // Set ratio using divisor
        int divisor = 100;

        // Set ratio
        this.dialog.parameter.setRatio((float) MathUtil.round((levelSliderConstrainedValue / ((float) divisor)), 2));

        // Set dialog level field
        this.dialog.levelField.setText(Integer.toString((int) (this.dialog.parameter.getRatio() * divisor)));

        // Set dialog level slider
        this.dialog.levelSlider.setValue((int) (this.dialog.parameter.getRatio() * divisor));
    }
}

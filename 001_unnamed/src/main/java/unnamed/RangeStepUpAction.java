package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define RangeStepUpAction
final class RangeStepUpAction extends AbstractAction {
    // Define dialog
    private ControlPanel3 dialog;

    // Package private range step up action
    RangeStepUpAction(ControlPanel3 dialog) {
        // Call constructor
        super();

        // Set dialog
        this.dialog = Objects.requireNonNull(dialog);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Get dialog reference slider value plus one
        int referenceSliderValue = this.dialog.referenceSlider.getValue() + 1;

        // Set dialog reference slider constrained value
        int referenceSliderConstrainedValue = (int) Math.min(500.0f, Math.max(referenceSliderValue, 400.0f));

        // Set dialog reference reference frequency
        this.dialog.vocoder.setReferenceFrequency(referenceSliderConstrainedValue);

        // Set dialog reference reference field
        this.dialog.referenceField.setText(Integer.toString((int) this.dialog.vocoder.referenceFrequency));

        // Set dialog reference reference slider
        this.dialog.referenceSlider.setValue((int) this.dialog.vocoder.referenceFrequency);
    }
}

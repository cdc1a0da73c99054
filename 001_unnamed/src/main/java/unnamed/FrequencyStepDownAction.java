package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define FrequencyStepDownAction
final class FrequencyStepDownAction extends AbstractAction {
    // Define dialog
    private ControlPanel3 dialog;

    // Package private frequency step down action
    FrequencyStepDownAction(ControlPanel3 dialog) {
        // Call constructor
        super();

        // Set dialog
        this.dialog = Objects.requireNonNull(dialog);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Set dialog frequency slider value
        int frequencySliderValue = Math.min(this.dialog.frequencySlider.getMaximum(), Math.max(this.dialog.frequencySlider.getValue() - 1, this.dialog.frequencySlider.getMinimum()));

        // Call setValue
        this.dialog.frequencySlider.setValue(frequencySliderValue);

        // Set dialog max frequency
        this.dialog.vocoder.setMaxFrequency((float) (20.0d * Math.pow(1000.0d, this.dialog.frequencySlider.getValue() / 1000.0f)));

        // Call setText
        this.dialog.frequencyField.setText(Double.toString(MathUtil.round(this.dialog.vocoder.maxFrequency, 1)));
    }
}

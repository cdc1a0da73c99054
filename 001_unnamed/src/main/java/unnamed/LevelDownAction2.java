package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define LevelDownAction2
final class LevelDownAction2 extends AbstractAction {
    // Define panel
    private AudioPreviewDialog panel;

    // Package private level down action
    LevelDownAction2(AudioPreviewDialog panel) {
        // Call constructor
        super();

        // Set panel
        this.panel = Objects.requireNonNull(panel);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Get level slider value minus ten
        int levelSliderValue = this.panel.levelSlider.getValue() - 10;

        // Set level slider constrained value
        int levelSliderConstrainedValue = (int) Math.min(110.0f, Math.max(levelSliderValue, 10.0f));

        // Set smoothing using divisor
        int divisor = 1000;

        // Set smoothing
        this.panel.settings.setLevel((float) MathUtil.round((levelSliderConstrainedValue / ((float) divisor)), 3));

        // The field shows the stored smoothing times 1000; from 15 a step of ten gives 5, which
        // the clamp lifts to 10, so 0.01 is stored and 10 shown.
        this.panel.levelField.setText(Integer.toString((int) (this.panel.settings.getLevel() * divisor)));

        // The slider is reset from the stored value, so it never stays below the lower bound of
        // 10.
        this.panel.levelSlider.setValue((int) (this.panel.settings.getLevel() * divisor));
    }
}

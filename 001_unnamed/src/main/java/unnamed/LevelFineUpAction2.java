package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// Define LevelFineUpAction2
final class LevelFineUpAction2 extends AbstractAction {
    // Define panel
    private AudioPreviewDialog panel;

    // Package private level fine up action
    LevelFineUpAction2(AudioPreviewDialog panel) {
        // Call constructor
        super();

        // Set panel
        this.panel = Objects.requireNonNull(panel);
    }

    // Override actionPerformed
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Get level slider value plus one
        int levelSliderValue = this.panel.levelSlider.getValue() + 1;

        // Set level slider constrained value
        int levelSliderConstrainedValue = (int) Math.min(110.0f, Math.max(levelSliderValue, 10.0f));

        // Set smoothing using divisor
        int divisor = 1000;

        // Set smoothing
        this.panel.settings.setLevel((float) MathUtil.round((levelSliderConstrainedValue / ((float) divisor)), 3));

        // The field shows the stored smoothing scaled back by 1000, so a clamped slider value of
        // 55 becomes 0.055 and is shown as 55; reading it back from settings keeps field and
        // slider in step with what was stored.
        this.panel.levelField.setText(Integer.toString((int) (this.panel.settings.getLevel() * divisor)));

        // The slider is moved to the clamped value, so a press at 110 leaves it at 110 rather than
        // 111.
        this.panel.levelSlider.setValue((int) (this.panel.settings.getLevel() * divisor));
    }
}

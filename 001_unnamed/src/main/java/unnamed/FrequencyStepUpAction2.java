package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Step up" listener for input frequency slider.
 */
final class FrequencyStepUpAction2 extends AbstractAction
{
	private ControlPanel3 owner;

	/**
	 * Creates an instance of FrequencyStepUpAction2 bound to the specified ControlPanel3.
	 */
	FrequencyStepUpAction2(ControlPanel3 controlPanel)
	{
		super();
		Objects.requireNonNull(controlPanel);
		owner = controlPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int tempFrequency = owner.frequencySlider.getValue();

		tempFrequency += 50;
		// The result is clamped to the slider's own range so setValue never receives an
		// out-of-range value.
		tempFrequency = Math.min(owner.frequencySlider.getMaximum(), Math.max(tempFrequency,
			owner.frequencySlider.getMinimum()));

		owner.frequencySlider.setValue(tempFrequency);
		// The slider value maps to frequency as 20 * 1000^(v/1000); for example v = 500 gives
		// about 632.5, v = 1000 gives 20000.
		owner.vocoder.setMaxFrequency((float)(20 * Math.pow(1000, owner.frequencySlider.getValue() / 1000f))); //Sets value for vocoder
		owner.frequencyField.setText(Double.toString(MathUtil.round(owner.vocoder.maxFrequency, 1))); //Sets value for label
	}
}

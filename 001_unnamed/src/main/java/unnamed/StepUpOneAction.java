package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Step up one point" listener for input tolerance slider.
 */
final class StepUpOneAction extends AbstractAction
{
	private ControlPanel3 owner;

	/**
	 * Creates an instance of StepUpOneAction bound to the specified ControlPanel3.
	 */
	StepUpOneAction(ControlPanel3 controlPanel)
	{
		super();
		Objects.requireNonNull(controlPanel);
		owner = controlPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int tempTolerance = owner.toleranceSlider.getValue();

		tempTolerance += 1;
		// The result is clamped to 0..25, so stepping up at 25 leaves the tolerance unchanged.
		tempTolerance = (int)Math.min(25f, Math.max(tempTolerance, 0f));

		owner.vocoder.setTolerance(tempTolerance); //Sets value for vocoder
		owner.toleranceLabel.setText(Integer.toString((int)owner.vocoder.tolerance)); //Sets value for label
		// The slider is updated from the vocoder's value rather than the local one, so all three
		// stay in step.
		owner.toleranceSlider.setValue((int)owner.vocoder.tolerance); //Sets value for slider
	}
}

package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Step up five points" (additional) listener for input tolerance slider.
 */
final class StepUpFiveAction extends AbstractAction
{
	private ControlPanel3 owner;

	/**
	 * Creates an instance of StepUpFiveAction bound to the specified ControlPanel3.
	 */
	StepUpFiveAction(ControlPanel3 controlPanel)
	{
		super();
		Objects.requireNonNull(controlPanel);
		owner = controlPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int tempTolerance = owner.toleranceSlider.getValue();

		tempTolerance += 5;
		// Clamping to 0..25 means a step of five from 23 lands on 25.
		tempTolerance = (int)Math.min(25f, Math.max(tempTolerance, 0f));

		owner.vocoder.setTolerance(tempTolerance); //Sets value for vocoder
		owner.toleranceLabel.setText(Integer.toString((int)owner.vocoder.tolerance)); //Sets value for label
		// The slider follows the vocoder's stored tolerance, keeping all three values equal.
		owner.toleranceSlider.setValue((int)owner.vocoder.tolerance); //Sets value for slider
	}
}

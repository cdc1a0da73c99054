package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Step down five points" (additional) listener for input tolerance slider.
 */
final class StepDownFiveAction extends AbstractAction
{
	private ControlPanel3 owner;

	/**
	 * Creates an instance of StepDownFiveAction bound to the specified ControlPanel3.
	 */
	StepDownFiveAction(ControlPanel3 controlPanel)
	{
		super();
		Objects.requireNonNull(controlPanel);
		owner = controlPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int tempTolerance = owner.toleranceSlider.getValue();

		tempTolerance -= 5;
		// Clamping to 0..25 means a step of five from 3 lands on 0, not -2.
		tempTolerance = (int)Math.min(25f, Math.max(tempTolerance, 0f));

		owner.vocoder.setTolerance(tempTolerance); //Sets value for vocoder
		owner.toleranceLabel.setText(Integer.toString((int)owner.vocoder.tolerance)); //Sets value for label
		// The slider is set from the vocoder's stored tolerance so label, slider and vocoder
		// agree.
		owner.toleranceSlider.setValue((int)owner.vocoder.tolerance); //Sets value for slider
	}
}

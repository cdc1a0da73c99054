package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Step down one point" listener for input tolerance slider.
 */
final class StepDownOneAction extends AbstractAction
{
	private ControlPanel3 owner;

	/**
	 * Creates an instance of StepDownOneAction bound to the specified ControlPanel3.
	 */
	StepDownOneAction(ControlPanel3 controlPanel)
	{
		super();
		Objects.requireNonNull(controlPanel);
		owner = controlPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int tempTolerance = owner.toleranceSlider.getValue();

		tempTolerance -= 1;
		// Tolerance is kept within 0..25 before it reaches the vocoder.
		tempTolerance = (int)Math.min(25f, Math.max(tempTolerance, 0f));

		owner.vocoder.setTolerance(tempTolerance); //Sets value for vocoder
		owner.toleranceLabel.setText(Integer.toString((int)owner.vocoder.tolerance)); //Sets value for label
		// The slider is set last, from the vocoder's stored tolerance, so label and slider show
		// the same value.
		owner.toleranceSlider.setValue((int)owner.vocoder.tolerance); //Sets value for slider
	}
}

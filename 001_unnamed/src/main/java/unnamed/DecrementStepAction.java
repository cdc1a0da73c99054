package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Lowers the field value by one step when the down key is pressed.
 */
final class DecrementStepAction extends AbstractAction {
	private BoundedFloatField spinner;
	
	DecrementStepAction(BoundedFloatField spinner) {
		super();
		if(spinner == null)
			throw new NullPointerException();
		this.spinner = spinner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		float value;
		try {
			// Unparsable text is restored from previousValue and an error is shown instead of
			// stepping.
			value = Float.parseFloat(spinner.getText());
		} catch(NumberFormatException ex) {
			if(spinner.precision == 0)
				spinner.setText(Integer.toString((int)MathUtil.round(spinner.previousValue, spinner.precision)));
			else
				spinner.setText(Float.toString((float)MathUtil.round(spinner.previousValue, spinner.precision)));
			Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-2390605915459136060L, -4155147070506479076L, 4909587165568159510L, 1981336810024045214L, 8515347164910772689L}).toString()) + " " + (int)spinner.minValue + " " + StringDecoder2.decode(new LongArrayString(new long[]{2585011258345172057L, 5022830910671363315L}).toString()) + " " + (int)spinner.maxValue, StringDecoder2.decode(new LongArrayString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), JOptionPane.ERROR_MESSAGE);
			spinner.grabFocus();
			return;
		}
		value -= spinner.step;
		// The result is clamped to the bounds before rounding, so repeated presses stop at
		// minValue.
		value = Math.min(spinner.maxValue, Math.max(value, spinner.minValue));
		if(spinner.precision == 0)
			spinner.setText(Integer.toString((int)MathUtil.round(value, spinner.precision)));
		else
			spinner.setText(Float.toString((float)MathUtil.round(value, spinner.precision)));
		// Notifies listeners with a non-lazy event; this reaches them only while the field has
		// focus.
		spinner.commitText(false);
	}
	
}

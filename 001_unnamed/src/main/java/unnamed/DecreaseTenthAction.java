/*
 * Swing action that lowers the gain text field by 0.1. It parses the field's text as a float,
 * subtracts 0.1, clamps the result to -40..40 and passes it to MathUtil.round with 1. It then
 * writes the result back as text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecreaseTenthAction extends AbstractAction {
	private GainEditorPanel panel;

	DecreaseTenthAction(GainEditorPanel panel) {
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		try {
			final float value = Float.parseFloat(panel.gainValueField.getText());
			// The subtraction runs in double and is cast back to float, so an input of -39.95
			// gives -40.05, which is clamped to -40.
			final float setup = Math.min(40.0f, Math.max((float) (value - 0.1d), -40.0f));
			final float decreased = (float) MathUtil.round(setup, 1);
			panel.gainValueField.setText(String.valueOf(decreased));
		} catch (final NumberFormatException nfex) {
			// non-numeric text is left unchanged
		}
	}
}

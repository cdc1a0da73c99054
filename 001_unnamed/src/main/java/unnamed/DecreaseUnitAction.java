/*
 * Swing action that lowers the gain text field by one. It parses the field's text as a float,
 * subtracts 1, clamps the result to -40..40 and passes it to MathUtil.round with 1. It then writes
 * the result back as text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecreaseUnitAction extends AbstractAction {
	private GainEditorPanel panel;

	DecreaseUnitAction(GainEditorPanel panel) {
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		try {
			final float value = Float.parseFloat(panel.gainValueField.getText());
			// An input of -39.5 gives -40.5, which becomes -40. Out-of-range text is also pulled
			// in, so 45 gives 44, which becomes 40.
			final float setup = Math.min(40.0f, Math.max(value - 1.0f, -40.0f));
			final float decreased = (float) MathUtil.round(setup, 1);
			panel.gainValueField.setText(String.valueOf(decreased));
		} catch (final NumberFormatException nfex) {
			// non-numeric text is left unchanged
		}
	}
}

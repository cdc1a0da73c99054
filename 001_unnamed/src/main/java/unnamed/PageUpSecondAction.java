/*
 * Swing action that raises the dialog's second value by five from the slider's current position
 * and pushes the result into every control.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PageUpSecondAction extends AbstractAction {
	private SettingsDialog dialog;
	PageUpSecondAction(SettingsDialog dialog) {
		Objects.requireNonNull(dialog);
		this.dialog = dialog;
	}
	@Override public final void actionPerformed(ActionEvent ev) {
		int value = dialog.secondSlider.getValue() + 5;
		// Clamps to the slider range -50..0, so a slider at -3 gives -3 + 5 = 2, which becomes 0.
		value = Math.min(0, Math.max(value, -50));
		dialog.secondValue = value;
		dialog.refreshFields();
	}
}

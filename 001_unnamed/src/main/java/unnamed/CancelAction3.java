/*
 * Swing action that closes the given SettingsDialog as not confirmed: it clears the dialog's
 * confirmed flag, then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CancelAction3 extends AbstractAction {
	private SettingsDialog dialog;
	CancelAction3(SettingsDialog dialog) {
		Objects.requireNonNull(dialog);
		this.dialog = dialog;
	}
	@Override public final void actionPerformed(ActionEvent ev) {
		dialog.confirmed = false;
		dialog.dispose();
	}
}

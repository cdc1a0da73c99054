/*
 * Swing action that moves the dialog's first value down by five from the first slider's current
 * position, then has the dialog refresh its fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecreaseFiveAction extends AbstractAction {
	private SettingsDialog panel;

	DecreaseFiveAction(SettingsDialog panel) {
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.firstSlider.getValue()-5;
		// Clamps to -50..0, so a slider at -48 gives -53 and stores -50.
		this.panel.firstValue = Math.min(0, Math.max(value, -50));
		this.panel.refreshFields();
	}
}

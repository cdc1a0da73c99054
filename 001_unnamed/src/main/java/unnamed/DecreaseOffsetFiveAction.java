/*
 * Swing action that moves the dialog's second value down by five from the second slider's current
 * position, then has the dialog refresh its fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecreaseOffsetFiveAction extends AbstractAction {
	private SettingsDialog panel;

	DecreaseOffsetFiveAction(SettingsDialog panel) {
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.secondSlider.getValue()-5;
		// Clamps to -50..0, so a slider at -47 gives -52 and stores -50.
		this.panel.secondValue = Math.min(0, Math.max(value, -50));
		this.panel.refreshFields();
	}
}

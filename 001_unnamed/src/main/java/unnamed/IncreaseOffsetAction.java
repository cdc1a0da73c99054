/*
 * Swing action that moves the dialog's second value up by one from the second slider's current
 * position, then has the dialog refresh its fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class IncreaseOffsetAction extends AbstractAction {
	private SettingsDialog panel;

	IncreaseOffsetAction(SettingsDialog panel) {
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.secondSlider.getValue()+1;
		// Clamps to -50..0, so a slider at 0 gives 1 and stores 0.
		this.panel.secondValue = Math.min(0, Math.max(value, -50));
		this.panel.refreshFields();
	}
}

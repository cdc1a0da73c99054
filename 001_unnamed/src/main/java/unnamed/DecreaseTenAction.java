/*
 * Swing action that moves the dialog's third value down by ten from the third slider's current
 * position, then has the dialog refresh its fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecreaseTenAction extends AbstractAction {
	private SettingsDialog panel;

	DecreaseTenAction(SettingsDialog panel) {
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.thirdSlider.getValue()-10;
		// Clamps to 0..250, so a slider at 4 gives -6 and stores 0.
		this.panel.thirdValue = Math.min(250, Math.max(value, 0));
		this.panel.refreshFields();
	}
}

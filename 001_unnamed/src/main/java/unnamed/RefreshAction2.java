/*
 * Swing action that, when fired, calls confirm on the dialog it was built with; the constructor
 * rejects a null dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class RefreshAction2 extends AbstractAction {
	private SettingsDialog panel;

	RefreshAction2(SettingsDialog panel) {
		this.panel = Objects.requireNonNull(panel);
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		this.panel.confirm();
	}
}

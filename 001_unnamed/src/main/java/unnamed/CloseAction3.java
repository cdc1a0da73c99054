/*
 * Swing action that disposes the PresetDialog it was built with; PresetDialog binds it to a
 * keystroke on its run button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CloseAction3 extends AbstractAction
{
	private PresetDialog dialog;
	
	CloseAction3(PresetDialog dialog)
	{
		super();
		Objects.requireNonNull(dialog);
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent evt)
	{
		dialog.dispose();
	}
}

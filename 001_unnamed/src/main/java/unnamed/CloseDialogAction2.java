package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Close dialog" listener for ControlPanel3.
 */
final class CloseDialogAction2 extends AbstractAction
{
	private ControlPanel3 owner;

	/**
	 * Creates an instance of CloseDialogAction2 bound to the specified ControlPanel3.
	 */
	CloseDialogAction2(ControlPanel3 settingsDialog)
	{
		super();
		Objects.requireNonNull(settingsDialog);
		owner = settingsDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Closing through this action marks the dialog as not accepted before it is disposed.
		owner.accepted = false;
		owner.dispose();
	}
}

/*
 * Swing action that forwards to InputDialog.confirm(), which sets accepted only if the input field
 * is still editable, then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ConfirmAction2 extends AbstractAction
{
	private InputDialog owner;
	
	ConfirmAction2(final InputDialog owner)
	{
		super();
		this.owner = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		owner.confirm();
	}
}

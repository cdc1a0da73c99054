/*
 * Swing action that closes an InputDialog with its accepted flag cleared, so its result reads as
 * declined.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CancelAction4 extends AbstractAction
{
	private InputDialog owner;
	
	CancelAction4(final InputDialog owner)
	{
		super();
		this.owner = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// Exit without accepting the data.
		
		owner.accepted = false;
		// accepted is cleared first so it already holds false once the dialog is disposed.
		owner.dispose();
	}
}

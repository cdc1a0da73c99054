/*
 * Swing action that cancels the owning dialog: it records the result as not confirmed and then
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CloseAction extends AbstractAction
{
	// closes the dialog without confirming
	
	private PanelHolder owner;
	
	CloseAction(PanelHolder owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// This is set before dispose, so code that reads the flag after the window closes sees a
		// cancel.
		owner.confirmed = false;
		
		owner.dispose();
	}
}

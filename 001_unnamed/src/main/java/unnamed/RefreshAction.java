/*
 * Swing action that calls refresh on the owning panel's refresher. The field is read each time the
 * action fires, so a refresher that has been replaced is still used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class RefreshAction extends AbstractAction
{
	private MidiEditorPanel owner;
	
	RefreshAction(MidiEditorPanel owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		owner.refresher.refresh();
	}
}

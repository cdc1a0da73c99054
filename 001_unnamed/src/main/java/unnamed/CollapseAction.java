/*
 * Swing action that calls the owning editor panel's zoomHorizontal with false each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CollapseAction extends AbstractAction
{
	private MidiEditorPanel owner;
	
	CollapseAction(MidiEditorPanel owner)
	{
		super();
		
		// A null owner fails here, when the action is built, rather than later when the action
		// fires.
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Moves the selection end one pixel back.
		owner.zoomHorizontal(false);
	}
}

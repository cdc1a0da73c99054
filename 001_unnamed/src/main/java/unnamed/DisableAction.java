/*
 * Swing action that calls the owning editor panel's resize with false. EnableAction is the
 * counterpart that passes true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DisableAction extends AbstractAction
{
	private MidiEditorPanel owner;
	
	DisableAction(MidiEditorPanel owner)
	{
		super();
		
		// A null owner fails when the action is built, not when the action fires.
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Steps the playhead one pixel back.
		owner.resize(false);
	}
}

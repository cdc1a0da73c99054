/*
 * Swing action that calls the owning editor panel's resize with true. DisableAction is the
 * counterpart that passes false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EnableAction extends AbstractAction
{
	private MidiEditorPanel owner;
	
	EnableAction(MidiEditorPanel owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Steps the playhead one pixel forward.
		owner.resize(true);
	}
}

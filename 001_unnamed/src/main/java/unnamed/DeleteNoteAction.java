package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Deletes the highlighted note of the piano roll.
 */
final class DeleteNoteAction extends AbstractAction
{
	private MidiEditorPanel owner;
	
	DeleteNoteAction(MidiEditorPanel owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// The editor shows a message when no note is highlighted.
		owner.deleteSelectedNote();
	}
}

package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PageDownAction extends AbstractAction
{
	// scroll down one page
	
	private MidiEditorPanel owner;
	
	PageDownAction(MidiEditorPanel owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// A block increment is one visible height of the grid; the scroll bar keeps the value within
		// its range.
		owner.gridScroll.getVerticalScrollBar().setValue(owner.gridScroll.getVerticalScrollBar().getValue() + owner.gridScroll.getVerticalScrollBar().getBlockIncrement(1));
	}
}

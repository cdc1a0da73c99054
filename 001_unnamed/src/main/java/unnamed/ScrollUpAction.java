package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ScrollUpAction extends AbstractAction
{
	// scroll up
	
	private MidiEditorPanel owner;
	
	ScrollUpAction(MidiEditorPanel owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Moves the vertical scroll bar up one unit increment; the scroll bar itself keeps the value
		// within its range.
		owner.gridScroll.getVerticalScrollBar().setValue(owner.gridScroll.getVerticalScrollBar().getValue() - owner.gridScroll.getVerticalScrollBar().getUnitIncrement());
	}
}

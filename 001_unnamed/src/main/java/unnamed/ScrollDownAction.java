package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ScrollDownAction extends AbstractAction
{
	// scroll down
	
	private ViewState owner;
	
	ScrollDownAction(ViewState owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Moves the vertical scroll bar down one unit increment; the scroll bar itself keeps the
		// value within its range.
		owner.scrollPane.getVerticalScrollBar().setValue(owner.scrollPane.getVerticalScrollBar().getValue() + owner.scrollPane.getVerticalScrollBar().getUnitIncrement());
	}
}

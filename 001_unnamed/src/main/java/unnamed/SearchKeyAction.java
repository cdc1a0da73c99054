package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SearchKeyAction extends AbstractAction
{
	// open the search dialog
	
	private TimeRangeDialog owner;
	
	SearchKeyAction(TimeRangeDialog owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Nothing happens while a search dialog is showing.
		owner.showSearchDialog();
	}
}

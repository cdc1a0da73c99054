package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PageUpAction extends AbstractAction
{
	// scroll up one page
	
	private MidiEditorPanel owner;
	
	PageUpAction(MidiEditorPanel owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		owner.gridScroll.getVerticalScrollBar().setValue(owner.gridScroll.getVerticalScrollBar().getValue() - owner.gridScroll.getVerticalScrollBar().getBlockIncrement(-1));
	}
}

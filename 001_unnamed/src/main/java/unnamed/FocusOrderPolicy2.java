/*
 * Fixes keyboard focus order inside a search panel. Forward traversal cycles through itemList,
 * browseButton, selectedList and toggleButton, then returns to itemList. findButton, the default,
 * leads into itemList, and backward from itemList leads to findButton. Every answer is read from
 * the owner's fields at call time, and the container argument is ignored.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

final class FocusOrderPolicy2 extends ContainerOrderFocusTraversalPolicy
{
	// cycles focus through the owner's five components
	private SearchPanel owner;
	
	FocusOrderPolicy2(SearchPanel owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	@Override
	public final Component getDefaultComponent(Container aContainer)
	{
		// The default component is findButton, while getFirstComponent returns itemList.
		return owner.findButton;
	}
	
	@Override
	public final Component getLastComponent(Container aContainer)
	{
		return owner.toggleButton;
	}
	
	@Override
	public final Component getFirstComponent(Container aContainer)
	{
		return owner.itemList;
	}
	
	@Override
	public final Component getComponentBefore(Container aContainer, Component aComponent)
	{
		// Example: Shift+Tab from toggleButton goes to selectedList, then browseButton, itemList,
		// findButton and back to toggleButton. Any other component maps to itemList.
		if( aComponent == owner.toggleButton )
			return owner.selectedList;
		else if( aComponent == owner.selectedList )
			return owner.browseButton;
		else if( aComponent == owner.browseButton )
			return owner.itemList;
		else if( aComponent == owner.itemList )
			return owner.findButton;
		else if( aComponent == owner.findButton )
			return owner.toggleButton;
		else return owner.itemList;
	}
	
	@Override
	public final Component getComponentAfter(Container aContainer, Component aComponent)
	{
		// Example: Tab from findButton goes to itemList, then browseButton, selectedList,
		// toggleButton and back to itemList. From there findButton is not reached by going
		// forward.
		if( aComponent == owner.findButton )
			return owner.itemList;
		else if( aComponent == owner.itemList )
			return owner.browseButton;
		else if( aComponent == owner.browseButton )
			return owner.selectedList;
		else if( aComponent == owner.selectedList )
			return owner.toggleButton;
		else if( aComponent == owner.toggleButton )
			// back to the start
			return owner.itemList;
		else return owner.itemList;
	}
}

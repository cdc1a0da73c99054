/*
 * Fixes keyboard focus in a ParameterDialog to a ring of eight of its components, ignoring the
 * container argument. Forward traversal runs okButton, cancelButton, presetCombo, iconButton,
 * gainField, gainSlider, balanceField, balanceSlider and wraps back to okButton;
 * getComponentBefore walks the same ring in reverse.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

final class FocusOrderPolicy6 extends ContainerOrderFocusTraversalPolicy
{
	private ParameterDialog owner;
	
	FocusOrderPolicy6(final ParameterDialog owner)
	{
		super();
		this.owner = Objects.requireNonNull(owner);
	}
	
	@Override
	public final Component getDefaultComponent(final Container container)
	{
		// Default and first are both okButton, so focus enters the dialog on OK; getLastComponent
		// returns balanceSlider, the end of the forward ring.
		return owner.okButton;
	}
	
	@Override
	public final Component getLastComponent(final Container container)
	{
		return owner.balanceSlider;
	}
	
	@Override
	public final Component getFirstComponent(final Container container)
	{
		return owner.okButton;
	}
	
	@Override
	public final Component getComponentBefore(final Container container, final Component component)
	{
		// Matching is by reference. A new focusable component must be added here and in
		// getComponentAfter at mirrored positions, or Tab and Shift+Tab stop being inverses.
		if (component == owner.balanceSlider)
		{
			return owner.balanceField;
		}
		else if (component == owner.balanceField)
		{
			return owner.gainSlider;
		}
		else if (component == owner.gainSlider)
		{
			return owner.gainField;
		}
		else if (component == owner.gainField)
		{
			return owner.iconButton;
		}
		else if (component == owner.iconButton)
		{
			return owner.presetCombo;
		}
		else if (component == owner.presetCombo)
		{
			return owner.cancelButton;
		}
		else if (component == owner.cancelButton)
		{
			return owner.okButton;
		}
		else if (component == owner.okButton)
		{
			return owner.balanceSlider;
		}
		
		// Any component outside the ring falls back to okButton, the same fallback
		// getComponentAfter uses.
		return owner.okButton;
	}
	
	@Override
	public final Component getComponentAfter(final Container container, final Component component)
	{
		if (component == owner.okButton)
		{
			return owner.cancelButton;
		}
		else if (component == owner.cancelButton)
		{
			return owner.presetCombo;
		}
		else if (component == owner.presetCombo)
		{
			return owner.iconButton;
		}
		else if (component == owner.iconButton)
		{
			return owner.gainField;
		}
		else if (component == owner.gainField)
		{
			return owner.gainSlider;
		}
		else if (component == owner.gainSlider)
		{
			return owner.balanceField;
		}
		else if (component == owner.balanceField)
		{
			return owner.balanceSlider;
		}
		else if (component == owner.balanceSlider)
		{
			return owner.okButton;
		}
		
		return owner.okButton;
	}
}

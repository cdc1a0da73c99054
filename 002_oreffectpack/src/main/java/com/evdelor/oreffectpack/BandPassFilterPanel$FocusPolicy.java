/*
 * Supplies a fixed keyboard focus cycle for the band-pass filter panel, reading the controls
 * straight from the panel's package-private fields. Forward order runs orderCombo, lowCutoffField,
 * lowCutoffSlider, highCutoffField, highCutoffSlider, linkCheckBox, then wraps to orderCombo.
 * Backward order is the exact reverse.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class BandPassFilterPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	private BandPassFilterPanel panel;
	
	BandPassFilterPanel$FocusPolicy (BandPassFilterPanel temp)
	{
		super ();
		
		// Rejects a null panel here, since every method below dereferences it.
		panel = Objects.requireNonNull (temp);
	}
	
	@Override
	public Component getDefaultComponent (Container c)
	{
		return panel.orderCombo;
	}
	
	@Override
	public Component getLastComponent (Container c)
	{
		return panel.linkCheckBox;
	}
	
	@Override
	public Component getFirstComponent (Container c)
	{
		return panel.orderCombo;
	}
	
	@Override
	public Component getComponentBefore (Container c, Component cmpnt)
	{
		if (cmpnt == panel.linkCheckBox)
			return panel.highCutoffSlider;
		else if (cmpnt == panel.highCutoffSlider)
			return panel.highCutoffField;
		else if (cmpnt == panel.highCutoffField)
			return panel.lowCutoffSlider;
		else if (cmpnt == panel.lowCutoffSlider)
			return panel.lowCutoffField;
		else if (cmpnt == panel.lowCutoffField)
			return panel.orderCombo;
		else if (cmpnt == panel.orderCombo)
			return panel.linkCheckBox;
		
		// A component outside the cycle steps back to linkCheckBox here and forward to orderCombo
		// in getComponentAfter, so traversal from it re-enters the six-control cycle.
		return panel.linkCheckBox;
	}
	
	@Override
	public Component getComponentAfter (Container c, Component cmpnt)
	{
		if (cmpnt == panel.orderCombo)
			return panel.lowCutoffField;
		else if (cmpnt == panel.lowCutoffField)
			return panel.lowCutoffSlider;
		else if (cmpnt == panel.lowCutoffSlider)
			return panel.highCutoffField;
		else if (cmpnt == panel.highCutoffField)
			return panel.highCutoffSlider;
		else if (cmpnt == panel.highCutoffSlider)
			return panel.linkCheckBox;
		else if (cmpnt == panel.linkCheckBox)
			return panel.orderCombo;
		
		return panel.orderCombo;
	}
}

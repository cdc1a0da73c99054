/*
 * Gives the notch filter panel a fixed keyboard focus ring over its five editing controls, read
 * straight from the panel's package-private fields. The forward order is order box, low field, low
 * slider, high field, high slider, then back to the order box. Backward traversal walks the same
 * ring in reverse, and the graph is never part of it.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

class NotchFilter2Panel$FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	/**
	 * Read on every call, so the policy always follows whatever controls the panel holds at that
	 * moment.
	 */
	private NotchFilter2Panel panel;
	
	NotchFilter2Panel$FocusPolicy(NotchFilter2Panel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public Component getDefaultComponent(Container aContainer)
	{
		return panel.orderBox;
	}

	@Override
	public Component getLastComponent(Container aContainer)
	{
		return panel.highFreqSlider;
	}

	@Override
	public Component getFirstComponent(Container aContainer)
	{
		return panel.orderBox;
	}

	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent)
	{
		// Reverse ring; any component outside the five falls through to the high slider.
		if (aComponent == panel.highFreqSlider) // High Freq Slider
			return panel.highFreqField;                                    
		else if (aComponent == panel.highFreqField) // High Freq Field
			return panel.lowFreqSlider;         
		else if (aComponent == panel.lowFreqSlider) // Low Freq Slider
			return panel.lowFreqField;
		else if (aComponent == panel.lowFreqField) // Low Freq Field
			return panel.orderBox;
		else if (aComponent == panel.orderBox) // Order Box
			return panel.highFreqSlider;                                    
		return panel.highFreqSlider;
	}

	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent)
	{
		// Forward ring; any other component, including null, falls through to the order box.
		if (aComponent == panel.orderBox) // Order Box
			return panel.lowFreqField;
		else if (aComponent == panel.lowFreqField) // Low Freq Field
			return panel.lowFreqSlider;                                    
		else if (aComponent == panel.lowFreqSlider) // Low Freq Slider
			return panel.highFreqField;
		else if (aComponent == panel.highFreqField) // High Freq Field
			return panel.highFreqSlider;                                    
		else if (aComponent == panel.highFreqSlider) // High Freq Slider
			return panel.orderBox;
		return panel.orderBox;
	}
}

/*
 * Fixes the keyboard focus order inside a DCRemovalPanel to the cycle level field, level slider,
 * offset field, offset slider and back to the level field. It reads the four controls straight
 * from the panel's package-visible fields. The first and default component is the level field, and
 * the last is the offset slider.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class DCRemovalPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
    private DCRemovalPanel panel;
    
    /**
     * The panel must not be null, because it is the only source of the components this policy
     * returns.
     */
    DCRemovalPanel$FocusPolicy(DCRemovalPanel panel)
    {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}
    
	public Component getDefaultComponent(Container container)
	{
		return panel.levelField;
	}

	public Component getLastComponent(Container container)
	{
		return panel.offsetSlider;
	}

	public Component getFirstComponent(Container container)
	{
		return panel.levelField;
	}

	public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	{
		if (aComponent == panel.offsetSlider)
		{
			return panel.offsetField;
		}

		if (aComponent == panel.offsetField)
		{
			return panel.levelSlider;
		}

		if (aComponent == panel.levelSlider)
		{
			return panel.levelField;
		}

		if (aComponent == panel.levelField)
		{
			return panel.offsetSlider;
		}

		// A component outside the cycle steps back to the level slider, while the forward
		// direction falls back to the level field.
		return panel.levelSlider;
	}

	public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{
		if (aComponent == panel.levelField)
		{
			return panel.levelSlider;
		}

		if (aComponent == panel.levelSlider)
		{
			return panel.offsetField;
		}

		if (aComponent == panel.offsetField)
		{
			return panel.offsetSlider;
		}

		if (aComponent == panel.offsetSlider)
		{
			return panel.levelField;
		}

		return panel.levelField;
	}
}

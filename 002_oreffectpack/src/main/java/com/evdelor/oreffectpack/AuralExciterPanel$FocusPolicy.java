/*
 * Defines a fixed keyboard focus cycle over the panel's eleven editing controls, in place of
 * container order. getComponentAfter and getComponentBefore mirror each other exactly, and both
 * wrap between frequencyField and wetMixSlider. Any component outside the cycle falls back to
 * frequencyField. The panel's control fields are read at each call, not captured when the policy
 * is built.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class AuralExciterPanel$FocusPolicy
extends ContainerOrderFocusTraversalPolicy
{
	/**
	 * Source of every component returned; none of the methods use their container argument.
	 */
	private AuralExciterPanel panel;

	/**
	 * Rejects a null panel at once with a NullPointerException, rather than failing on the first
	 * traversal.
	 */
	AuralExciterPanel$FocusPolicy(AuralExciterPanel panel)
	{
		this.panel = Objects.requireNonNull(panel);
	}

	public Component getDefaultComponent(Container aContainer)
	{
		return panel.frequencyField;
	}

	public Component getLastComponent(Container aContainer)
	{
		return panel.wetMixSlider;
	}

	public Component getFirstComponent(Container aContainer)
	{
		return panel.frequencyField;
	}

	/**
	 * Walks the cycle backwards: typeCombo gives frequencySlider, and frequencyField wraps round
	 * to wetMixSlider.
	 */
	public Component getComponentBefore(Container aContainer, Component aComponent)
	{
		if (aComponent == panel.wetMixSlider)
			return panel.wetMixField;
		else if (aComponent == panel.wetMixField)
			return panel.dryMixSlider;
		else if (aComponent == panel.dryMixSlider)
			return panel.dryMixField;
		else if (aComponent == panel.dryMixField)
			return panel.gainSlider;
		else if (aComponent == panel.gainSlider)
			return panel.gainField;
		else if (aComponent == panel.gainField)
			return panel.thresholdSlider;
		else if (aComponent == panel.thresholdSlider)
			return panel.thresholdField;
		else if (aComponent == panel.thresholdField)
			return panel.typeCombo;
		else if (aComponent == panel.typeCombo)
			return panel.frequencySlider;
		else if (aComponent == panel.frequencySlider)
			return panel.frequencyField;
		else if (aComponent == panel.frequencyField)
			return panel.wetMixSlider;
		else
			return panel.frequencyField;
	}

	/**
	 * Walks forwards: typeCombo goes on to thresholdField, and wetMixSlider wraps round to
	 * frequencyField.
	 */
	public Component getComponentAfter(Container aContainer, Component aComponent)
	{
		if (aComponent == panel.frequencyField)
			return panel.frequencySlider;
		else if (aComponent == panel.frequencySlider)
			return panel.typeCombo;
		else if (aComponent == panel.typeCombo)
			return panel.thresholdField;
		else if (aComponent == panel.thresholdField)
			return panel.thresholdSlider;
		else if (aComponent == panel.thresholdSlider)
			return panel.gainField;
		else if (aComponent == panel.gainField)
			return panel.gainSlider;
		else if (aComponent == panel.gainSlider)
			return panel.dryMixField;
		else if (aComponent == panel.dryMixField)
			return panel.dryMixSlider;
		else if (aComponent == panel.dryMixSlider)
			return panel.wetMixField;
		else if (aComponent == panel.wetMixField)
			return panel.wetMixSlider;
		else if (aComponent == panel.wetMixSlider)
			return panel.frequencyField;
		else
			return panel.frequencyField;
	}
}

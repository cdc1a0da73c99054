/*
 * Supplies the keyboard focus order for a WahPanel: it walks the tab pane, then each text field
 * followed by its slider, and then returns to the tab pane. Every answer depends on the pane's
 * selected index at the moment of the call. Index 0 cycles through tabs and firstField to
 * fifthSlider. Any other index cycles through tabs and sixthField to wetMixSlider. A component the
 * policy does not recognise maps to tabs in both directions.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

class WahPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	/**
	 * The panel whose package-private control fields are compared by identity on every call. All
	 * of them must be assigned before traversal begins.
	 */
	private WahPanel panel;

	WahPanel$FocusPolicy(WahPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	/**
	 * Returns the default component
	 */
	public Component getDefaultComponent(Container aContainer)
	{
		// Entering the panel always lands on the tab pane, whichever tab is shown.
		return panel.tabs;
	}

	/**
	 * Returns the last component
	 */
	public Component getLastComponent(Container aContainer)
	{
		// The result depends on the selected tab, so switching tabs changes which slider ends the
		// forward cycle.
		if(panel.tabs.getSelectedIndex() == 0) return panel.fifthSlider;
		else return panel.wetMixSlider;
	}

	/**
	 * Returns the first component
	 */
	public Component getFirstComponent(Container aContainer)
	{
		return panel.tabs;
	}

	/**
	 * Returns the component before another.
	 */
	public Component getComponentBefore(Container aContainer, Component aComponent)
	{
		// The backward step reverses getComponentAfter, with one exception. From firstField or
		// sixthField it goes to tabs, and from tabs itself it stays on tabs rather than wrapping
		// to the last slider. For example, on tab 1 dryMixField steps back to eighthSlider.
		if(panel.tabs.getSelectedIndex() == 0)
		{
			if(aComponent == panel.fifthSlider) return panel.fifthField;
			else if(aComponent == panel.fifthField) return panel.fourthSlider;
			else if(aComponent == panel.fourthSlider) return panel.fourthField;
			else if(aComponent == panel.fourthField) return panel.thirdSlider;
			else if(aComponent == panel.thirdSlider) return panel.thirdField;
			else if(aComponent == panel.thirdField) return panel.secondSlider;
			else if(aComponent == panel.secondSlider) return panel.secondField;
			else if(aComponent == panel.secondField) return panel.firstSlider;
			else if(aComponent == panel.firstSlider) return panel.firstField;
			else if(aComponent == panel.firstField) return panel.tabs;
			else return panel.tabs;
		}
		else
		{
			if(aComponent == panel.wetMixSlider)return panel.wetMixField;
			else if(aComponent == panel.wetMixField) return panel.dryMixSlider;
			else if(aComponent == panel.dryMixSlider) return panel.dryMixField;
			else if(aComponent == panel.dryMixField) return panel.eighthSlider;
			else if(aComponent == panel.eighthSlider) return panel.eighthField;
			else if(aComponent == panel.eighthField) return panel.seventhSlider;
			else if(aComponent == panel.seventhSlider) return panel.seventhField;
			else if(aComponent == panel.seventhField) return panel.sixthSlider;
			else if(aComponent == panel.sixthSlider) return panel.sixthField;
			else if(aComponent == panel.sixthField ||aComponent == panel.tabs) return panel.tabs;
			else return panel.tabs;
		}
	}

	/**
	 * Returns the component after another.
	 */
	public Component getComponentAfter(Container aContainer, Component aComponent)
	{
		// The forward step goes from tabs to the first field, then to that field's slider, then to
		// the next row's field. After the last slider it wraps to tabs. On tab 0, for example,
		// thirdSlider steps to fourthField.
		if(panel.tabs.getSelectedIndex() == 0)
		{
			if(aComponent == panel.tabs) return panel.firstField;
			else if(aComponent == panel.firstField) return panel.firstSlider;
			else if(aComponent == panel.firstSlider) return panel.secondField;
			else if(aComponent == panel.secondField) return panel.secondSlider;
			else if(aComponent == panel.secondSlider) return panel.thirdField;
			else if(aComponent == panel.thirdField) return panel.thirdSlider;
			else if(aComponent == panel.thirdSlider) return panel.fourthField;
			else if(aComponent == panel.fourthField) return panel.fourthSlider;
			else if(aComponent == panel.fourthSlider) return panel.fifthField;
			else if(aComponent == panel.fifthField) return panel.fifthSlider;
			else if(aComponent == panel.fifthSlider) return panel.tabs;
			else return panel.tabs;
		}
		else
		{
			if(aComponent == panel.tabs) return panel.sixthField;
			else if(aComponent == panel.sixthField) return panel.sixthSlider;
			else if(aComponent == panel.sixthSlider) return panel.seventhField;
			else if(aComponent == panel.seventhField) return panel.seventhSlider;
			else if(aComponent == panel.seventhSlider) return panel.eighthField;
			else if(aComponent == panel.eighthField) return panel.eighthSlider;
			else if(aComponent == panel.eighthSlider) return panel.dryMixField;
			else if(aComponent == panel.dryMixField) return panel.dryMixSlider;
			else if(aComponent == panel.dryMixSlider) return panel.wetMixField;
			else if(aComponent == panel.wetMixField) return panel.wetMixSlider;
			else if(aComponent == panel.wetMixSlider) return panel.tabs;
			else return panel.tabs;
		}
	}
}

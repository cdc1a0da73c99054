package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * The focus policy of the phaser panel. The traversal starts at the tabs and
 * follows a fixed order of controls that depends on the selected tab.
 */
class PhaserPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	private PhaserPanel panel;

	/**
	 * Creates a new focus policy for a phaser panel.
	 */
	PhaserPanel$FocusPolicy(PhaserPanel phaserPanel)
	{
		panel = phaserPanel;
	}

	/**
	 * Specifies that the tabs have the initial focus.
	 */
	@Override
	public Component getDefaultComponent(Container container)
	{
		// The tabs are both the default and the first component, so every traversal starts and
		// ends on them.
		return panel.tabs;
	}

	/**
	 * Returns the last component to receive focus, which depends on the
	 * selected tab.
	 * 
	 * @param container
	 *            The focus-holding container.
	 * @return The last component to receive focus.
	 */
	@Override
	public Component getLastComponent(Container container)
	{
		// Tab 0 ends its cycle at the enabled checkbox. The other tab ends it at depthField2,
		// which then leads to enabledCheckBox.
		if (panel.tabs.getSelectedIndex() == 0)
			return panel.enabledCheckBox;
		else
			return panel.depthField2;
	}

	/**
	 * Returns the tabs.
	 * 
	 * @param container
	 *            The focus-holding container.
	 * @return the tabs
	 */
	@Override
	public Component getFirstComponent(Container container)
	{
		return panel.tabs;
	}

	/**
	 * Returns the component that comes before the given one.
	 * 
	 * @param container
	 *            The focus-holding container.
	 * @param component
	 *            The component with focus.
	 * @return The previous focus owner.
	 */
	@Override
	public Component getComponentBefore(Container container,
			Component component)
	{
		if (panel.tabs.getSelectedIndex() == 0)
		{
			// This order must stay the exact reverse of getComponentAfter's for the same tab, or
			// backward traversal would skip or loop controls.
			if (component == panel.enabledCheckBox)
				return panel.feedbackSlider2;
			else if (component == panel.feedbackSlider2)
				return panel.feedbackField2;
			else if (component == panel.feedbackField2)
				return panel.offsetSlider2;
			else if (component == panel.offsetSlider2)
				return panel.rateSlider2;
			else if (component == panel.rateSlider2)
				return panel.delaySlider4;
			else if (component == panel.delaySlider4)
				return panel.delayField4;
			else if (component == panel.delayField4)
				return panel.delaySlider2;
			else if (component == panel.delaySlider2)
				return panel.delayField2;
			else if (component == panel.delayField2)
				return panel.dryMixSlider;
			else if (component == panel.dryMixSlider)
				return panel.feedbackField1;
			else if (component == panel.feedbackField1)
				return panel.depthSlider1;
			else if (component == panel.depthSlider1)
				return panel.rateField1;
			else if (component == panel.rateField1)
				return panel.delaySlider3;
			else if (component == panel.delaySlider3)
				return panel.delayField3;
			else if (component == panel.delayField3)
				return panel.delaySlider1;
			else if (component == panel.delaySlider1)
				return panel.delayField1;
			else if (component == panel.delayField1)
				return panel.tabs;
		}
		else
		{
			if (component == panel.depthField2)
				return panel.wetMixSlider;
			else if (component == panel.wetMixSlider)
				return panel.wetMixField;
			else if (component == panel.wetMixField)
				return panel.dryMixField;
			else if (component == panel.dryMixField)
				return panel.offsetField2;
			else if (component == panel.offsetField2)
				return panel.depthSlider2;
			else if (component == panel.depthSlider2)
				return panel.offsetField1;
			else if (component == panel.offsetField1)
				return panel.rateSlider1;
			else if (component == panel.rateSlider1)
				return panel.offsetSlider1;
			else if (component == panel.offsetSlider1)
				return panel.feedbackSlider1;
			else if (component == panel.feedbackSlider1)
				return panel.rateField2;
			else if (component == panel.rateField2)
				return panel.depthField1;
			else if (component == panel.depthField1)
				return panel.tabs;
		}

		// Anything else goes back to the tabs.
		return panel.tabs;
	}

	/**
	 * Returns the component that comes after the given one.
	 * 
	 * @param container
	 *            The focus-holding container.
	 * @param component
	 *            The component with focus.
	 * @return The next focus owner.
	 */
	@Override
	public Component getComponentAfter(Container container,
			Component component)
	{
		if (panel.tabs.getSelectedIndex() == 0)
		{
			// Tab 0 order: the delay fields and sliders, rate, depth, feedback and dry mix, then
			// the second delays, rate, offset and feedback, and finally the enabled checkbox.
			if (component == panel.tabs)
				return panel.delayField1;
			else if (component == panel.delayField1)
				return panel.delaySlider1;
			else if (component == panel.delaySlider1)
				return panel.delayField3;
			else if (component == panel.delayField3)
				return panel.delaySlider3;
			else if (component == panel.delaySlider3)
				return panel.rateField1;
			else if (component == panel.rateField1)
				return panel.depthSlider1;
			else if (component == panel.depthSlider1)
				return panel.feedbackField1;
			else if (component == panel.feedbackField1)
				return panel.dryMixSlider;
			else if (component == panel.dryMixSlider)
				return panel.delayField2;
			else if (component == panel.delayField2)
				return panel.delaySlider2;
			else if (component == panel.delaySlider2)
				return panel.delayField4;
			else if (component == panel.delayField4)
				return panel.delaySlider4;
			else if (component == panel.delaySlider4)
				return panel.rateSlider2;
			else if (component == panel.rateSlider2)
				return panel.offsetSlider2;
			else if (component == panel.offsetSlider2)
				return panel.feedbackField2;
			else if (component == panel.feedbackField2)
				return panel.feedbackSlider2;
			else if (component == panel.feedbackSlider2)
				return panel.enabledCheckBox;
			else if (component == panel.enabledCheckBox)
				return panel.tabs;
		}
		else
		{
			// The second tab starts from depthField1 and, unlike the reverse chain, continues from
			// depthField2 to enabledCheckBox before returning to the tabs.
			if (component == panel.tabs)
				return panel.depthField1;
			else if (component == panel.depthField1)
				return panel.rateField2;
			else if (component == panel.rateField2)
				return panel.feedbackSlider1;
			else if (component == panel.feedbackSlider1)
				return panel.offsetSlider1;
			else if (component == panel.offsetSlider1)
				return panel.rateSlider1;
			else if (component == panel.rateSlider1)
				return panel.offsetField1;
			else if (component == panel.offsetField1)
				return panel.depthSlider2;
			else if (component == panel.depthSlider2)
				return panel.offsetField2;
			else if (component == panel.offsetField2)
				return panel.dryMixField;
			else if (component == panel.dryMixField)
				return panel.wetMixField;
			else if (component == panel.wetMixField)
				return panel.wetMixSlider;
			else if (component == panel.wetMixSlider)
				return panel.depthField2;
			else if (component == panel.depthField2)
				return panel.enabledCheckBox;
			else if (component == panel.enabledCheckBox)
				return panel.tabs;
		}

		// Anything else goes back to the tabs.
		return panel.tabs;
	}
}

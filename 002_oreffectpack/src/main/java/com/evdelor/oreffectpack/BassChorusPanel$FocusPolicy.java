/*
 * Sets keyboard focus traversal for a BassChorusPanel to a fixed cycle that depends on which tab
 * of its tabbed pane is selected. Index 0 uses one chain and every other index uses a second. Each
 * chain starts and ends at the tabbed pane, so Tab and Shift+Tab loop only through the controls of
 * the visible tab. getComponentAfter and getComponentBefore encode the same cycle in opposite
 * directions. getLastComponent returns the member just before the tabbed pane in the forward
 * cycle. The container argument passed to each method is never read; only the panel's fields are.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class BassChorusPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
	/**
	 * The panel's fields are read on every call rather than cached, so the order follows tab
	 * switches and whatever component objects the panel holds at that moment.
	 */
	private BassChorusPanel panel;

	BassChorusPanel$FocusPolicy(BassChorusPanel panel) {
		super();

		// Fails at construction; otherwise a null panel would only show up as a
		// NullPointerException during the first focus traversal.
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		// Default and first both return the tabbed pane, so focus entering the panel lands on the
		// tab headers before any control.
		return this.panel.tabbedPane;
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		// Returns the predecessor of the tabbed pane in each forward cycle, which keeps first and
		// last adjacent: on tab 0, Tab from syncCheck goes to the tabbed pane.
		if(this.panel.tabbedPane.getSelectedIndex() == 0)
			return this.panel.syncCheck;
		else
			return this.panel.normalRadio;
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		return this.panel.tabbedPane;
	}

	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		// Backward cycle. Each branch must mirror a branch in getComponentAfter, so adding a
		// control means editing both methods, and getLastComponent too if the control becomes the
		// new end.
		if(this.panel.tabbedPane.getSelectedIndex() == 0) {
			// Example: on tab 0 with focus on widthText, Shift+Tab returns rateSlider, the reverse
			// of rateSlider going forward to widthText.
			if(aComponent == this.panel.syncCheck) return this.panel.invertCheck;
			else if(aComponent == this.panel.invertCheck) return this.panel.offsetSlider;
			else if(aComponent == this.panel.offsetSlider) return this.panel.offsetText;
			else if(aComponent == this.panel.offsetText) return this.panel.spreadSlider;
			else if(aComponent == this.panel.spreadSlider) return this.panel.spreadText;
			else if(aComponent == this.panel.spreadText) return this.panel.delaySlider;
			else if(aComponent == this.panel.delaySlider) return this.panel.delayText;
			else if(aComponent == this.panel.delayText) return this.panel.phaseSlider;
			else if(aComponent == this.panel.phaseSlider) return this.panel.phaseText;
			else if(aComponent == this.panel.phaseText) return this.panel.enabledCheck;
			else if(aComponent == this.panel.enabledCheck) return this.panel.speedSlider;
			else if(aComponent == this.panel.speedSlider) return this.panel.speedText;
			else if(aComponent == this.panel.speedText) return this.panel.widthSlider;
			else if(aComponent == this.panel.widthSlider) return this.panel.widthText;
			else if(aComponent == this.panel.widthText) return this.panel.rateSlider;
			else if(aComponent == this.panel.rateSlider) return this.panel.rateText;
			else if(aComponent == this.panel.rateText) return this.panel.levelSlider;
			else if(aComponent == this.panel.levelSlider) return this.panel.levelText;
			else if(aComponent == this.panel.levelText) return this.panel.tabbedPane;
			else if(aComponent == this.panel.tabbedPane) return this.panel.syncCheck;
			else return this.panel.tabbedPane;
		}
		else {
			// Any selected index other than 0, including -1 when no tab is selected, uses this
			// second chain. cutoffSlider has no paired text field, so it sits directly between
			// frequencySlider and dryText.
			if(aComponent == this.panel.normalRadio) return this.panel.invertRadio;
			else if(aComponent == this.panel.invertRadio) return this.panel.wetSlider;
			else if(aComponent == this.panel.wetSlider) return this.panel.wetText;
			else if(aComponent == this.panel.wetText) return this.panel.drySlider;
			else if(aComponent == this.panel.drySlider) return this.panel.dryText;
			else if(aComponent == this.panel.dryText) return this.panel.cutoffSlider;
			else if(aComponent == this.panel.cutoffSlider) return this.panel.frequencySlider;
			else if(aComponent == this.panel.frequencySlider) return this.panel.frequencyText;
			else if(aComponent == this.panel.frequencyText) return this.panel.depthSlider;
			else if(aComponent == this.panel.depthSlider) return this.panel.depthText;
			else if(aComponent == this.panel.depthText) return this.panel.detuneSlider;
			else if(aComponent == this.panel.detuneSlider) return this.panel.detuneText;
			else if(aComponent == this.panel.detuneText) return this.panel.tabbedPane;
			else if(aComponent == this.panel.tabbedPane) return this.panel.normalRadio;
			else return this.panel.tabbedPane;
		}
	}

	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		// Forward cycle. Any component not listed, such as a control on the hidden tab, falls back
		// to the tabbed pane, so traversal restarts at the beginning of the visible chain.
		if(this.panel.tabbedPane.getSelectedIndex() == 0) {
			// From the tabbed pane, focus visits each text field before its slider, starting with
			// level, and ends with the two checkboxes.
			if(aComponent == this.panel.tabbedPane) return this.panel.levelText;
			else if(aComponent == this.panel.levelText) return this.panel.levelSlider;
			else if(aComponent == this.panel.levelSlider) return this.panel.rateText;
			else if(aComponent == this.panel.rateText) return this.panel.rateSlider;
			else if(aComponent == this.panel.rateSlider) return this.panel.widthText;
			else if(aComponent == this.panel.widthText) return this.panel.widthSlider;
			else if(aComponent == this.panel.widthSlider) return this.panel.speedText;
			else if(aComponent == this.panel.speedText) return this.panel.speedSlider;
			else if(aComponent == this.panel.speedSlider) return this.panel.enabledCheck;
			else if(aComponent == this.panel.enabledCheck) return this.panel.phaseText;
			else if(aComponent == this.panel.phaseText) return this.panel.phaseSlider;
			else if(aComponent == this.panel.phaseSlider) return this.panel.delayText;
			else if(aComponent == this.panel.delayText) return this.panel.delaySlider;
			else if(aComponent == this.panel.delaySlider) return this.panel.spreadText;
			else if(aComponent == this.panel.spreadText) return this.panel.spreadSlider;
			else if(aComponent == this.panel.spreadSlider) return this.panel.offsetText;
			else if(aComponent == this.panel.offsetText) return this.panel.offsetSlider;
			else if(aComponent == this.panel.offsetSlider) return this.panel.invertCheck;
			else if(aComponent == this.panel.invertCheck) return this.panel.syncCheck;
			else if(aComponent == this.panel.syncCheck) return this.panel.tabbedPane;
			else return this.panel.tabbedPane;
		}
		else {
			// On the second chain the text field again comes before its slider for detune, depth,
			// frequency, dry and wet, followed by the two radio buttons and then the tabbed pane.
			if(aComponent == this.panel.tabbedPane) return this.panel.detuneText;
			else if(aComponent == this.panel.detuneText) return this.panel.detuneSlider;
			else if(aComponent == this.panel.detuneSlider) return this.panel.depthText;
			else if(aComponent == this.panel.depthText) return this.panel.depthSlider;
			else if(aComponent == this.panel.depthSlider) return this.panel.frequencyText;
			else if(aComponent == this.panel.frequencyText) return this.panel.frequencySlider;
			else if(aComponent == this.panel.frequencySlider) return this.panel.cutoffSlider;
			else if(aComponent == this.panel.cutoffSlider) return this.panel.dryText;
			else if(aComponent == this.panel.dryText) return this.panel.drySlider;
			else if(aComponent == this.panel.drySlider) return this.panel.wetText;
			else if(aComponent == this.panel.wetText) return this.panel.wetSlider;
			else if(aComponent == this.panel.wetSlider) return this.panel.invertRadio;
			else if(aComponent == this.panel.invertRadio) return this.panel.normalRadio;
			else if(aComponent == this.panel.normalRadio) return this.panel.tabbedPane;
			else return this.panel.tabbedPane;
		}
	}

}

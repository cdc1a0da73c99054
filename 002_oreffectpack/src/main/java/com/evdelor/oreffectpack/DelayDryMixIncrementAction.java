/*
 * Raises the delay panel's dry-mix value by one, clamps it to 0..100, and sets the effect's dry
 * mix to value/100 before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The action increments Dry Mix of the delay effect.
 */
final class DelayDryMixIncrementAction extends AbstractAction {
	private DelayPanel panel;
	
	DelayDryMixIncrementAction(DelayPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.dryMixSlider.getValue();
		++value;
		// At 100 the step yields 101, which clamps back to 100; 59 becomes 60 and is sent as 0.6.
		value = (int) Math.min(100, Math.max(value, 0));
		panel.effect.setDryMix((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

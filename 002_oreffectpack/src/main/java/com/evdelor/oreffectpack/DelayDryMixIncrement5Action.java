/*
 * Raises the delay panel's dry-mix value by five, clamps it to 0..100, and sets the effect's dry
 * mix to value/100 before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The action increments Dry Mix of the delay effect.
 */
final class DelayDryMixIncrement5Action extends AbstractAction {
	private DelayPanel panel;
	
	DelayDryMixIncrement5Action(DelayPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.dryMixSlider.getValue();
		value = value + 5;
		// Near the top, 98 + 5 = 103 clamps to 100, so the effect receives 1.0; 20 gives 0.25.
		value = (int) Math.min(100, Math.max(value, 0));
		panel.effect.setDryMix((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

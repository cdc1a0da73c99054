/*
 * Lowers the delay panel's dry-mix value by one, clamps it to 0..100, and sets the effect's dry
 * mix to value/100.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The action decrements Dry Mix of the delay effect.
 */
final class DelayDryMixDecrementAction extends AbstractAction {
	private DelayPanel panel;
	
	DelayDryMixDecrementAction(DelayPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.dryMixSlider.getValue();
		--value;
		// At 0 the step yields -1, which clamps back to 0, so the dry mix cannot go negative; 40
		// gives 0.39.
		value = (int) Math.min(100, Math.max(value, 0));
		panel.effect.setDryMix((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

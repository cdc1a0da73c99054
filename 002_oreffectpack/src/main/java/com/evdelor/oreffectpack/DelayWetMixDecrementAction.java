/*
 * Lowers the delay panel's wet-mix value by one, clamps it to 0..100, and sets the effect's wet
 * mix to value/100 before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The action decrements Wet Mix of the delay effect.
 */
final class DelayWetMixDecrementAction extends AbstractAction {
	private DelayPanel panel;
	
	DelayWetMixDecrementAction(DelayPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.wetMixSlider.getValue();
		--value;
		// From 0 the step gives -1, which clamps to 0; from 50 it gives 49, which is sent as 0.49.
		value = (int) Math.min(100, Math.max(value, 0));
		panel.effect.setWetMix((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

/*
 * Reads the delay panel's time slider, adds one, clamps the result to 0..1000, and passes
 * value/1000 to the effect's setLeftLevel before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The action increments Delay Time of the delay effect.
 */
final class DelayTimeIncrementAction extends AbstractAction {
	private DelayPanel panel;
	
	DelayTimeIncrementAction(DelayPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.timeSlider.getValue();
		++value;
		value = (int) Math.min(1000, Math.max(value, 0));
		// This uses a scale of 1000 with three places, so 250 becomes 251 and then 0.251; 1000
		// stays 1000.
		panel.effect.setLeftLevel((float) RoundingUtil.round(
				(float) value / 1000, 3), false);
		panel.updateData();
	}
}

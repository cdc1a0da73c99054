/*
 * Swing action that reads the delay slider, steps it down by 25 within 0..500, passes value/1000
 * rounded to three decimals to the effect's setPreDelay, then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbTimeDown25Action
    extends AbstractAction {
	private SimpleReverbPanel panel;

	ReverbTimeDown25Action(final SimpleReverbPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.delaySlider.getValue();
		currentValue = currentValue - 25;
		int newValue = ((int) Math.min(500.0F, Math.max(currentValue, 0.0F)));

		// Slider 250 becomes 225, giving 0.225, and slider 10 clamps to 0.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 1000), 3);

		panel.effect.setPreDelay(newPresetValue, false);
		panel.updateData();
	}
}

/*
 * Raises the flanger panel's rate slider value by five, keeps it within the slider's own bounds,
 * and passes value/1000 + 1 to the effect's setRateL.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerRateIncrement5Action extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerRateIncrement5Action(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.rateSlider.getValue();
		value += 5;
		value = Math.min(panel.rateSlider.getMaximum(), 
				Math.max(value, panel.rateSlider.getMinimum()));
		// Adding 1 after the division makes 0 map to 1.0, so 15 stepped to 20 is sent as 1.02.
		panel.effect.setRateL((float) RoundingUtil.round(
				(float) value / 1000 + 1, 3), false);
		panel.updateData();
	}
}

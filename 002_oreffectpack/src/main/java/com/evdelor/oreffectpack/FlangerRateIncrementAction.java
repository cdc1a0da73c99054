/*
 * Raises the flanger panel's rate slider value by one, keeps it within the slider's own bounds,
 * and passes value/1000 + 1 to the effect's setRateL.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerRateIncrementAction extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerRateIncrementAction(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.rateSlider.getValue();
		++value;
		value = Math.min(panel.rateSlider.getMaximum(), 
				Math.max(value, panel.rateSlider.getMinimum()));
		// Adding 1 after the division makes 0 map to 1.0, so 9 stepped to 10 is sent as 1.01.
		panel.effect.setRateL((float) RoundingUtil.round(
				(float) value / 1000 + 1, 3), false);
		panel.updateData();
	}
}

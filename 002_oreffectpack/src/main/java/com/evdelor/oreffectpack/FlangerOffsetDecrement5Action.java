/*
 * Lowers the flanger panel's offset slider value by five, keeps it within the slider's own bounds,
 * and passes value/1000 + 1 to the effect's setRateR.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerOffsetDecrement5Action extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerOffsetDecrement5Action(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.offsetSlider.getValue();
		value -= 5;
		value = Math.min(panel.offsetSlider.getMaximum(), 
				Math.max(value, panel.offsetSlider.getMinimum()));
		// Adding 1 after the division makes 0 map to 1.0, so 20 stepped to 15 is sent as 1.015.
		panel.effect.setRateR((float) RoundingUtil.round(
				(float) value / 1000 + 1, 3), false);
		panel.updateData();
	}
}

/*
 * Lowers the flanger panel's wet-mix slider value by ten, clamps it to 0..200, and passes
 * value/100 to the effect's setDepthR before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerWetMixDecrement10Action extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerWetMixDecrement10Action(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.wetMixSlider.getValue();
		value -= 10;
		// The range 0..200 maps to 0.0..2.0; 6 - 10 = -4 clamps to 0, and 120 becomes 110, sent as
		// 1.1.
		value = (int) Math.min(200, Math.max(value, 0));
		panel.effect.setDepthR((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

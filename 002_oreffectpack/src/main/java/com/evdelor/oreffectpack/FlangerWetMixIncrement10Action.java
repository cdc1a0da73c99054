/*
 * Raises the flanger panel's wet-mix slider value by ten, clamps it to 0..200, and passes
 * value/100 to the effect's setDepthR before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerWetMixIncrement10Action extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerWetMixIncrement10Action(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.wetMixSlider.getValue();
		value += 10;
		// 195 + 10 = 205 clamps to 200, sent as 2.0; 90 becomes 100, sent as 1.0.
		value = (int) Math.min(200, Math.max(value, 0));
		panel.effect.setDepthR((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

/*
 * Lowers the flanger panel's wet-mix slider value by one, clamps it to 0..200, and passes
 * value/100 to the effect's setDepthR.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerWetMixDecrementAction extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerWetMixDecrementAction(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.wetMixSlider.getValue();
		--value;
		// For example, 100 becomes 99 and is sent as 0.99; at 0 the value stays 0.
		value = (int) Math.min(200, Math.max(value, 0));
		panel.effect.setDepthR((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

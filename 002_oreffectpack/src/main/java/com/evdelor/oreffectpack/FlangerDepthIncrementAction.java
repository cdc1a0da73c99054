/*
 * Raises the flanger panel's depth slider value by one, clamps it to 0..20, and passes value/1000
 * to the effect's setDelayR.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerDepthIncrementAction extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerDepthIncrementAction(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.depthSlider.getValue();
		++value;
		// 20 + 1 clamps back to 20, so the effect value tops out at 0.02; 4 becomes 5, sent as
		// 0.005.
		value = (int) Math.min(20, Math.max(value, 0));
		panel.effect.setDelayR((float) RoundingUtil.round(
				(float) value / 1000, 3), false);
		panel.updateData();
	}
}

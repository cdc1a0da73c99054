/*
 * Lowers the flanger panel's depth slider value by one, clamps it to 0..20, and passes value/1000
 * to the effect's setDelayR.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerDepthDecrementAction extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerDepthDecrementAction(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.depthSlider.getValue();
		--value;
		// With an upper limit of 20 the effect value stays between 0 and 0.02; 10 becomes 9 and is
		// sent as 0.009.
		value = (int) Math.min(20, Math.max(value, 0));
		panel.effect.setDelayR((float) RoundingUtil.round(
				(float) value / 1000, 3), false);
		panel.updateData();
	}
}

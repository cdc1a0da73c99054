/*
 * Raises the flanger depth slider value by one, clamps it to 0..20, and passes value/1000 to
 * setDelayR, doing the same steps as FlangerDepthIncrementAction.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerDepthRaiseAction extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerDepthRaiseAction(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.depthSlider.getValue();
		++value;
		// 5 becomes 6 and is sent as 0.006; at 20 the value stays 20.
		value = (int) Math.min(20, Math.max(value, 0));
		panel.effect.setDelayR((float) RoundingUtil.round(
				(float) value / 1000, 3), false);
		panel.updateData();
	}
}

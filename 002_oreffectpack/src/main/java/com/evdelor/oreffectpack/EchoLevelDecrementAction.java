/*
 * Lowers the echo panel's eSlider value by one, clamps it to 0..1000, and passes value/1000 to the
 * effect's setLeftGain.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoLevelDecrementAction extends AbstractAction {
	private EchoPanel panel;
	
	EchoLevelDecrementAction(EchoPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.eSlider.getValue();
		--value;
		// For example, 500 becomes 499 and is sent as 0.499, while 0 stays at 0.
		value = (int) Math.min(1000, Math.max(value, 0));
		panel.effect.setLeftGain((float) RoundingUtil.round(
				(float) value / 1000, 3), false);
		panel.updateData();
	}
}

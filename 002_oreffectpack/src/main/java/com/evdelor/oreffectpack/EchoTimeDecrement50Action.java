/*
 * Lowers the echo panel's fSlider value by 50, clamps it to 0..1000, and passes value/1000 to the
 * effect's setRightGain.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoTimeDecrement50Action extends AbstractAction {
	private EchoPanel panel;
	
	EchoTimeDecrement50Action(EchoPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.fSlider.getValue();
		value = value - 50;
		// 30 - 50 = -20 clamps to 0, giving 0.0, while 400 becomes 350 and is sent as 0.35.
		value = (int) Math.min(1000, Math.max(value, 0));
		panel.effect.setRightGain((float) RoundingUtil.round(
				(float) value / 1000, 3), false);
		panel.updateData();
	}
}

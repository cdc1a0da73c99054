/*
 * Lowers the echo panel's gSlider value by one, clamps it to 0..100, and passes value/100 to the
 * effect's setLeftFeedback.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class EchoFeedbackDecrementAction extends AbstractAction {
	private EchoPanel panel;
	
	EchoFeedbackDecrementAction(EchoPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.gSlider.getValue();
		--value;
		// For example, 30 becomes 29 and is sent as 0.29, while 0 stays at 0.
		value = (int) Math.min(100, Math.max(value, 0));
		panel.effect.setLeftFeedback((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

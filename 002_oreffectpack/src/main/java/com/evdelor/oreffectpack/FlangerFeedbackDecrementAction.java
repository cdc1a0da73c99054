/*
 * Lowers the flanger panel's feedback slider value by one, clamps it to 0..200, and passes
 * value/100 to the effect's setDepthL before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerFeedbackDecrementAction extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerFeedbackDecrementAction(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.feedbackSlider.getValue();
		--value;
		// For example, 150 becomes 149 and is sent as 1.49; at 0 the value stays 0.
		value = (int) Math.min(200, Math.max(value, 0));
		panel.effect.setDepthL((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

/*
 * Lowers the flanger panel's feedback slider value by ten, clamps it to 0..200, and passes
 * value/100 to the effect's setDepthL before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerFeedbackDecrement10Action extends AbstractAction {
	private FlangerPanel panel;
	
	FlangerFeedbackDecrement10Action(FlangerPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.feedbackSlider.getValue();
		value -= 10;
		// The range 0..200 maps to 0.0..2.0; 5 - 10 = -5 clamps to 0, and 150 becomes 140, sent as
		// 1.4.
		value = (int) Math.min(200, Math.max(value, 0));
		panel.effect.setDepthL((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

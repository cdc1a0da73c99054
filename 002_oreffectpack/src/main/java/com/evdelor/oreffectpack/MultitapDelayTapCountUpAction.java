/*
 * Raises the effect's maximum tap count by one, starting from feedbackSlider's value, then calls
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayTapCountUpAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayTapCountUpAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int feedback = panel.feedbackSlider.getValue();
		feedback += 1;
		// Kept within 0..100 and passed unscaled, so slider 12 sets 13 taps.
		feedback = Math.min(100, Math.max(feedback, 0));
		this.panel.effect.setMaxTaps(feedback, false);
		this.panel.updateData();
	}

}

/*
 * Lowers the effect's maximum tap count by five, starting from feedbackSlider's value, then calls
 * updateData with no scaling or rounding.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayTapCountFineDownAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayTapCountFineDownAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int feedback = panel.feedbackSlider.getValue();
		feedback -= 5;
		// Kept within 0..100; slider 3 gives 0, not -2.
		feedback = Math.min(100, Math.max(feedback, 0));
		this.panel.effect.setMaxTaps(feedback, false);
		this.panel.updateData();
	}
}

/*
 * Raises the dry mix of the MultitapDelayPanel's effect by five slider steps, writing it as a
 * fraction before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayDryMixFineUpAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayDryMixFineUpAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int dry = this.panel.dryMixSlider.getValue();
		dry += 5;
		// Clamped to 0..100; slider 98 gives 100, sent as 1.0.
		dry = (int) Math.min(100f, Math.max(dry, 0f));
		this.panel.effect.setDryMix((float) RoundingUtil
				.round((float) dry / 100f, 2)
				, false);
		this.panel.updateData();
	}
}

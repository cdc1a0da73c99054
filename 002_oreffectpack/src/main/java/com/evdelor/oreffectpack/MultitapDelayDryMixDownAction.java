/*
 * Lowers the dry mix of the MultitapDelayPanel's effect by one slider step and writes it to the
 * effect as a fraction, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayDryMixDownAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayDryMixDownAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int dry = this.panel.dryMixSlider.getValue();
		dry -= 1;
		// Clamped to 0..100; slider 40 gives 39, sent as 0.39.
		dry = (int) Math.min(100f, Math.max(dry, 0f));
		this.panel.effect.setDryMix((float) RoundingUtil
				.round((float) dry / 100f, 2)
				, false);
		this.panel.updateData();
	}
}

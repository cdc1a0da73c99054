/*
 * Raises the wet mix of the MultitapDelayPanel's effect by one slider step, writing it as a
 * fraction before updateData runs.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayWetMixUpAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayWetMixUpAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int wet = this.panel.wetMixSlider.getValue();
		wet += 1;
		// Clamped to 0..100; slider 100 stays 100, sent as 1.0.
		wet = (int) Math.min(100f, Math.max(wet, 0f));
		this.panel.effect.setWetMix((float) RoundingUtil
				.round((float) wet / 100f, 2)
				, false);
		this.panel.updateData();
	}
}

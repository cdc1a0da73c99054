/*
 * Raises the limiter release by one slider step, stores it on the effect in thousandths, then
 * calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LimiterReleaseUpAction extends AbstractAction {
	private LimiterPanel panel;

	LimiterReleaseUpAction(LimiterPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int milliseconds = this.panel.releaseSlider.getValue();
		milliseconds += 1;
		// Clamped to 0..500; slider 120 becomes 121, sent as 0.121.
		milliseconds = (int) Math.min(500f, Math.max(milliseconds, 0f));
		this.panel.effect
				.setReleaseTime((float) RoundingUtil
						.round((float) milliseconds / 1000f, 3),
						false);
		this.panel.updateData();
	}
}

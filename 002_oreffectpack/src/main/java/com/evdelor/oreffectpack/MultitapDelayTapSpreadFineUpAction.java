/*
 * Raises the tap-five gain of the tap at the effect's tapIndex by five steps, reading the current
 * value from tapMixSlider1, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayTapSpreadFineUpAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayTapSpreadFineUpAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int tapMix = this.panel.tapMixSlider1.getValue();
		tapMix += 5;
		// Clamped to 0..100; slider 50 gives 55, sent to setTapFiveGain as 0.55.
		tapMix = (int) Math.min(100f, Math.max(tapMix, 0f));
		this.panel.effect.getTap(this.panel.effect.tapIndex)
				.setTapFiveGain((float) RoundingUtil
						.round((float) tapMix / 100f, 2),
						false);
		this.panel.updateData();
	}
}

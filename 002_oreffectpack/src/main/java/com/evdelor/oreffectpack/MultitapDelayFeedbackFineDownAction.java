/*
 * Lowers the tap-six gain of the tap at the effect's tapIndex by five steps, starting from
 * tapMixSlider2's value, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayFeedbackFineDownAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayFeedbackFineDownAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int tapMix = this.panel.tapMixSlider2.getValue();
		tapMix -= 5;
		// Clamped to 0..100; slider 62 gives 57, sent to setTapSixGain as 0.57.
		tapMix = (int) Math.min(100f, Math.max(tapMix, 0f));
		this.panel.effect.getTap(this.panel.effect.tapIndex)
				.setTapSixGain((float) RoundingUtil
						.round((float) tapMix / 100f, 2),
						false);
		this.panel.updateData();
	}
}

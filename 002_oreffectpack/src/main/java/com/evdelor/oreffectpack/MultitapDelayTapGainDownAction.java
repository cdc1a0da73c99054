/*
 * Lowers the tap-four gain of the tap at the effect's tapIndex by five steps, reading the current
 * value from tapLevelSlider2, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayTapGainDownAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayTapGainDownAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int tapLevel = this.panel.tapLevelSlider2.getValue();
		tapLevel -= 5;
		// Clamped to 0..100; slider 30 gives 25, sent to setTapFourGain as 0.25.
		tapLevel = (int) Math.min(100f, Math.max(tapLevel, 0f));
		this.panel.effect.getTap(this.panel.effect.tapIndex)
				.setTapFourGain((float) RoundingUtil
						.round((float) tapLevel / 100f, 2),
						false);
		this.panel.updateData();
	}

}

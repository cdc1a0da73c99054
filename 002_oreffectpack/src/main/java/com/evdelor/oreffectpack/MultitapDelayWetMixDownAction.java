/*
 * Lowers the wet mix of the MultitapDelayPanel's effect by one slider step and writes it as a
 * fraction, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayWetMixDownAction extends AbstractAction {
	private MultitapDelayPanel panel;

	MultitapDelayWetMixDownAction(MultitapDelayPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int wet = this.panel.wetMixSlider.getValue();
		wet -= 1;
		// Clamped to 0..100; slider 70 gives 69, sent as 0.69.
		wet = (int) Math.min(100f, Math.max(wet, 0f));
		this.panel.effect.setWetMix((float) RoundingUtil
				.round((float) wet / 100f, 2)
				, false);
		this.panel.updateData();
	}
}

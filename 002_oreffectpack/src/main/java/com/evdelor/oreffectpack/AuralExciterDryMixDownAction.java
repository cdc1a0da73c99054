/*
 * Lowers the dry mix of the AuralExciterPanel's effect by ten slider steps, writing the result to
 * the effect rather than the slider, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterDryMixDownAction extends AbstractAction {
	private AuralExciterPanel panel;

	AuralExciterDryMixDownAction(AuralExciterPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int dryMix = this.panel.dryMixSlider.getValue();
		dryMix -= 10;
		// Clamped to the slider's own minimum and maximum; slider 35 becomes 25, sent as 0.25.
		dryMix = Math.max(this.panel.dryMixSlider.getMinimum(),
				Math.min(dryMix, this.panel.dryMixSlider.getMaximum()));
		this.panel.effect.setDryMix((float) RoundingUtil
				.round((float) dryMix / 100f, 2), false);
		this.panel.updateData();
	}
}

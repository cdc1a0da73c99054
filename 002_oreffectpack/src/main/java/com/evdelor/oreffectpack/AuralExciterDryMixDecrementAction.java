/*
 * Steps the Aural Exciter panel's dry-mix slider value down by one, keeps it within the slider's
 * range, and stores value/100 as the effect's dry mix.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * The action decrements Dry Mix of the Aural Exciter effect.
 */
final class AuralExciterDryMixDecrementAction extends AbstractAction {
	private AuralExciterPanel panel;
	
	AuralExciterDryMixDecrementAction(AuralExciterPanel panel) {
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		int value = panel.dryMixSlider.getValue();
		--value;
		// The bounds come from the slider itself, so with a minimum of 0 the stepped value -1
		// returns to 0.
		value = Math.max(panel.dryMixSlider.getMinimum(),	
				Math.min(value, panel.dryMixSlider.getMaximum()));
		panel.effect.setDryMix((float) RoundingUtil.round(
				(float) value / 100, 2), false);
		panel.updateData();
	}
}

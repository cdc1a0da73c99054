/*
 * Swing action that reads the wet mix slider, steps it down by one within 0..100, passes value/100
 * rounded to two decimals to the effect's setWetMix, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbWetMixDown1Action
    extends AbstractAction {
	private SimpleReverbPanel panel;

	ReverbWetMixDown1Action(final SimpleReverbPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.wetMixSlider.getValue();
		currentValue = currentValue - 1;
		int newValue = ((int) Math.min(100.0F, Math.max(currentValue, 0.0F)));

		// For example, slider 50 becomes 49, giving 0.49.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 100), 2);

		panel.effect.setWetMix(newPresetValue, false);
		panel.updateData();
	}
}

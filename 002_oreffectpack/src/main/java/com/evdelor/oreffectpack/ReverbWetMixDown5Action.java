/*
 * Swing action that reads the wet mix slider, steps it down by five within 0..100, passes
 * value/100 rounded to two decimals to the effect's setWetMix, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbWetMixDown5Action
    extends AbstractAction {
	private SimpleReverbPanel panel;

	ReverbWetMixDown5Action(final SimpleReverbPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.wetMixSlider.getValue();
		currentValue = currentValue - 5;
		int newValue = ((int) Math.min(100.0F, Math.max(currentValue, 0.0F)));

		// Slider 2 drops to -3, which is clamped to 0, giving 0.0.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 100), 2);

		panel.effect.setWetMix(newPresetValue, false);
		panel.updateData();
	}
}

/*
 * Swing action that reads the wet mix slider, steps it up by five within 0..100, passes value/100
 * rounded to two decimals to the effect's setWetMix, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbWetMixUp5Action
    extends AbstractAction {
	private SimpleReverbPanel panel;

	ReverbWetMixUp5Action(final SimpleReverbPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.wetMixSlider.getValue();
		currentValue = currentValue + 5;
		int newValue = ((int) Math.min(100.0F, Math.max(currentValue, 0.0F)));

		// Slider 98 plus 5 is 103, which is clamped to 100, giving 1.0.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 100), 2);

		panel.effect.setWetMix(newPresetValue, false);
		panel.updateData();
	}
}

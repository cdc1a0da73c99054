/*
 * Swing action that reads the reverb level slider, steps it down by five within 0..100, passes
 * value/100 rounded to two decimals to the effect's setEarlyLevel, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbLevelDown5Action
    extends AbstractAction {
	private SimpleReverbPanel panel;

	ReverbLevelDown5Action(final SimpleReverbPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.reverbLevelSlider.getValue();
		currentValue = currentValue - 5;
		// Slider 3 minus 5 is -2, which the clamp raises to 0, giving 0.0.
		int newValue = ((int) Math.min(100.0F, Math.max(currentValue, 0.0F)));

		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 100), 2);

		panel.effect.setEarlyLevel(newPresetValue, false);
		panel.updateData();
	}
}

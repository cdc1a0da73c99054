/*
 * Swing action that reads the left offset slider, steps it down by ten within 0..200, passes
 * value/10 rounded to one decimal to the effect's setVibratoRateLeft, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoLeftOffsetDown10Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoLeftOffsetDown10Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.leftOffsetSlider.getValue();
		currentValue = currentValue - 10;
		int newValue = ((int) Math.min(200.0F, Math.max(currentValue, 0.0F)));

		// Slider 120 gives 11.0, and slider 5 minus 10 clamps to 0, giving 0.0.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 10), 1);

		panel.effect.setVibratoRateLeft(newPresetValue, false);
		panel.updateData();
	}
}

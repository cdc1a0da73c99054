/*
 * Swing action that reads the right offset slider, steps it down by one within 0..200, passes
 * value/10 rounded to one decimal to the effect's setVibratoRateRight, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoRightOffsetDown1Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoRightOffsetDown1Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.rightOffsetSlider.getValue();
		currentValue = currentValue - 1;
		int newValue = ((int) Math.min(200.0F, Math.max(currentValue, 0.0F)));

		// Slider 0 minus 1 is -1, which is clamped to 0, giving 0.0.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 10), 1);

		panel.effect.setVibratoRateRight(newPresetValue, false);
		panel.updateData();
	}
}

/*
 * Swing action that reads the left offset slider, steps it down by one within 0..200, passes
 * value/10 rounded to one decimal to the effect's setVibratoRateLeft, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoLeftOffsetDown1Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoLeftOffsetDown1Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.leftOffsetSlider.getValue();
		currentValue = currentValue - 1;
		int newValue = ((int) Math.min(200.0F, Math.max(currentValue, 0.0F)));

		// For example, slider 33 becomes 32, giving 3.2.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 10), 1);

		panel.effect.setVibratoRateLeft(newPresetValue, false);
		panel.updateData();
	}
}

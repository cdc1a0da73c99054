/*
 * Swing action that reads the right speed slider, steps it down by five within 0..100, passes
 * value/10 rounded to one decimal to the effect's setTremoloDepthRight, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoRightSpeedDown5Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoRightSpeedDown5Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.rightSpeedSlider.getValue();
		currentValue = currentValue - 5;
		int newValue = ((int) Math.min(100.0F, Math.max(currentValue, 0.0F)));

		// Slider 4 minus 5 is -1, which is clamped to 0, giving 0.0.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 10), 1);

		panel.effect.setTremoloDepthRight(newPresetValue, false);
		panel.updateData();
	}
}

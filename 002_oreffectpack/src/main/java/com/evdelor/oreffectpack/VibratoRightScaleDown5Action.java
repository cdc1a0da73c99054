/*
 * Swing action that steps the right scale slider's value down by five, maps it to 1 + value/1000
 * rounded to three decimals, passes that to the effect's setVibratoDepthRight, then calls the
 * panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoRightScaleDown5Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoRightScaleDown5Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.rightScaleSlider.getValue();
		currentValue = currentValue - 5;
		// The bounds come from the slider itself, so changing its minimum or maximum also moves
		// this clamp.
		currentValue = Math.min(
		    panel.rightScaleSlider.getMaximum(),
		    Math.max(currentValue, panel.rightScaleSlider.getMinimum())
		);

		// For example, slider 250 becomes 245, giving 1.245.
		float newPresetValue = (((float) currentValue) / 1000) + 1;
		newPresetValue = (float) RoundingUtil.round(newPresetValue, 3);

		panel.effect.setVibratoDepthRight(newPresetValue, false);
		panel.updateData();
	}
}

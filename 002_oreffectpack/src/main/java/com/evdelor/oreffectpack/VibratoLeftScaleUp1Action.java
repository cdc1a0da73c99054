/*
 * Swing action that steps the left scale slider's value up by one, maps it to 1 + value/1000
 * rounded to three decimals, passes that to the effect's setVibratoDepthLeft, then calls the
 * panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoLeftScaleUp1Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoLeftScaleUp1Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.leftScaleSlider.getValue();
		currentValue = currentValue + 1;
		// The bounds come from the slider itself, so a step past its maximum stays at that
		// maximum.
		currentValue = Math.min(
		    panel.leftScaleSlider.getMaximum(),
		    Math.max(currentValue, panel.leftScaleSlider.getMinimum())
		);

		// For example, slider 100 becomes 101, giving 1.101.
		float newPresetValue = (((float) currentValue) / 1000) + 1;
		newPresetValue = (float) RoundingUtil.round(newPresetValue, 3);

		panel.effect.setVibratoDepthLeft(newPresetValue, false);
		panel.updateData();
	}
}

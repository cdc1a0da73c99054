/*
 * Swing action that reads the right depth slider, steps it up by ten within 0..200, passes
 * value/10 rounded to one decimal to the effect's setTremoloRateRight, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoRightDepthUp10Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoRightDepthUp10Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.rightDepthSlider.getValue();
		currentValue = currentValue + 10;
		int newValue = ((int) Math.min(200.0F, Math.max(currentValue, 0.0F)));

		// For example, slider 60 becomes 70, giving 7.0.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 10), 1);

		panel.effect.setTremoloRateRight(newPresetValue, false);
		panel.updateData();
	}
}

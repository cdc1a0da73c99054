/*
 * Swing action that reads the right speed slider, steps it down by one within 0..100, passes
 * value/10 rounded to one decimal to the effect's setTremoloDepthRight, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoRightSpeedDown1Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoRightSpeedDown1Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.rightSpeedSlider.getValue();
		currentValue = currentValue - 1;
		int newValue = ((int) Math.min(100.0F, Math.max(currentValue, 0.0F)));

		// For example, slider 25 becomes 24, giving 2.4.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 10), 1);

		panel.effect.setTremoloDepthRight(newPresetValue, false);
		panel.updateData();
	}
}

/*
 * Swing action that reads the left speed slider, steps it up by five within 0..100, passes
 * value/10 rounded to one decimal to the effect's setTremoloDepthLeft, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VibratoLeftSpeedUp5Action
    extends AbstractAction {
	private VibratoPanel panel;

	VibratoLeftSpeedUp5Action(final VibratoPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.leftSpeedSlider.getValue();
		currentValue = currentValue + 5;
		int newValue = ((int) Math.min(100.0F, Math.max(currentValue, 0.0F)));

		// For example, slider 40 becomes 45, giving 4.5.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 10), 1);

		panel.effect.setTremoloDepthLeft(newPresetValue, false);
		panel.updateData();
	}
}

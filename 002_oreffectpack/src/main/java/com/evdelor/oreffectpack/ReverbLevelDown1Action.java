/*
 * Swing action that reads the reverb level slider, steps it down by one within 0..100, passes
 * value/100 rounded to two decimals to the effect's setEarlyLevel, then calls the panel's
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ReverbLevelDown1Action
    extends AbstractAction {
	private SimpleReverbPanel panel;

	ReverbLevelDown1Action(final SimpleReverbPanel panel) {
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int currentValue = panel.reverbLevelSlider.getValue();
		currentValue = currentValue - 1;
		int newValue = ((int) Math.min(100.0F, Math.max(currentValue, 0.0F)));

		// For example, slider 37 becomes 36, giving 0.36.
		float newPresetValue = (float) RoundingUtil.round((((float) newValue) / 100), 2);

		panel.effect.setEarlyLevel(newPresetValue, false);
		panel.updateData();
	}
}

/*
 * Swing action that moves the exciter frequency slider up 50 positions, clamped to the slider's
 * own bounds, and pushes the matching frequency into the effect. For example, position 500 (about
 * 632.5) becomes 550, which is about 893.4.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterBoostIncrement extends AbstractAction
{
	private AuralExciterPanel panel;

	AuralExciterBoostIncrement(AuralExciterPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		int newValue = this.panel.frequencySlider.getValue() + 50;
		newValue = Math.max(this.panel.frequencySlider.getMinimum(), Math.min(newValue, this.panel.frequencySlider.getMaximum()));
		this.panel.frequencySlider.setValue(newValue);
		// Slider positions 0..1000 map logarithmically onto 20 Hz..20 kHz
		this.panel.effect.setFrequency((float) (20.0 * Math.pow(1000.0, newValue / 1000.0f)), false);
		// Shows the frequency the effect holds after the call, read back, rather than the value
		// computed above.
		this.panel.frequencyField.setText(Double.toString(RoundingUtil.round(this.panel.effect.frequency, 1)));
	}
}

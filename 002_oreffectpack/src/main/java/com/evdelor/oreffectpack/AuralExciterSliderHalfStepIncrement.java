/*
 * Raises the exciter threshold by 50 slider positions, which is 5 dB. The value plus 50 is clamped
 * to the slider's bounds and divided by 10, so -120 gives -7.0 dB. Near the maximum the step comes
 * out shorter.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterSliderHalfStepIncrement extends AbstractAction
{
	private AuralExciterPanel panel;

	AuralExciterSliderHalfStepIncrement(AuralExciterPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		int newValue = this.panel.thresholdSlider.getValue() + 50;
		newValue = Math.max(this.panel.thresholdSlider.getMinimum(), Math.min(newValue, this.panel.thresholdSlider.getMaximum()));
		this.panel.effect.setThresholdDb(newValue / 10.0f, false);
		this.panel.updateData();
	}
}

/*
 * Raises the exciter threshold by one slider position, which is 0.1 dB. The value plus 1 is
 * clamped to the slider's bounds and divided by 10, so -120 gives -11.9 dB. updateData runs
 * afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterSliderFineIncrement extends AbstractAction
{
	private AuralExciterPanel panel;

	AuralExciterSliderFineIncrement(AuralExciterPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		int newValue = this.panel.thresholdSlider.getValue() + 1;
		newValue = Math.max(this.panel.thresholdSlider.getMinimum(), Math.min(newValue, this.panel.thresholdSlider.getMaximum()));
		this.panel.effect.setThresholdDb(newValue / 10.0f, false);
		this.panel.updateData();
	}
}

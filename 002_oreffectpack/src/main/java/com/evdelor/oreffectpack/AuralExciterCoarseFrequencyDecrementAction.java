/*
 * Coarse downward frequency step for the aural exciter panel. It moves the slider 50 positions
 * down, clamped to the slider's own limits, sets the effect frequency from the new position, then
 * shows the effect's frequency rounded to one decimal.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AuralExciterCoarseFrequencyDecrementAction extends AbstractAction
{
	private AuralExciterPanel panel;
	
	AuralExciterCoarseFrequencyDecrementAction(AuralExciterPanel panel)
	{
		if (panel != null)
		{
			this.panel = panel;
		} else
		{
			throw new NullPointerException();
		}
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int sliderIndex = this.panel.frequencySlider.getValue();
		sliderIndex = sliderIndex - 50;
		sliderIndex = Math.max(this.panel.frequencySlider.getMinimum(), Math.min(sliderIndex, this.panel.frequencySlider.getMaximum()));
		this.panel.frequencySlider.setValue(sliderIndex);
		// Exponential map 20·1000^(p/1000). Position 500 gives 20·√1000 ≈ 632.5 Hz, and position
		// 1000 gives 20000 Hz.
		this.panel.effect.setFrequency((float) (20d * Math.pow(1000d, sliderIndex / 1000f)), false);
		this.panel.frequencyField.setText(Double.toString(RoundingUtil.round(this.panel.effect.frequency, 1)));
	}
}

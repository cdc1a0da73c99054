/*
 * Swing action that moves the band-pass low-cutoff slider down one position and passes the
 * log-mapped frequency to the filter as highFrequency. It then repaints the response graph and
 * refreshes the field and the ratio label, which shows highFrequency divided by lowFrequency to
 * two decimals.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BandPassFilterFrequencyDecrement extends AbstractAction
{
	private BandPassFilterPanel panel;

	BandPassFilterFrequencyDecrement(BandPassFilterPanel panel)
	{
		Objects.requireNonNull(panel);
		this.panel = panel;
	}

	@Override public final void actionPerformed(ActionEvent e)
	{
		int newValue = this.panel.lowCutoffSlider.getValue() - 1;
		newValue = Math.max(this.panel.lowCutoffSlider.getMinimum(), Math.min(newValue, this.panel.lowCutoffSlider.getMaximum()));
		this.panel.lowCutoffSlider.setValue(newValue);
		// Slider positions 0..1000 map logarithmically onto 20 Hz..20 kHz
		this.panel.filter.setHighFrequency((float) (20.0 * Math.pow(1000.0, newValue / 1000.0f)), false);
		this.panel.responseGraph.repaint();
		this.panel.lowCutoffField.setText(Double.toString(RoundingUtil.round(this.panel.filter.highFrequency, 1)));
		this.panel.ratioLabel.setText(Float.toString((float) RoundingUtil.round(this.panel.filter.highFrequency / this.panel.filter.lowFrequency, 2)));
		// When linked, the other slider is recomputed from the filter's lowFrequency by inverting
		// the log mapping: 632.5 gives 1000 · ln(31.62) / ln(1000) = 500. The int cast drops any
		// fraction.
		if (this.panel.filter.linked)
		{
			this.panel.highCutoffSlider.setValue((int) (1000.0 * Math.log(this.panel.filter.lowFrequency / 20.0f) / Math.log(1000.0)));
			this.panel.highCutoffField.setText(Double.toString(RoundingUtil.round(this.panel.filter.lowFrequency, 1)));
		}
	}
}

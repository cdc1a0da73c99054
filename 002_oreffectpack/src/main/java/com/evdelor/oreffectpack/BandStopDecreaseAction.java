/*
 * Steps the band-stop panel's lower slider down one position and turns the new position into a
 * frequency, which it stores as the filter's high frequency. It then repaints the response graph
 * and refreshes the lower frequency field and the ratio label. When the filter is linked, it also
 * moves the upper slider and field to the filter's low frequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BandStopDecreaseAction extends AbstractAction
{
	private BandStopFilterPanel panel;

	BandStopDecreaseAction(final BandStopFilterPanel bandStopFilterPanel)
	{
		panel = Objects.requireNonNull(bandStopFilterPanel);
	}

	@Override
	public final void actionPerformed(final ActionEvent anEvent)
	{
		int value;

		value = panel.lowerSlider.getValue();
		value = value - 1;
		// Clamps to the slider's own range, so at the minimum the value stays where it is. For
		// example, position 500 maps to 20 × 1000^0.5, about 632 Hz.
		value = Math.max(panel.lowerSlider.getMinimum(), Math.min(value, panel.lowerSlider.getMaximum()));

		panel.lowerSlider.setValue(value);

		// slider positions map logarithmically onto 20 Hz .. 20 kHz
		panel.filter.setHighFrequency((float)(20.0 * Math.pow(1000.0, value / 1000.0f)), false);
		panel.responseGraph.repaint();

		panel.lowerFreqField.setText(Double.toString(RoundingUtil.round(panel.filter.highFrequency, 1)));
		// The label shows highFrequency divided by lowFrequency, rounded to two places.
		panel.qLabel.setText(Float.toString((float)RoundingUtil.round(panel.filter.highFrequency / panel.filter.lowFrequency, 2)));

		if (panel.filter.linked == true)
		{
			// Inverts the slider mapping as position = 1000·ln(f/20)/ln(1000), truncated to int.
			// For example, 200 Hz gives 333.
			panel.upperSlider.setValue((int)(1000.0 * Math.log(panel.filter.lowFrequency / 20.0f) / Math.log(1000.0)));
			panel.upperFreqField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency, 1)));
		}
	}
}

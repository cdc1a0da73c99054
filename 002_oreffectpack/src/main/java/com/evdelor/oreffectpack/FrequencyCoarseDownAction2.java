/*
 * Moves lowCutoffSlider down fifty positions and sets the filter's high frequency from it. It then
 * refreshes the graph, the field and the ratio label. When the filter is linked, it resyncs
 * highCutoffSlider and its field from the filter's low frequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to move the upper pass frequency down a large amount
 * 
 */
final class FrequencyCoarseDownAction2 extends AbstractAction{


		private BandPassFilterPanel panel;

		FrequencyCoarseDownAction2(BandPassFilterPanel theP)
		{
			super();
			Objects.requireNonNull(theP);
			panel = theP;
		}
		@Override
		public final void actionPerformed(ActionEvent theEvent) {
        int lvocurrent = panel.lowCutoffSlider.getValue();
        // Fifty positions is a factor of about 1.41: position 500 (about 632.5) drops to 450
        // (about 447.7).
        lvocurrent = lvocurrent - 50;
        // Near the bottom, the clamp stops at the slider minimum instead of overshooting it.
        lvocurrent = Math.max(panel.lowCutoffSlider.getMinimum(), Math.min(lvocurrent, panel.lowCutoffSlider.getMaximum()));
        panel.lowCutoffSlider.setValue(lvocurrent);
        panel.filter.setHighFrequency((float)(20.0 * Math.pow(1000.0, (float) lvocurrent / 1000.0f)), false);
        panel.responseGraph.repaint();
        panel.lowCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.highFrequency, 1)));
        // The ratio is read back from the filter after the change, as high over low rounded to two
        // decimals.
        panel.ratioLabel.setText(Float.toString((float) RoundingUtil.round(panel.filter.highFrequency / panel.filter.lowFrequency, 2)));
        if (panel.filter.linked) {
        	// Inverts 20 * 1000^(p/1000) to get a position from the filter's low frequency; the
        	// int cast truncates.
        	panel.highCutoffSlider.setValue((int) (1000.0 * Math.log(panel.filter.lowFrequency / 20.0f) / Math.log(1000.0)));
        	panel.highCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency, 1)));
		 }
       
    }
}

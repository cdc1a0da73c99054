/*
 * Moves lowCutoffSlider up fifty positions and sets the filter's high frequency from it. It then
 * refreshes the graph, the field and the ratio label. When the filter is linked, it resyncs
 * highCutoffSlider and its field from the filter's low frequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to move the upper pass frequency up a large amount
 * 
 */
final class FrequencyCoarseUpAction2 extends AbstractAction{

		private BandPassFilterPanel panel;
		
		FrequencyCoarseUpAction2(BandPassFilterPanel theP)
		{
			super();
			Objects.requireNonNull(theP);
			panel = theP;
		}
		@Override
		public final void actionPerformed(ActionEvent theEvent) {
        // Define the direction of the movement
        int lvocurrent = panel.lowCutoffSlider.getValue();
        lvocurrent = lvocurrent + 50;
        // Near the top, for example at 980, the clamp holds the value at the slider maximum rather
        // than going past it.
        lvocurrent = Math.max(panel.lowCutoffSlider.getMinimum(), Math.min(lvocurrent, panel.lowCutoffSlider.getMaximum()));
        panel.lowCutoffSlider.setValue(lvocurrent);
        // Maps the position logarithmically; going from 500 to 550 moves the frequency from about
        // 632.5 to about 893.4.
        panel.filter.setHighFrequency((float)(20.0 * Math.pow(1000.0, (float) lvocurrent / 1000.0f)), false);
        panel.responseGraph.repaint();
        panel.lowCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.highFrequency, 1)));
        // The ratio comes from the filter's stored frequencies, so any adjustment made inside
        // setHighFrequency is reflected; for example, 893.4 over 446.7 shows 2.0.
        panel.ratioLabel.setText(Float.toString((float) RoundingUtil.round(panel.filter.highFrequency / panel.filter.lowFrequency, 2)));
        if (panel.filter.linked) {
        	// Inverts the position mapping for the filter's low frequency; the int cast drops any
        	// fraction.
        	panel.highCutoffSlider.setValue((int) (1000.0 * Math.log(panel.filter.lowFrequency / 20.0f) / Math.log(1000.0)));
        	panel.highCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency, 1)));
		 }
       
    }
}

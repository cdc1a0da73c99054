/*
 * Steps lowCutoffSlider up one position and sets the filter's high frequency from it. It then
 * refreshes the graph, the field and the ratio label. When the filter is linked, it resyncs
 * highCutoffSlider and its field from the filter's low frequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to move the upper pass frequency up a small amount
 * 
 */
final class FrequencyNudgeUpAction extends AbstractAction{

		private BandPassFilterPanel panel;
	
		FrequencyNudgeUpAction(BandPassFilterPanel theP)
		{
			super();
			Objects.requireNonNull(theP);
			panel = theP;
		}
		@Override
		public final void actionPerformed(ActionEvent theEvent) {
        // Define the direction of the movement
        int lvocurrent = panel.lowCutoffSlider.getValue();
        lvocurrent = lvocurrent + 1;
        // The clamp keeps a nudge at the slider maximum from leaving the slider's range.
        lvocurrent = Math.max(panel.lowCutoffSlider.getMinimum(), Math.min(lvocurrent, panel.lowCutoffSlider.getMaximum()));
        panel.lowCutoffSlider.setValue(lvocurrent);
        // One position multiplies the frequency by about 1.0069; for example, 632.5 becomes about
        // 636.9.
        panel.filter.setHighFrequency((float)(20.0 * Math.pow(1000.0, (float) lvocurrent / 1000.0f)), false);
        panel.responseGraph.repaint();
        panel.lowCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.highFrequency, 1)));
        // The ratio is high frequency over low frequency, rounded to two decimals and shown as a
        // float.
        panel.ratioLabel.setText(Float.toString((float) RoundingUtil.round(panel.filter.highFrequency / panel.filter.lowFrequency, 2)));
        if (panel.filter.linked) {
        	// Converts the filter's low frequency back to a slider position with the inverse log
        	// mapping, truncated to int.
        	panel.highCutoffSlider.setValue((int) (1000.0 * Math.log(panel.filter.lowFrequency / 20.0f) / Math.log(1000.0)));
        	panel.highCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency, 1)));
		 }
       
    }
}

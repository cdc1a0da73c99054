/*
 * Steps highCutoffSlider up one position and sets the filter's low frequency from it. It then
 * refreshes the graph, the cutoff field and the ratio label from the filter. When the filter is
 * linked, it also resyncs lowCutoffSlider and its field and records the undo value.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to move the lower pass frequency up a small amount
 * 
 */
final class BandwidthNudgeUpAction extends AbstractAction{

	private BandPassFilterPanel panel;
	
	BandwidthNudgeUpAction(BandPassFilterPanel theP)
	{
		super();
		Objects.requireNonNull(theP);
		panel = theP;			
	}	
	@Override
	public final void actionPerformed(ActionEvent theEvent) {
 
		int position = panel.highCutoffSlider.getValue();
		position = position + 1;
    	// At the slider maximum the clamp absorbs the step, so the value stays put.
    	position = Math.max(panel.highCutoffSlider.getMinimum(), Math.min(position, panel.highCutoffSlider.getMaximum()));
    	panel.highCutoffSlider.setValue(position);
        // One position is a factor of 1000^(1/1000), about 1.0069, so each nudge raises the
        // frequency by roughly 0.7 percent.
        panel.filter.setLowFrequency((float)(20.0 * Math.pow(1000.0, (float) position / 1000.0f)), false);
        panel.responseGraph.repaint();
        panel.highCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency, 1)));
        panel.ratioLabel.setText(Float.toString((float) RoundingUtil.round(panel.filter.highFrequency / panel.filter.lowFrequency, 2)));
        if (panel.filter.linked) {
        	// Recomputes the other slider from highFrequency by inverting the mapping; the int
        	// cast drops the fraction.
        	panel.lowCutoffSlider.setValue((int) (1000.0 * Math.log(panel.filter.highFrequency / 20.0f) / Math.log(1000.0)));
            panel.lowCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.highFrequency, 1)));
            // The undo value is recorded only on the linked path, after the other frequency has
            // been re-read.
            panel.filter.setUndoHigh(panel.filter.highFrequency);
		 }
       
        
    }
	
}

/*
 * Steps highCutoffSlider down one position and sets the filter's low frequency from it. It then
 * refreshes the graph, the cutoff field and the ratio label from the filter. When the filter is
 * linked, it also resyncs lowCutoffSlider and its field and records the undo value.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Action to move the lower pass frequency down a small amount
 * 
 */
final class BandwidthNudgeDownAction extends AbstractAction{

	/**
	 * Panel whose sliders, fields, graph and filter this action reads and writes; it is set once
	 * in the constructor and must be non-null.
	 */
	private BandPassFilterPanel panel;
	
	BandwidthNudgeDownAction(BandPassFilterPanel theP)
	{
		super();
		Objects.requireNonNull(theP);
		panel = theP;			
	}	
	@Override
	public final void actionPerformed(ActionEvent theEvent) {
 
		int position = panel.highCutoffSlider.getValue();
		position = position - 1;
    	// Clamping keeps a step from the slider minimum at the minimum.
    	position = Math.max(panel.highCutoffSlider.getMinimum(), Math.min(position, panel.highCutoffSlider.getMaximum()));
    	panel.highCutoffSlider.setValue(position);
        // Positions map logarithmically: position 0 gives 20, 500 gives about 632.5, and 1000
        // gives 20000.
        panel.filter.setLowFrequency((float)(20.0 * Math.pow(1000.0, (float) position / 1000.0f)), false);
        panel.responseGraph.repaint();
        panel.highCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency, 1)));
        // The label shows high frequency divided by low frequency, rounded to two decimals.
        panel.ratioLabel.setText(Float.toString((float) RoundingUtil.round(panel.filter.highFrequency / panel.filter.lowFrequency, 2)));
        if (panel.filter.linked) {
        	// Inverts the position mapping from the filter's high frequency; the int cast drops
        	// any fraction.
        	panel.lowCutoffSlider.setValue((int) (1000.0 * Math.log(panel.filter.highFrequency / 20.0f) / Math.log(1000.0)));
            panel.lowCutoffField.setText(Double.toString(RoundingUtil.round(panel.filter.highFrequency, 1)));
            panel.filter.setUndoHigh(panel.filter.highFrequency);
		 }
       
        
    }
	
}

/*
 * Moves the band-stop upper slider 50 steps up, clamped to its range, and sets the filter's low
 * frequency to 20 * 1000^(v/1000). It then refreshes the graph, the frequency field and the
 * high/low ratio label. If the filter is linked, the lower slider, the lower field and the stored
 * high frequency follow the filter's current high frequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BandStopCoarseUpAction extends AbstractAction {
    
  private BandStopFilterPanel panel;  
  	
  BandStopCoarseUpAction(BandStopFilterPanel iPanel) {
    panel = Objects.requireNonNull(iPanel);
  }
  	
  public final void actionPerformed(ActionEvent ae) {
  	int savedSliderValue = panel.upperSlider.getValue();
  	
   	// Adding 50 multiplies the frequency by about 1.41: v = 500 gives about 632 Hz and v = 550
   	// about 893 Hz.
   	savedSliderValue += 50;
   
   	// At the slider's maximum the value stays put, but the filter and display are still set again
   	// from it.
   	savedSliderValue = Math.max(panel.upperSlider.getMinimum(), 
   	  	                            Math.min(savedSliderValue, 
   	  	         	                  panel.upperSlider.getMaximum()));   	                	          	         
  
   	panel.upperSlider.setValue(savedSliderValue); 	
   
		// the 1000.0 and 20.0 numbers are hard-coded
		panel.filter.setLowFrequency
		  ((float)(20.0 * (Math.pow(1000.0,savedSliderValue / 1000.0f))),false);
		panel.responseGraph.repaint();
		panel.upperFreqField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency,1)));
		panel.qLabel.setText(Float.toString((float)RoundingUtil.round(
		    	panel.filter.highFrequency / panel.filter.lowFrequency,2)));
		
		if(panel.filter.linked) {
			panel.lowerSlider.setValue((int)(1000.0 * Math.log(panel.filter.highFrequency / 20.0f) 
	      	                                        / Math.log(1000.0))); 
			panel.lowerFreqField.setText(Double.toString(RoundingUtil.
	  		           round(panel.filter.highFrequency,1)));
			panel.filter.setStoredHighFrequency(panel.filter.highFrequency);
		}
  	
  }  
  
}

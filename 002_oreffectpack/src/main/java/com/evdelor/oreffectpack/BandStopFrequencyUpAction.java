package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

//action to increase the frequency by one slider step
final class BandStopFrequencyUpAction extends AbstractAction {
  //top level class reference
  private BandStopFilterPanel p;
  
  //constructor
  BandStopFrequencyUpAction(BandStopFilterPanel src) {
    super();
    Objects.requireNonNull(src);
    p = src;
  }
  
  public final void actionPerformed(ActionEvent ae) {
    //increase the value by 1, up to the slider maximum
    int v = p.lowerSlider.getValue();
    v++;
    //scale the slider value logarithmically to get the current frequency
    int value = Math.max(p.lowerSlider.getMinimum(), Math.min(v, p.lowerSlider.getMaximum()));
    p.lowerSlider.setValue(value);
    // The slider runs on a log scale, frequency = 20*1000^(v/1000), for example 500 gives about
    // 632 Hz and 1000 gives 20000 Hz.
    p.filter.setHighFrequency((float)(20.0*Math.pow(1000, value/1000.0f)), false);
    p.responseGraph.repaint();
    p.lowerFreqField.setText(Double.toString(RoundingUtil.round(p.filter.highFrequency, 1)));
    //update the Q value
    p.qLabel.setText(Float.toString((float)RoundingUtil.round(p.filter.highFrequency/p.filter.lowFrequency, 2)));
    //if the frequencies are linked, update the other slider and field
    if(p.filter.linked) {
      // The inverse of the slider mapping, for example 632 Hz gives 500.
      p.upperSlider.setValue((int)(1000.0*Math.log(p.filter.lowFrequency/20.0f)/Math.log(1000.0)));
      p.upperFreqField.setText(Double.toString(RoundingUtil.round(p.filter.lowFrequency, 1)));
    }
  }
}

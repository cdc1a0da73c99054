package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Moves the upper slider one step down, about 0.7 percent in frequency, and sets the filter's low
 * frequency from it.
 */
final class UpperFieldDownAction extends AbstractAction {

  private BandStopFilterPanel panel;

  UpperFieldDownAction(BandStopFilterPanel iPanel) {
    panel = Objects.requireNonNull(iPanel);
  }

  public final void actionPerformed(ActionEvent ae) {
    int savedSliderValue = panel.upperSlider.getValue();

    savedSliderValue--;

    // Clamps to the slider's limits, so at the bottom end the step has no effect.
    savedSliderValue = Math.max(panel.upperSlider.getMinimum(),
        Math.min(savedSliderValue, panel.upperSlider.getMaximum()));

    panel.upperSlider.setValue(savedSliderValue);

    // the 1000.0 and 20.0 numbers are hard-coded

    panel.filter.setLowFrequency
        ((float)(20.0 * (Math.pow(1000.0,savedSliderValue / 1000.0f))),false);
    panel.responseGraph.repaint();

    panel.upperFreqField.setText(Double.toString(RoundingUtil.round(panel.filter.lowFrequency,1)));
    // The label shows the ratio of the high to the low frequency, rounded to two places.
    panel.qLabel.setText(Float.toString((float)RoundingUtil.round(
        panel.filter.highFrequency / panel.filter.lowFrequency,2)));

    // When the frequencies are linked, the lower slider and field follow the high frequency,
    // and the stored high frequency is updated.
    if(panel.filter.linked) {
      panel.lowerSlider.setValue((int)(1000.0 * Math.log(panel.filter.highFrequency / 20.0f)
          / Math.log(1000.0)));
      panel.lowerFreqField.setText(Double.toString(RoundingUtil.
          round(panel.filter.highFrequency,1)));
      panel.filter.setStoredHighFrequency(panel.filter.highFrequency);
    }
  }
}

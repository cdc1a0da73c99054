/*
 * Action that moves the notch filter's center-frequency slider (slider 1) down by 50 units. It
 * applies the matching frequency to the filter, repaints the curve, and refreshes the center field
 * and the center/width ratio label. When the filter is linked, it reads width and bandwidth back
 * from the filter and brings their sliders, fields and previews in line.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FirstFrequencyCoarseDownAction extends AbstractAction {

  private NotchFilterPanel panel;

  FirstFrequencyCoarseDownAction(NotchFilterPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Clamped to the slider's own minimum and maximum, so repeated presses stop at the end of its
    // range.
    int dValue = this.panel.frequencySlider1.getValue() - 50;
    dValue = Math.max(this.panel.frequencySlider1.getMinimum(),
        Math.min(dValue, this.panel.frequencySlider1.getMaximum()));
    this.panel.frequencySlider1.setValue(dValue);
    // Slider units are logarithmic: v maps to 20·1000^(v/1000) Hz, so 0 is 20 Hz, 500 about 632 Hz
    // and 1000 is 20 kHz. A 50-unit step scales the frequency by about 1.41.
    this.panel.filter.setCenterFrequency(
        (float) (20.0 * Math.pow(1000.0, dValue / 1000.0f)), false);
    this.panel.curvePanel.repaint();
    this.panel.frequencyField1.setText(
        Double.toString(RoundingUtil.round(panel.filter.centerFrequency, 1)));
    this.panel.ratioLabel.setText(Float.toString((float) RoundingUtil
        .round(panel.filter.centerFrequency / panel.filter.width, 2)));
    if (panel.filter.linked) {
      this.panel.frequencySlider3.setValue((int) (1000.0
          * Math.log(panel.filter.width / 20.0f) / Math.log(1000.0)));
      this.panel.frequencyField3.setText(
          Double.toString(RoundingUtil.round(panel.filter.width, 1)));
      this.panel.filter.setWidthPreview(panel.filter.width);
      this.panel.frequencySlider2.setValue((int) (1000.0
          * Math.log(panel.filter.bandwidth / 20.0f) / Math.log(1000.0)));
      this.panel.frequencyField2.setText(
          Double.toString(RoundingUtil.round(panel.filter.bandwidth, 1)));
      this.panel.filter.setBandwidthPreview(panel.filter.bandwidth);
    }
  }
}

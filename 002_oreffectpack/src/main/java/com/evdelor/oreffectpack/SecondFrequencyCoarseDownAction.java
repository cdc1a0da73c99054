/*
 * Action that moves the notch filter's bandwidth slider (slider 2) down by 50 units. It applies
 * the corresponding bandwidth to the filter, repaints the curve, and refreshes the bandwidth field
 * and the center/width ratio label. If the filter is linked, width and center frequency are read
 * back and their sliders, fields and previews are updated to match.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SecondFrequencyCoarseDownAction extends AbstractAction {

  private NotchFilterPanel panel;

  SecondFrequencyCoarseDownAction(NotchFilterPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Clamped to the slider's own range, so presses at the minimum leave it there.
    int dValue = this.panel.frequencySlider2.getValue() - 50;
    dValue = Math.max(this.panel.frequencySlider2.getMinimum(),
        Math.min(dValue, this.panel.frequencySlider2.getMaximum()));
    this.panel.frequencySlider2.setValue(dValue);
    this.panel.filter.setBandwidth(
        (float) (20.0 * Math.pow(1000.0, dValue / 1000.0f)), false);
    this.panel.curvePanel.repaint();
    this.panel.frequencyField2.setText(
        Double.toString(RoundingUtil.round(panel.filter.bandwidth, 1)));
    this.panel.ratioLabel.setText(Float.toString((float) RoundingUtil
        .round(panel.filter.centerFrequency / panel.filter.width, 2)));
    if (panel.filter.linked) {
      this.panel.frequencySlider3.setValue((int) (1000.0
          * Math.log(panel.filter.width / 20.0f) / Math.log(1000.0)));
      this.panel.frequencyField3.setText(
          Double.toString(RoundingUtil.round(panel.filter.width, 1)));
      this.panel.filter.setWidthPreview(panel.filter.width);
      this.panel.frequencySlider1.setValue((int) (1000.0
          * Math.log(panel.filter.centerFrequency / 20.0f) / Math.log(1000.0)));
      this.panel.frequencyField1.setText(
          Double.toString(RoundingUtil.round(panel.filter.centerFrequency, 1)));
      this.panel.filter.setCenterFrequencyPreview(panel.filter.centerFrequency);
    }
  }
}

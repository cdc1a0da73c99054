/*
 * Action that raises the bandwidth slider (slider 2) by one unit, clamped to its range, and sets
 * the filter's bandwidth from it. It repaints the curve, then updates the bandwidth field and
 * ratio label. For a linked filter, width and center frequency are re-read and their sliders,
 * fields and previews are updated to match.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class SecondFrequencyFineUpAction extends AbstractAction {

  private NotchFilterPanel panel;

  SecondFrequencyFineUpAction(NotchFilterPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // One unit up multiplies the bandwidth by about 1.007; slider 1000 stays put as the clamp
    // holds it at the maximum if that is the range.
    int uValue = this.panel.frequencySlider2.getValue() + 1;
    uValue = Math.max(this.panel.frequencySlider2.getMinimum(),
        Math.min(uValue, this.panel.frequencySlider2.getMaximum()));
    this.panel.frequencySlider2.setValue(uValue);
    this.panel.filter.setBandwidth(
        (float) (20.0 * Math.pow(1000.0, uValue / 1000.0f)), false);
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
      // Slider position is recomputed from the filter's center frequency with v =
      // 1000·ln(Hz/20)/ln(1000); 20 kHz gives 1000.
      this.panel.frequencySlider1.setValue((int) (1000.0
          * Math.log(panel.filter.centerFrequency / 20.0f) / Math.log(1000.0)));
      this.panel.frequencyField1.setText(
          Double.toString(RoundingUtil.round(panel.filter.centerFrequency, 1)));
      this.panel.filter.setCenterFrequencyPreview(panel.filter.centerFrequency);
    }
  }
}

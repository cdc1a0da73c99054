/*
 * Action that moves the center-frequency slider (slider 1) up by 50 units, clamped to its range,
 * and sets the filter's center frequency from it. It then repaints the curve and updates the
 * center field and ratio label. If the filter is linked, width and bandwidth are re-read and their
 * controls and previews follow.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FirstFrequencyCoarseUpAction extends AbstractAction {

  private NotchFilterPanel panel;

  FirstFrequencyCoarseUpAction(NotchFilterPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    int uValue = this.panel.frequencySlider1.getValue() + 50;
    uValue = Math.max(this.panel.frequencySlider1.getMinimum(),
        Math.min(uValue, this.panel.frequencySlider1.getMaximum()));
    this.panel.frequencySlider1.setValue(uValue);
    // A 50-unit step multiplies the frequency by 1000^0.05, about 1.41; slider 500 gives about 632
    // Hz.
    this.panel.filter.setCenterFrequency(
        (float) (20.0 * Math.pow(1000.0, uValue / 1000.0f)), false);
    this.panel.curvePanel.repaint();
    this.panel.frequencyField1.setText(
        Double.toString(RoundingUtil.round(panel.filter.centerFrequency, 1)));
    this.panel.ratioLabel.setText(Float.toString((float) RoundingUtil
        .round(panel.filter.centerFrequency / panel.filter.width, 2)));
    if (panel.filter.linked) {
      // Inverse of the slider mapping: v = 1000·ln(Hz/20)/ln(1000), so a 200 Hz width puts slider
      // 3 at 333.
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

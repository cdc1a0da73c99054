/*
 * Action that lowers the notch width slider (slider 3) by one unit within its range and applies
 * the matching width to the filter. It repaints the curve and refreshes the width field and the
 * center/width ratio label. If the filter is linked, center frequency and bandwidth are read back
 * and their sliders, fields and previews are brought into agreement.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ThirdFrequencyFineDownAction extends AbstractAction {

  private NotchFilterPanel panel;

  ThirdFrequencyFineDownAction(NotchFilterPanel panel) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Clamped to the slider's range, so a slider at its minimum stays there.
    int dValue = this.panel.frequencySlider3.getValue() - 1;
    dValue = Math.max(this.panel.frequencySlider3.getMinimum(),
        Math.min(dValue, this.panel.frequencySlider3.getMaximum()));
    this.panel.frequencySlider3.setValue(dValue);
    this.panel.filter.setWidth(
        (float) (20.0 * Math.pow(1000.0, dValue / 1000.0f)), false);
    this.panel.curvePanel.repaint();
    this.panel.frequencyField3.setText(
        Double.toString(RoundingUtil.round(panel.filter.width, 1)));
    // Recomputed because the width changed; a center of 1000 Hz over a width of 200 Hz reads 5.0.
    this.panel.ratioLabel.setText(Float.toString((float) RoundingUtil
        .round(panel.filter.centerFrequency / panel.filter.width, 2)));
    if (panel.filter.linked) {
      this.panel.frequencySlider1.setValue((int) (1000.0
          * Math.log(panel.filter.centerFrequency / 20.0f) / Math.log(1000.0)));
      this.panel.frequencyField1.setText(
          Double.toString(RoundingUtil.round(panel.filter.centerFrequency, 1)));
      this.panel.filter.setCenterFrequencyPreview(panel.filter.centerFrequency);
      this.panel.frequencySlider2.setValue((int) (1000.0
          * Math.log(panel.filter.bandwidth / 20.0f) / Math.log(1000.0)));
      this.panel.frequencyField2.setText(
          Double.toString(RoundingUtil.round(panel.filter.bandwidth, 1)));
      this.panel.filter.setBandwidthPreview(panel.filter.bandwidth);
    }
  }
}

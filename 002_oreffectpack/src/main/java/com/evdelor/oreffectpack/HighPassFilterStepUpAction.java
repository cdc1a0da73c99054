package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighPassFilterStepUpAction extends AbstractAction {

  private HighPassFilterPanel panel;

  HighPassFilterStepUpAction(HighPassFilterPanel panelArg) {
    super();
    Objects.requireNonNull(panelArg);
    panel = panelArg;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Moves the cutoff slider one step up, clamped to the slider's own range, before the
    // filter is set from it.
    int i = panel.frequencySlider.getValue();
    i++;
    i = Math.max(panel.frequencySlider.getMinimum(), Math.min(i, panel.frequencySlider.getMaximum()));
    panel.frequencySlider.setValue(i);
    // Same curve as the panel's slider: 20 * 1000^(i/1000), so one step near the top
    // changes the cutoff by far more hertz than near the bottom.
    panel.filter.setCutoff((float) (20.0 * Math.pow(1000.0, i / 1000f)), false);
    panel.curvePanel.repaint();
    panel.frequencyField.setText(Double.toString(RoundingUtil.round(panel.filter.cutoff, 1)));
  }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighPassFilterCoarseUpAction extends AbstractAction {

  private HighPassFilterPanel panel;

  HighPassFilterCoarseUpAction(HighPassFilterPanel panelArg) {
    super();
    Objects.requireNonNull(panelArg);
    panel = panelArg;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Coarse step of 50 slider units upward; clamping to the slider's own limits keeps the
    // cutoff within the mapped range.
    int i = panel.frequencySlider.getValue();
    i += 50;
    i = Math.max(panel.frequencySlider.getMinimum(), Math.min(i, panel.frequencySlider.getMaximum()));
    panel.frequencySlider.setValue(i);
    // Each press multiplies the cutoff by about 1.41 (1000^0.05), and the clamp keeps it at
    // 20000 or below.
    panel.filter.setCutoff((float) (20.0 * Math.pow(1000.0, i / 1000f)), false);
    panel.curvePanel.repaint();
    panel.frequencyField.setText(Double.toString(RoundingUtil.round(panel.filter.cutoff, 1)));
  }
}

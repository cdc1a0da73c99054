package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Moves the cutoff slider by a number of units, clamped to the slider's own range, and sets the
 * filter from that position; the arrow and page keys of the frequency field are bound to its
 * subclasses.
 */
abstract class HighPassFilterStepAction extends AbstractAction {

  private HighPassFilterPanel panel;
  private int step;

  HighPassFilterStepAction(HighPassFilterPanel panelArg, int stepArg) {
    super();
    Objects.requireNonNull(panelArg);
    panel = panelArg;
    step = stepArg;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    int i = panel.frequencySlider.getValue();
    i += step;
    i = Math.max(panel.frequencySlider.getMinimum(), Math.min(i, panel.frequencySlider.getMaximum()));
    panel.frequencySlider.setValue(i);
    // Slider position maps logarithmically onto cutoff: 20 * 1000^(i/1000), so i = 0 gives 20,
    // i = 500 about 632.5, and i = 1000 gives 20000.
    panel.filter.setCutoff((float) (20.0 * Math.pow(1000.0, i / 1000f)), false);
    panel.curvePanel.repaint();
    panel.frequencyField.setText(Double.toString(RoundingUtil.round(panel.filter.cutoff, 1)));
  }
}

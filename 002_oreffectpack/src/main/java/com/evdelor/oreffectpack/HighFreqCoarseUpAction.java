/*
 * Steps the upper crossover slider up 10 units, clamped to the slider's own range, and derives the
 * high crossover from it on an exponential scale; the text field shows the effect's value rounded
 * to one decimal.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighFreqCoarseUpAction extends AbstractAction {
  private ControlPanel controls;

  HighFreqCoarseUpAction(ControlPanel controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final int val = controls.upperFreqSlider.getValue() + 10;
    final int boundedVal = Math.min(controls.upperFreqSlider.getMaximum(), Math.max(val, controls.upperFreqSlider.getMinimum()));
    // Position v maps to 500 * 20^(v/1000): v=0 gives 500.0, v=500 about 2236.1, v=1000 gives
    // 10000.0.
    controls.panel.effect.setHighCrossover((float)(500 * Math.pow(20.0F, boundedVal / 1000.0F)), false);
    controls.upperFreqSlider.setValue(boundedVal);
    controls.upperFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.highCrossover, 1)));
    // Keeps a gap of at least 100 by moving the low crossover, never the high one, then
    // re-deriving the lower slider by inverting the 300-based scale.
    if (controls.panel.effect.lowCrossover > controls.panel.effect.highCrossover - 100.0F) {
      controls.panel.effect.setLowCrossover(controls.panel.effect.highCrossover - 100.0F, false);
      controls.lowerFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.lowCrossover, 1)));
      controls.lowerFreqSlider.setValue((int)(1000.0F * Math.log(controls.panel.effect.lowCrossover / 300.0F) / Math.log(20.0F)));
    }
    controls.updateTabTitles();
  }
}

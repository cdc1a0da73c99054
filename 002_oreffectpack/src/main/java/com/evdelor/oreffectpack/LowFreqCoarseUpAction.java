/*
 * Steps the lower crossover slider up 10 units, clamps it to the slider's minimum and maximum, and
 * derives the low crossover on a 300-based exponential scale before syncing the slider and a
 * one-decimal text field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowFreqCoarseUpAction extends AbstractAction {
  private ControlPanel controls;

  LowFreqCoarseUpAction(ControlPanel controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final int val = controls.lowerFreqSlider.getValue() + 10;
    final int boundedVal = Math.min(controls.lowerFreqSlider.getMaximum(), Math.max(val, controls.lowerFreqSlider.getMinimum()));
    controls.panel.effect.setLowCrossover((float) (300 * Math.pow(20.0F, boundedVal / 1000.0F)), false);
    controls.lowerFreqSlider.setValue(boundedVal);
    controls.lowerFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.lowCrossover, 1)));
    // E.g. v=500 gives about 1341.6; with high at 1400 the high crossover becomes about 1441.6 and
    // the upper slider lands near 353 after truncation.
    if (controls.panel.effect.lowCrossover > controls.panel.effect.highCrossover - 100.0F) {
      controls.panel.effect.setHighCrossover(controls.panel.effect.lowCrossover + 100.0F, false);
      controls.upperFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.highCrossover, 1)));
      controls.upperFreqSlider.setValue((int)(1000.0F * Math.log(controls.panel.effect.highCrossover / 500.0F) / Math.log(20.0F)));
    }

    // Tab titles are refreshed only after both crossovers have settled.
    controls.updateTabTitles();
  }
}

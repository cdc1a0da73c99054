/*
 * Steps the upper crossover slider down 10 units, sets the effect's high crossover to 500 *
 * 20^(v/1000) and syncs the slider and text field from it. If the low crossover then lies within
 * 100 of the high one, it is lowered and its controls are recomputed; tab titles are refreshed
 * last.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighFreqCoarseDownAction extends AbstractAction {
  private ControlPanel controls;

  HighFreqCoarseDownAction(ControlPanel controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final int val = controls.upperFreqSlider.getValue() - 10;
    // Bounds come from the slider's own minimum and maximum, not from fixed numbers.
    final int boundedVal = Math.min(controls.upperFreqSlider.getMaximum(), Math.max(val, controls.upperFreqSlider.getMinimum()));
    controls.panel.effect.setHighCrossover((float)(500 * Math.pow(20, boundedVal / 1000.0F)), false);
    controls.upperFreqSlider.setValue(boundedVal);
    controls.upperFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.highCrossover, 1)));
    // E.g. high falls to 500 while low is 450: low becomes 400 and the lower slider gets
    // (int)(1000*ln(400/300)/ln 20) = 96.
    if (controls.panel.effect.lowCrossover > controls.panel.effect.highCrossover - 100.0F) {
      controls.panel.effect.setLowCrossover(controls.panel.effect.highCrossover - 100.0F, false);
      controls.lowerFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.lowCrossover, 1)));
      controls.lowerFreqSlider.setValue((int)(1000.0F * Math.log(controls.panel.effect.lowCrossover / 300.0F) / Math.log(20.0F)));
    }
    controls.updateTabTitles();
  }
}

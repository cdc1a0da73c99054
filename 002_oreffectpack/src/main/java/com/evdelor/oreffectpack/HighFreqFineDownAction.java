/*
 * Moves the upper crossover slider one unit down and applies the same exponential mapping and
 * crossover spacing as the coarse steps. The effect is written before the slider and field, so the
 * field shows the effect's stored highCrossover rounded to one decimal.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighFreqFineDownAction extends AbstractAction {
  private ControlPanel controls;

  HighFreqFineDownAction(ControlPanel controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final int val = controls.upperFreqSlider.getValue() - 1;
    // One unit is a factor of 20^(1/1000), about 0.3% in frequency; e.g. v=500 to 499 moves
    // roughly 2236.1 to 2229.4.
    final int boundedVal = Math.min(controls.upperFreqSlider.getMaximum(), Math.max(val, controls.upperFreqSlider.getMinimum()));
    controls.panel.effect.setHighCrossover((float)(500 * Math.pow(20, boundedVal / 1000.0F)), false);
    controls.upperFreqSlider.setValue(boundedVal);
    controls.upperFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.highCrossover, 1)));
    if (controls.panel.effect.lowCrossover > controls.panel.effect.highCrossover - 100.0F) {
      controls.panel.effect.setLowCrossover(controls.panel.effect.highCrossover - 100.0F, false);
      controls.lowerFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.lowCrossover, 1)));
      // The (int) cast drops the fraction, so the lower slider position only approximates the
      // stored low crossover.
      controls.lowerFreqSlider.setValue((int)(1000.0F * Math.log(controls.panel.effect.lowCrossover / 300.0F) / Math.log(20.0F)));
    }
    controls.updateTabTitles();
  }
}

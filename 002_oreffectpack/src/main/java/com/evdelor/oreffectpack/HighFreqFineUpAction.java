/*
 * Moves the upper crossover slider one unit up within the slider's range, sets the high crossover
 * from 500 * 20^(v/1000), and mirrors it into the slider and a one-decimal text field before
 * checking the spacing to the low crossover.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class HighFreqFineUpAction extends AbstractAction {
  private ControlPanel controls;

  HighFreqFineUpAction(ControlPanel controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final int val = controls.upperFreqSlider.getValue() + 1;
    // At the slider maximum the clamp keeps v unchanged, so the effect is set to the same
    // frequency again.
    final int boundedVal = Math.min(controls.upperFreqSlider.getMaximum(), Math.max(val, controls.upperFreqSlider.getMinimum()));
    controls.panel.effect.setHighCrossover((float)(500 * Math.pow(20.0F, boundedVal / 1000.0F)), false);
    controls.upperFreqSlider.setValue(boundedVal);
    controls.upperFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.highCrossover, 1)));
    // When the low crossover exceeds high - 100, it is set to exactly high - 100; e.g. a high of
    // 2000 pulls a low of 1950 down to 1900.
    if (controls.panel.effect.lowCrossover > controls.panel.effect.highCrossover - 100.0F) {
      controls.panel.effect.setLowCrossover(controls.panel.effect.highCrossover - 100.0F, false);
      controls.lowerFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.lowCrossover, 1)));
      controls.lowerFreqSlider.setValue((int)(1000.0F * Math.log(controls.panel.effect.lowCrossover / 300.0F) / Math.log(20.0F)));
    }
    // Runs on every press, whether or not the low crossover moved.
    controls.updateTabTitles();
  }
}

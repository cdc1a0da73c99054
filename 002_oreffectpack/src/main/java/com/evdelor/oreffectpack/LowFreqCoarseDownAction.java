/*
 * Steps the lower crossover slider down 10 units within the slider's range and sets the effect's
 * low crossover to 300 * 20^(v/1000), e.g. v=0 gives 300.0 and v=1000 gives 6000.0. The lower
 * slider and field follow; if the low crossover then lies within 100 of the high one, the high one
 * is pushed up and its controls are rederived.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LowFreqCoarseDownAction extends AbstractAction {
  private ControlPanel controls;

  LowFreqCoarseDownAction(ControlPanel controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final int val = controls.lowerFreqSlider.getValue() - 10;
    final int boundedVal = Math.min(controls.lowerFreqSlider.getMaximum(), Math.max(val, controls.lowerFreqSlider.getMinimum()));
    controls.panel.effect.setLowCrossover((float)(300 * Math.pow(20.0F, boundedVal / 1000.0F)), false);
    controls.lowerFreqSlider.setValue(boundedVal);
    controls.lowerFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.lowCrossover, 1)));
    // The spacing rule keeps high at least 100 above low; when it is broken, high becomes low +
    // 100 and the upper slider is set by inverting the 500-based scale.
    if (controls.panel.effect.lowCrossover > controls.panel.effect.highCrossover - 100.0F) {
      controls.panel.effect.setHighCrossover(controls.panel.effect.lowCrossover + 100.0F, false);
      controls.upperFreqField.setText(Double.toString(RoundingUtil.round(controls.panel.effect.highCrossover, 1)));
      controls.upperFreqSlider.setValue((int)(1000.0F * Math.log(controls.panel.effect.highCrossover / 500.0F) / Math.log(20.0F)));
    }

    controls.updateTabTitles();
  }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Moves this band's threshold at the selected point by a number of slider units, which are tenths:
 * the threshold field's up key steps by 1 (0.1), its page keys by 20 (2.0).
 */
final class BandThresholdStepAction extends AbstractAction {
  private BandControls controls;
  private int step;

  BandThresholdStepAction(BandControls controls, int step) {
    Objects.requireNonNull(controls);

    this.controls = controls;
    this.step = step;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = controls.thresholdSlider.getValue() + step;
    // Clamped to -500..0 slider units, which is -50.0..0.0 after dividing by 10.
    val = (int) Math.min(0.0F, Math.max(val, -500.0F));
    controls.panel.effect.setThreshold((float) RoundingUtil.round(val / 10.0F, 1), controls.band, controls.selectedPoint,
        false);
    controls.panel.updateData();
  }
}

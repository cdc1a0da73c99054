package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Raises this band's threshold by 0.1 units at the selected point; slider units are tenths.
 */
final class GainFineUpAction extends AbstractAction {
  private BandControls controls;

  GainFineUpAction(BandControls controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = controls.thresholdSlider.getValue() + 1;
    // Clamped to -500..0 slider units, which is -50.0..0.0 after dividing by 10.
    val = (int) Math.min(0.0F, Math.max(val, -500.0F));
    controls.panel.effect.setThreshold((float) RoundingUtil.round(val / 10.0F, 1), controls.band, controls.selectedPoint,
        false);
    controls.panel.updateData();
  }
}

/*
 * Raises one band's release by a single slider unit within 0..2000 and passes it unscaled to
 * setRelease for controls.band.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LevelFineUpAction extends AbstractAction {
  private BandControls controls;

  LevelFineUpAction(BandControls controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = controls.releaseSlider.getValue() + 1;
    // At 2000 the value stays 2000, so further presses re-send the same release.
    val = (int) Math.min(2000.0F, Math.max(val, 0.0F));
    controls.panel.effect.setRelease(val, controls.band, false);
    controls.panel.updateData();
  }
}

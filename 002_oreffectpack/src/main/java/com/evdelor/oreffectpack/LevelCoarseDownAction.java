/*
 * Lowers one band's release by 100 slider units, clamped to 0..2000, and passes the integer
 * straight to setRelease for controls.band.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LevelCoarseDownAction extends AbstractAction {
  private BandControls controls;

  LevelCoarseDownAction(BandControls controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = controls.releaseSlider.getValue() - 100;
    // No scaling or rounding is applied; e.g. slider 60 gives -40, clamped to 0, and 750 gives
    // 650.
    val = (int) Math.min(2000.0F, Math.max(val, 0.0F));
    controls.panel.effect.setRelease(val, controls.band, false);
    controls.panel.updateData();
  }
}

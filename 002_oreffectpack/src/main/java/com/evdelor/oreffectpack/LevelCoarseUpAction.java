/*
 * Raises one band's release by 100 slider units, clamped to 0..2000, and hands the integer to
 * setRelease for controls.band.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class LevelCoarseUpAction extends AbstractAction {
  private BandControls controls;

  LevelCoarseUpAction(BandControls controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = controls.releaseSlider.getValue() + 100;
    // E.g. slider 1950 gives 2050, clamped to 2000.
    val = (int) Math.min(2000.0F, Math.max(val, 0.0F));
    controls.panel.effect.setRelease(val, controls.band, false);
    // The update goes through the owning panel, not through these band controls.
    controls.panel.updateData();
  }
}

/*
 * Raises one band's lookahead by a single slider unit, clamped to 0..10, and passes it unscaled to
 * setLookahead for controls.band.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MixFineUpAction extends AbstractAction {
  private BandControls controls;

  MixFineUpAction(BandControls controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = controls.lookaheadSlider.getValue() + 1;
    // E.g. slider 10 gives 11, clamped to 10.
    val = (int) Math.min(10.0F, Math.max(val, 0.0F));
    controls.panel.effect.setLookahead(val, controls.band, false);
    // Only the effect and the owning panel are touched; the lookahead slider is not set here.
    controls.panel.updateData();
  }
}

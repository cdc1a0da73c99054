/*
 * Lowers one band's lookahead by a single slider unit, clamped to 0..10, and passes the integer
 * unscaled to setLookahead for controls.band.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MixFineDownAction extends AbstractAction {
  private BandControls controls;

  MixFineDownAction(BandControls controls) {
    Objects.requireNonNull(controls);

    this.controls = controls;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = controls.lookaheadSlider.getValue() - 1;
    // E.g. slider 0 gives -1, clamped back to 0; slider 7 gives 6.
    val = (int) Math.min(10.0F, Math.max(val, 0.0F));
    controls.panel.effect.setLookahead(val, controls.band, false);
    controls.panel.updateData();
  }
}

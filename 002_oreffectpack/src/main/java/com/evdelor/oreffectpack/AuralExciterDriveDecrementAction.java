package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Lowers the exciter gain by 5.0 units; slider units are tenths.
 */
final class AuralExciterDriveDecrementAction extends AbstractAction {
  private AuralExciterPanel panel;

  AuralExciterDriveDecrementAction(AuralExciterPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.gainSlider.getValue() - 50;
    // Clamped to -200..200 slider units, which is -20.0..20.0 after dividing by 10.
    val = (int) Math.min(200.0F, Math.max(val, -200.0F));
    panel.effect.setGainDb((float) RoundingUtil.round(val / 10.0F, 1), false);
    panel.updateData();
  }
}

/*
 * Lowers the distortion wet mix by 5 slider units, clamped to 0..100, and stores it as a
 * two-decimal fraction through setWetMix.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionWetMixCoarseDownAction extends AbstractAction {
  private DistortionPanel panel;

  DistortionWetMixCoarseDownAction(DistortionPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.wetMixSlider.getValue() - 5;
    // E.g. slider 20 gives 15, stored as 0.15; slider 2 gives -3, clamped to 0.
    val = (int) Math.min(100.0F, Math.max(val, 0.0F));
    panel.effect.setWetMix((float) RoundingUtil.round(val / 100.0F, 2), false);
    panel.updateData();
  }
}

/*
 * Lowers the distortion dry mix by 5 slider units, clamped to 0..100, and stores it as a
 * two-decimal fraction through setDryMix.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionDryMixCoarseDownAction extends AbstractAction {
  private DistortionPanel panel;

  DistortionDryMixCoarseDownAction(DistortionPanel panel) {
    // A null panel fails here with NullPointerException rather than on the first press.
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.dryMixSlider.getValue() - 5;
    // E.g. slider 42 gives 37, stored as 0.37; anything below 5 ends at 0.
    val = (int) Math.min(100.0F, Math.max(val, 0.0F));
    panel.effect.setDryMix((float) RoundingUtil.round(val / 100.0F, 2), false);
    panel.updateData();
  }
}

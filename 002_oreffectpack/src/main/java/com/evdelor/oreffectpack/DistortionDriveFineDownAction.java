/*
 * Lowers the distortion drive control by one slider unit, clamped to -500..0, and writes val/10,
 * rounded to one decimal, as the effect's threshold.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionDriveFineDownAction extends AbstractAction {
  private DistortionPanel panel;

  DistortionDriveFineDownAction(DistortionPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.inputGainSlider.getValue() - 1;
    // The range is negative: slider 0 gives -1 and -0.1; slider -500 stays at -500, giving -50.0.
    val = (int) Math.min(0.0F, Math.max(val, -500.0F));
    panel.effect.setThreshold((float) RoundingUtil.round(val / 10.0F, 1), false);
    panel.updateData();
  }
}

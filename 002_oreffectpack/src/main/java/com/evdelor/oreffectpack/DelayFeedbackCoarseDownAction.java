/*
 * Lowers the delay feedback value by 50 slider units, clamps it to 0..1000 and writes val/1000,
 * rounded to three decimals, through setRightLevel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackCoarseDownAction extends AbstractAction {
  private DelayPanel panel;

  DelayFeedbackCoarseDownAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.feedbackSlider.getValue() - 50;
    // E.g. slider 30 gives -20, clamped to 0; slider 400 gives 350, stored as 0.35.
    val = (int) Math.min(1000.0F, Math.max(val, 0.0F));
    panel.effect.setRightLevel((float) RoundingUtil.round(val / 1000.0F, 3), false);
    panel.updateData();
  }
}

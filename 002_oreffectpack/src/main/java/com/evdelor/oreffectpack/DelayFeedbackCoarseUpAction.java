/*
 * Raises the delay feedback value by 50 slider units, clamps it to 0..1000 and writes val/1000,
 * rounded to three decimals, through setRightLevel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackCoarseUpAction extends AbstractAction {
  private DelayPanel panel;

  DelayFeedbackCoarseUpAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.feedbackSlider.getValue() + 50;
    // E.g. slider 980 gives 1030, clamped to 1000 and stored as 1.0.
    val = (int) Math.min(1000.0F, Math.max(val, 0.0F));
    panel.effect.setRightLevel((float) RoundingUtil.round(val / 1000.0F, 3), false);
    // Called only after the setter, so the effect already holds the new level.
    panel.updateData();
  }
}

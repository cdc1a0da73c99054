/*
 * Lowers the delay feedback by one slider unit within 0..1000 and passes the result as thousandths
 * to setRightLevel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackFineDownAction extends AbstractAction {
  private DelayPanel panel;

  DelayFeedbackFineDownAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.feedbackSlider.getValue() - 1;
    // E.g. slider 251 gives 250, stored as 0.25; at 0 the value stays 0.
    val = (int) Math.min(1000.0F, Math.max(val, 0.0F));
    panel.effect.setRightLevel((float) RoundingUtil.round(val / 1000.0F, 3), false);
    panel.updateData();
  }
}

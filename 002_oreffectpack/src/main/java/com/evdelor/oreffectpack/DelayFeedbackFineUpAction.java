/*
 * Raises the delay feedback by one slider unit within 0..1000 and passes the result as thousandths
 * to setRightLevel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackFineUpAction extends AbstractAction {
  private DelayPanel panel;

  DelayFeedbackFineUpAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.feedbackSlider.getValue() + 1;
    // At 1000 the clamp holds the value at 1000, so repeated presses keep sending 1.0.
    val = (int) Math.min(1000.0F, Math.max(val, 0.0F));
    panel.effect.setRightLevel((float) RoundingUtil.round(val / 1000.0F, 3), false);
    panel.updateData();
  }
}

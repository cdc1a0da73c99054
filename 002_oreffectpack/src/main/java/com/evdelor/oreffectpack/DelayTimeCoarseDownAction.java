/*
 * Moves the delay time value down 50 slider units, clamped to 0..1000, and stores it as a
 * three-decimal fraction through setLeftLevel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayTimeCoarseDownAction extends AbstractAction {
  private DelayPanel panel;

  DelayTimeCoarseDownAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.timeSlider.getValue() - 50;
    // E.g. slider 520 gives 470 and 0.47; any slider below 50 ends at 0.
    val = (int) Math.min(1000.0F, Math.max(val, 0.0F));
    panel.effect.setLeftLevel((float) RoundingUtil.round(val / 1000.0F, 3), false);
    panel.updateData();
  }
}

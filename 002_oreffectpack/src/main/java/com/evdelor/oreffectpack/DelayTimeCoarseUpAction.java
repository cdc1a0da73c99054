/*
 * Moves the delay time value up 50 slider units, clamped to 0..1000, and stores it as a
 * three-decimal fraction through setLeftLevel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayTimeCoarseUpAction extends AbstractAction {
  private DelayPanel panel;

  DelayTimeCoarseUpAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.timeSlider.getValue() + 50;
    // The slider itself is not moved here; only the effect value changes before updateData.
    val = (int) Math.min(1000.0F, Math.max(val, 0.0F));
    panel.effect.setLeftLevel((float) RoundingUtil.round(val / 1000.0F, 3), false);
    panel.updateData();
  }
}

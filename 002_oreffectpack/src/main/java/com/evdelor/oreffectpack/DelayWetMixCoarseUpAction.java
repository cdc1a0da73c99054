/*
 * Raises the delay wet mix by 5 slider units, clamped to 0..100, and stores val/100 rounded to two
 * decimals through setWetMix.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayWetMixCoarseUpAction extends AbstractAction {
  private DelayPanel panel;

  DelayWetMixCoarseUpAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.wetMixSlider.getValue() + 5;
    // E.g. slider 98 gives 103, clamped to 100, so 1.0.
    val = (int) Math.min(100.0F, Math.max(val, 0.0F));
    panel.effect.setWetMix((float) RoundingUtil.round(val / 100.0F, 2), false);
    panel.updateData();
  }
}

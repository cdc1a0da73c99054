/*
 * Raises the delay wet mix by one slider unit within 0..100 and writes it as a two-decimal
 * fraction through setWetMix.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayWetMixFineUpAction extends AbstractAction {
  private DelayPanel panel;

  DelayWetMixFineUpAction(DelayPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.wetMixSlider.getValue() + 1;
    // Comparing with float bounds promotes val; the int cast is exact because the result is a
    // whole number in range.
    val = (int) Math.min(100.0F, Math.max(val, 0.0F));
    panel.effect.setWetMix((float) RoundingUtil.round(val / 100.0F, 2), false);
    panel.updateData();
  }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserDryMixDecrementAction extends AbstractAction {

  private PhaserPanel panel;

  PhaserDryMixDecrementAction(PhaserPanel panel) {
    super();
    this.panel = Objects.requireNonNull(panel);
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Dry mix is a whole percent 0..100, sent as a fraction rounded to two places; 0 stays
    // 0.0.
    int value = this.panel.dryMixSlider.getValue();
    value--;
    value = (int)Math.min(100.0F, Math.max(value, 0.0F));
    this.panel.effect.setDryMix(
            (float)RoundingUtil.round(value / 100.0F, 2), false);
    this.panel.updateData();
  }
}

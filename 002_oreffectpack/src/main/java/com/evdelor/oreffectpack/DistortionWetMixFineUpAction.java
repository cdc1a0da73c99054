/*
 * Raises the distortion wet mix by one slider unit within 0..100 and passes it to setWetMix as
 * hundredths.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionWetMixFineUpAction extends AbstractAction {
  private DistortionPanel panel;

  DistortionWetMixFineUpAction(DistortionPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.wetMixSlider.getValue() + 1;
    // The slider is read but not moved here; only the effect is changed before updateData.
    val = (int) Math.min(100.0F, Math.max(val, 0.0F));
    panel.effect.setWetMix((float) RoundingUtil.round(val / 100.0F, 2), false);
    panel.updateData();
  }
}

/*
 * Raises the distortion dry mix by one slider unit within 0..100 and passes it to setDryMix as
 * hundredths.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionDryMixFineUpAction extends AbstractAction {
  private DistortionPanel panel;

  DistortionDryMixFineUpAction(DistortionPanel panel) {
    Objects.requireNonNull(panel);

    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {

    int val = panel.dryMixSlider.getValue() + 1;
    val = (int) Math.min(100.0F, Math.max(val, 0.0F));
    panel.effect.setDryMix((float) RoundingUtil.round(val / 100.0F, 2), false);
    // Runs after the setter, so the effect already holds the new dry mix when updateData is
    // called.
    panel.updateData();
  }
}

/*
 * Lowers the Gain2 effect's gain by twenty slider units, which is 2.0 because slider units are
 * tenths. This is twice the equalizer's coarse step. The Gain2 panel is refreshed afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class Gain2CoarseDecrementAction extends AbstractAction {
   private Gain2Panel gain2Panel;

   Gain2CoarseDecrementAction(Gain2Panel panel) {
      super();
      Objects.requireNonNull(panel);
      this.gain2Panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value;
      value = this.gain2Panel.gainSlider.getValue() - 20;
      float scaled = (float)value;
      // Clamps to -200..200, so a slider at -190 gives -210, which becomes -200 and a gain of
      // -20.0.
      value = (int)Math.min(200.0F, Math.max(scaled, -200.0F));
      Gain2 effect = this.gain2Panel.effect;
      scaled = (float)value;
      float divisor = 10.0F;
      scaled /= divisor;
      effect.setGain((float)RoundingUtil.round((double)scaled, 1), false);
      this.gain2Panel.updateData();
   }
}

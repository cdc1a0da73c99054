/*
 * Raises the Gain2 effect's gain by one slider unit, which is 0.1. It sets the new gain on the
 * effect, then refreshes the Gain2 panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class Gain2IncrementAction extends AbstractAction {
   private Gain2Panel gain2Panel;

   Gain2IncrementAction(Gain2Panel panel) {
      super();
      Objects.requireNonNull(panel);
      this.gain2Panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value;
      value = this.gain2Panel.gainSlider.getValue() + 1;
      float scaled = (float)value;
      // A slider at 5 gives 6 and a gain of 0.6. At 200 the value clamps back to 200.
      value = (int)Math.min(200.0F, Math.max(scaled, -200.0F));
      Gain2 effect = this.gain2Panel.effect;
      scaled = (float)value;
      float divisor = 10.0F;
      scaled /= divisor;
      effect.setGain((float)RoundingUtil.round((double)scaled, 1), false);
      this.gain2Panel.updateData();
   }
}

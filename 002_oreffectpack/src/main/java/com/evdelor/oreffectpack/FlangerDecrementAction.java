/*
 * Lowers the flanger delay by one thousandth. It takes the delay slider value minus one, clamps it
 * to 0..20, divides by 1000, passes the result to setDelayL, then refreshes the flanger panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerDecrementAction extends AbstractAction {
   private FlangerPanel flangerPanel;

   FlangerDecrementAction(FlangerPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.flangerPanel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value;
      value = this.flangerPanel.delaySlider.getValue() - 1;
      float scaled = (float)value;
      // The bounds are fixed here, not read from the slider. At 0 the step is absorbed, because -1
      // clamps back to 0, while 16 gives 15 and a delay of 0.015.
      value = (int)Math.min(20.0F, Math.max(scaled, 0.0F));
      Flanger flanger = this.flangerPanel.effect;
      scaled = (float)value;
      float divisor = 1000.0F;
      scaled /= divisor;
      flanger.setDelayL((float)RoundingUtil.round((double)scaled, 3), false);
      this.flangerPanel.updateData();
   }
}

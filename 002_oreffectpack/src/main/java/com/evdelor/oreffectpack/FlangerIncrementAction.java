/*
 * Raises the flanger delay by one thousandth. It takes the delay slider value plus one, clamps it
 * to 0..20, divides by 1000, passes the result to setDelayL, then refreshes the flanger panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerIncrementAction extends AbstractAction {
   private FlangerPanel flangerPanel;

   FlangerIncrementAction(FlangerPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.flangerPanel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value;
      value = this.flangerPanel.delaySlider.getValue() + 1;
      float scaled = (float)value;
      // The bounds are fixed here, not read from the slider. At 20 the step is absorbed, because
      // 21 clamps to 20 and gives 0.02, while 15 gives 16 and a delay of 0.016.
      value = (int)Math.min(20.0F, Math.max(scaled, 0.0F));
      Flanger flanger = this.flangerPanel.effect;
      scaled = (float)value;
      float divisor = 1000.0F;
      scaled /= divisor;
      flanger.setDelayL((float)RoundingUtil.round((double)scaled, 3), false);
      this.flangerPanel.updateData();
   }
}

/*
 * Lowers the multitap delay's right cross level by 0.01. It takes the second level slider minus
 * one, clamps it to 0..100, divides by 100, passes the result to setRightCross, then refreshes the
 * panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayDecrementAction extends AbstractAction {
   private MultitapDelayPanel multitapPanel;

   MultitapDelayDecrementAction(MultitapDelayPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.multitapPanel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value;
      value = this.multitapPanel.levelSlider2.getValue() - 1;
      // At 0 the step is absorbed, because -1 clamps back to 0 and gives a level of 0.0. A slider
      // at 58 gives 57 and a level of 0.57.
      value = (int)Math.min(100.0F, Math.max((float)value, 0.0F));
      MultitapDelay effect = this.multitapPanel.effect;
      float level = (float)value / 100.0F;
      effect.setRightCross((float)RoundingUtil.round((double)level, 2), false);
      this.multitapPanel.updateData();
   }
}

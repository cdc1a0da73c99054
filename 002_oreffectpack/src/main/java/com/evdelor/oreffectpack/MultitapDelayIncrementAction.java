/*
 * Raises the multitap delay's right cross level by 0.01. It takes the second level slider plus
 * one, clamps it to 0..100, divides by 100, passes the result to setRightCross, then refreshes the
 * panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayIncrementAction extends AbstractAction {
   private MultitapDelayPanel multitapPanel;

   MultitapDelayIncrementAction(MultitapDelayPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.multitapPanel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value;
      value = 1 + this.multitapPanel.levelSlider2.getValue();
      // At 100 the step is absorbed, because 101 clamps to 100 and gives a level of 1.0. A slider
      // at 57 gives 58 and a level of 0.58.
      value = (int)Math.min(100.0F, Math.max((float)value, 0.0F));
      MultitapDelay effect = this.multitapPanel.effect;
      float level = (float)value / 100.0F;
      effect.setRightCross((float)RoundingUtil.round((double)level, 2), false);
      this.multitapPanel.updateData();
   }
}

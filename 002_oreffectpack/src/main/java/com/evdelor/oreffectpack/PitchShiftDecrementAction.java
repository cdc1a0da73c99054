/*
 * Lowers the value read from overlapSlider by one, clamps it to 75..95, and stores it through
 * setDecay as a two-decimal fraction before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PitchShiftDecrementAction extends AbstractAction
{
   private PitchShiftPanel panel;

   PitchShiftDecrementAction(PitchShiftPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PitchShiftDecrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.overlapSlider.getValue() - 1;
      newValue = (int) Math.min(95.0f, Math.max(newValue, 75));

      // For example, 80 - 1 = 79 is stored as 0.79, while a slider at 75 stays at 75 and is stored
      // as 0.75.
      this.panel.effect.setDecay((float) RoundingUtil.round((float)newValue / 100f, 2), false);
      this.panel.updateData();
   }
}//class PitchShiftDecrementAction

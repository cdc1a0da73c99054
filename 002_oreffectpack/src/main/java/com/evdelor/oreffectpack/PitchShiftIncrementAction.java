/*
 * Raises the value read from windowSlider by 10, clamps it to 10..110, and stores it through
 * setOverlap in thousandths before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PitchShiftIncrementAction extends AbstractAction
{
   private PitchShiftPanel panel;

   PitchShiftIncrementAction(PitchShiftPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PitchShiftIncrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.windowSlider.getValue() + 10;
      newValue = (int) Math.min(110.0f, Math.max(newValue, 10));

      // For example, 50 + 10 = 60 is stored as 0.060, while 105 + 10 = 115 is cut to 110 and
      // stored as 0.110.
      this.panel.effect.setOverlap((float) RoundingUtil.round((float)newValue / 1000f, 3), false);
      this.panel.updateData();
   }
}//class PitchShiftIncrementAction

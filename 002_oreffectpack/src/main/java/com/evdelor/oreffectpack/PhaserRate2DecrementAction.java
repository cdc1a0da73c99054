/*
 * Lowers rateSlider2 by one, clamps the result to 0..200, and passes it to setRightDepth in tenths
 * before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserRate2DecrementAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserRate2DecrementAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserRate2DecrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.rateSlider2.getValue() - 1;
      newValue = (int) Math.min(200.0f, Math.max(newValue, 0));
      // Slider units are tenths. For example, 58 - 1 = 57 is passed as 5.7, rounded to one
      // decimal, and 0 stays at 0.0.
      panel.effect.setRightDepth((float) RoundingUtil.round((float) newValue / 10f, 1), false);
      this.panel.updateData();
   }
}//class PhaserRate2DecrementAction

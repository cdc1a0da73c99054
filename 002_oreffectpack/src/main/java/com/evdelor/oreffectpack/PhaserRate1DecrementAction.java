/*
 * Lowers rateSlider1 by one, clamps the result to 0..200, and passes it to setLeftDepth in tenths
 * before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserRate1DecrementAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserRate1DecrementAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserRate1DecrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.rateSlider1.getValue() - 1;
      newValue = (int) Math.min(200.0f, Math.max(newValue, 0));
      // Slider units are tenths. For example, 58 - 1 = 57 is passed as 5.7, rounded to one
      // decimal, and 0 stays at 0.0.
      panel.effect.setLeftDepth((float) RoundingUtil.round((float) newValue / 10f, 1), false);
      this.panel.updateData();
   }
}//class PhaserRate1DecrementAction

/*
 * Coarse step that lowers rateSlider1 by 10, clamps the result to 0..200, and passes it to
 * setLeftDepth in tenths before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserRate1DecrementCoarseAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserRate1DecrementCoarseAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserRate1DecrementCoarseAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.rateSlider1.getValue() - 10;
      newValue = (int) Math.min(200.0f, Math.max(newValue, 0));
      // For example, 58 - 10 = 48 is passed as 4.8, while 5 - 10 = -5 is raised to 0 and passed as
      // 0.0.
      panel.effect.setLeftDepth((float) RoundingUtil.round((float) newValue / 10f, 1), false);
      this.panel.updateData();
   }
}//class PhaserRate1DecrementCoarseAction

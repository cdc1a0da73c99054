/*
 * Coarse step that lowers delaySlider4 by 200, clamps the result to 0..5000, applies it through
 * setRightRate, and then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserDelay4DecrementCoarseAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserDelay4DecrementCoarseAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserDelay4DecrementCoarseAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.delaySlider4.getValue() - 200;
      // For example, 120 - 200 = -80 becomes 0, so the last press can move the value by less than
      // 200.
      newValue = (int) Math.min(5000, Math.max(newValue, 0));
      panel.effect.setRightRate(newValue, false);
      this.panel.updateData();
   }
}//class PhaserDelay4DecrementCoarseAction

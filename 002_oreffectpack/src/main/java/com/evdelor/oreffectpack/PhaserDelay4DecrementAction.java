/*
 * Fine step that lowers delaySlider4 by one, clamps the result to 0..5000, applies it through
 * setRightRate, and then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserDelay4DecrementAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserDelay4DecrementAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserDelay4DecrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.delaySlider4.getValue() - 1;
      // For example, 0 - 1 = -1 is raised to 0, while values inside the range pass through
      // unchanged.
      newValue = (int) Math.min(5000, Math.max(newValue, 0));
      panel.effect.setRightRate(newValue, false);
      this.panel.updateData();
   }
}//class PhaserDelay4DecrementAction

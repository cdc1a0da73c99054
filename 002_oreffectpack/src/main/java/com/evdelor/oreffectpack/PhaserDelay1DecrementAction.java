/*
 * Lowers delaySlider1 by one, clamps the result to 0..5000, passes it to setLeftMinFrequency, and
 * then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserDelay1DecrementAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserDelay1DecrementAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserDelay1DecrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.delaySlider1.getValue() - 1;
      // A slider already at 0 stays at 0 rather than going to -1.
      newValue = (int) Math.min(5000, Math.max(newValue, 0));
      panel.effect.setLeftMinFrequency(newValue, false);
      this.panel.updateData();
   }
}//class PhaserDelay1DecrementAction

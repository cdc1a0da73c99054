/*
 * Fine step that raises delaySlider3 by one, clamps the result to 0..5000, applies it through
 * setLeftRate, and then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserDelay3IncrementAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserDelay3IncrementAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserDelay3IncrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.delaySlider3.getValue() + 1;
      // For example, 5000 + 1 is held at 5000, while values inside the range pass through
      // unchanged.
      newValue = (int) Math.min(5000, Math.max(newValue, 0));
      panel.effect.setLeftRate(newValue, false);
      this.panel.updateData();
   }
}//class PhaserDelay3IncrementAction

/*
 * Coarse step that raises delaySlider3 by 200, clamps the result to 0..5000, applies it through
 * setLeftRate, and then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserDelay3IncrementCoarseAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserDelay3IncrementCoarseAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserDelay3IncrementCoarseAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.delaySlider3.getValue() + 200;
      // For example, 4900 + 200 = 5100 is cut back to 5000, so the last press can move the value
      // by less than 200.
      newValue = (int) Math.min(5000, Math.max(newValue, 0));
      panel.effect.setLeftRate(newValue, false);
      this.panel.updateData();
   }
}//class PhaserDelay3IncrementCoarseAction

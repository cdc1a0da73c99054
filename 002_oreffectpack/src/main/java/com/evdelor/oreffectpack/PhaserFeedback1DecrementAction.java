/*
 * Lowers feedbackSlider1 by one, clamps the result to 0..100, and passes it to setLeftMaxFrequency
 * as a two-decimal fraction before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PhaserFeedback1DecrementAction extends AbstractAction
{
   private PhaserPanel panel;

   PhaserFeedback1DecrementAction(PhaserPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//PhaserFeedback1DecrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.feedbackSlider1.getValue() - 1;
      newValue = (int) Math.min(100.0f, Math.max(newValue, 0));
      // Slider units are hundredths. For example, 37 - 1 = 36 is passed as 0.36, and a slider at 0
      // stays at 0.00.
      panel.effect.setLeftMaxFrequency((float) RoundingUtil.round((float) newValue / 100f, 2), false);
      this.panel.updateData();
   }
}//class PhaserFeedback1DecrementAction

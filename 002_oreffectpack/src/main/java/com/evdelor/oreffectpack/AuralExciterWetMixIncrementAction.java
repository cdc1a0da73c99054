/*
 * Raises the aural exciter's wet mix by one slider step, clamps it to the slider's range, and
 * stores it on the effect as a fraction before refreshing the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class AuralExciterWetMixIncrementAction extends AbstractAction
{
   private AuralExciterPanel panel;

   AuralExciterWetMixIncrementAction(AuralExciterPanel panel)
   {
      super();
      this.panel = Objects.requireNonNull(panel);
   }//AuralExciterWetMixIncrementAction()

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      int newValue = this.panel.wetMixSlider.getValue() + 1;
      // The clamp uses the slider's own limits. For example, a slider at 49 becomes 50, which is
      // stored as 0.50 after dividing by 100.
      newValue = Math.max(this.panel.wetMixSlider.getMinimum(), Math.min(newValue, this.panel.wetMixSlider.getMaximum()));

      this.panel.effect.setWetMix((float) RoundingUtil.round((float)newValue / 100f, 2), false);
      this.panel.updateData();
   }
}//class AuralExciterWetMixIncrementAction

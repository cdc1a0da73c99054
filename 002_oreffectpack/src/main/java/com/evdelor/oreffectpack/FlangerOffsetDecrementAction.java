/*
 * Steps the flanger offset slider down by one and hands the result to the flanger through
 * setRateR. The value sent is one plus the slider value in thousandths, and the flanger panel is
 * refreshed afterwards.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FlangerOffsetDecrementAction extends AbstractAction {
   private FlangerPanel flangerPanel;

   FlangerOffsetDecrementAction(FlangerPanel panel) {
      super();
      Objects.requireNonNull(panel);
      this.flangerPanel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int value = this.flangerPanel.offsetSlider.getValue() - 1;
      int maximum = this.flangerPanel.offsetSlider.getMaximum();
      int minimum = this.flangerPanel.offsetSlider.getMinimum();
      // Unlike the other step actions, this clamp takes its bounds from the slider itself, so it
      // follows any change to the slider's range.
      value = Math.min(maximum, Math.max(value, minimum));
      Flanger flanger = this.flangerPanel.effect;
      float offset = (float)value;
      float divisor = 1000.0F;
      offset /= divisor;
      // The offset is shifted by one after scaling, so a slider at 250 gives 249, then 0.249, then
      // 1.249.
      ++offset;
      offset = (float)RoundingUtil.round((double)offset, 3);
      flanger.setRateR(offset, false);
      this.flangerPanel.updateData();
   }
}

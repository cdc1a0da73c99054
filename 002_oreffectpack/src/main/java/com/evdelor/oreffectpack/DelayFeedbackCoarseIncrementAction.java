package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackCoarseIncrementAction extends AbstractAction {
    private DelayPanel panel;
    DelayFeedbackCoarseIncrementAction(DelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int mix = this.panel.depthSlider.getValue();
       mix = mix + 5;
       mix = Math.max(mix, 0); mix = Math.min(((100)), mix);
       // For example, slider 97 becomes 102, is clamped to 100 and is set as 1.0.
       this.panel.effect.setRightWet((float)RoundingUtil.round(mix / 100f, 2), false);
       this.panel.updateData();
   }
}

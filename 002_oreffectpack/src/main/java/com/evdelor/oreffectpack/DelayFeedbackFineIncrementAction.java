package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackFineIncrementAction extends AbstractAction {
    private DelayPanel panel;
    DelayFeedbackFineIncrementAction(DelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int mix = this.panel.depthSlider.getValue();
       mix = mix + 1;
       mix = Math.max(mix, 0); mix = Math.min(((100)), mix);
       // For example, slider 42 becomes 43 and is set as 0.43.
       this.panel.effect.setRightWet((float)RoundingUtil.round(mix / 100f, 2), false);
       this.panel.updateData();
   }
}

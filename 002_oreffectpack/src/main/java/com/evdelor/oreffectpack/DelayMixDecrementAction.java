package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayMixDecrementAction extends AbstractAction {
    private DelayPanel panel;
    DelayMixDecrementAction(DelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int mix = this.panel.mixSlider.getValue();
       mix = mix - 1;
       mix = Math.max(mix, 0); mix = Math.min(((100)), mix);
       // For example, slider 50 becomes 49 and is set as 0.49.
       this.panel.effect.setLeftWet((float)RoundingUtil.round(mix / 100f, 2), false);
       this.panel.updateData();
   }
}

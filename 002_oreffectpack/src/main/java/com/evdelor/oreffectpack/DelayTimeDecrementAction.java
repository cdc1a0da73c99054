package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayTimeDecrementAction extends AbstractAction {
    private DelayPanel panel;
    DelayTimeDecrementAction(DelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int ms = this.panel.timeSlider.getValue();
       ms = ms - 1;
       ms = Math.max(ms, 0); ms = Math.min(1000, ms);
       // For example, slider 250 becomes 249 and is set as 0.249.
       this.panel.effect.setLeftLevel((float)RoundingUtil.round(ms / 1000f, 3), false);
       this.panel.updateData();
   }
}

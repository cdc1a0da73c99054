package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DCRemovalSecondaryCoarseIncrementAction extends AbstractAction {
    private DCRemovalPanel panel;
    DCRemovalSecondaryCoarseIncrementAction(DCRemovalPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int speed = this.panel.offsetSlider.getValue();
       speed = speed + 10;
       // A coarse step of 10; 105 clamps to the ceiling of 110.
       speed = Math.max(speed, 10); speed = Math.min(110, speed);
       this.panel.effect.setSecondaryValue(speed, false);
       this.panel.updateData();
   }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DCRemovalSecondaryCoarseDecrementAction extends AbstractAction {
    private DCRemovalPanel panel;
    DCRemovalSecondaryCoarseDecrementAction(DCRemovalPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int speed = this.panel.offsetSlider.getValue();
       speed = speed - 10;
       // A coarse step of 10; 15 clamps to the floor of 10.
       speed = Math.max(speed, 10); speed = Math.min(110, speed);
       this.panel.effect.setSecondaryValue(speed, false);
       this.panel.updateData();
   }
}

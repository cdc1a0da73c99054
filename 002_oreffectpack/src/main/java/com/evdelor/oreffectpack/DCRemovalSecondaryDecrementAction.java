package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DCRemovalSecondaryDecrementAction extends AbstractAction {
    private DCRemovalPanel panel;
    DCRemovalSecondaryDecrementAction(DCRemovalPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int speed = this.panel.offsetSlider.getValue();
       speed = speed - 1;
       // The offset is held between 10 and 110; a step down from 10 stays at 10.
       speed = Math.max(speed, 10); speed = Math.min(110, speed);
       this.panel.effect.setSecondaryValue(speed, false);
       this.panel.updateData();
   }
}

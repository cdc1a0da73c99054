package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DCRemovalSecondaryIncrementAction extends AbstractAction {
    private DCRemovalPanel panel;
    DCRemovalSecondaryIncrementAction(DCRemovalPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int speed = this.panel.offsetSlider.getValue();
       speed = speed + 1;
       // The offset is clamped to 10..110, so 110 stays at 110.
       speed = Math.max(speed, 10); speed = Math.min(110, speed);
       this.panel.effect.setSecondaryValue(speed, false);
       this.panel.updateData();
   }
}

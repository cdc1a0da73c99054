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
       int averageLength = this.panel.offsetSlider.getValue();
       averageLength = averageLength - 1;
       // At slider 10 the value stays 10, because the lower bound is 10 rather than 0.
       averageLength = Math.max(averageLength, 10); averageLength = Math.min(110, averageLength);
       this.panel.effect.setSecondaryValue(averageLength, false);
       this.panel.updateData();
   }
}

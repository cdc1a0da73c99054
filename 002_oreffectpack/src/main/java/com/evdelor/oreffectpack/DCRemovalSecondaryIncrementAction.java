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
       int averageLength = this.panel.offsetSlider.getValue();
       averageLength = averageLength + 1;
       // At slider 110 the value stays 110, because of the upper clamp.
       averageLength = Math.max(averageLength, 10); averageLength = Math.min(110, averageLength);
       this.panel.effect.setSecondaryValue(averageLength, false);
       this.panel.updateData();
   }
}

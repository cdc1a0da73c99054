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
       int averageLength = this.panel.offsetSlider.getValue();
       averageLength = averageLength - 10;
       // The floor is 10, not 0. For example, slider 15 becomes 5 and is clamped to 10.
       averageLength = Math.max(averageLength, 10); averageLength = Math.min(110, averageLength);
       this.panel.effect.setSecondaryValue(averageLength, false);
       this.panel.updateData();
   }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DCRemovalFineDecrementAction extends AbstractAction {
    private DCRemovalPanel panel;
    DCRemovalFineDecrementAction(DCRemovalPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int slewTime = this.panel.levelSlider.getValue();
       slewTime = slewTime - 1;
       // At slider 0 the result stays 0, so repeated presses are harmless.
       slewTime = Math.max(slewTime, 0); slewTime = Math.min(200, slewTime);
       this.panel.effect.setPrimaryValue((float)RoundingUtil.round(slewTime, 0), false);
       this.panel.updateData();
   }
}

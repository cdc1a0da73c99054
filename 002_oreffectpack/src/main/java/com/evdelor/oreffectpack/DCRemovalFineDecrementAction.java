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
       int volume = this.panel.levelSlider.getValue();
       volume = volume - 1;
       // The level is an integer from 0 to 200 changed one step at a time; rounding to 0 decimals
       // leaves it whole.
       volume = Math.max(volume, 0); volume = Math.min(200, volume);
       this.panel.effect.setPrimaryValue((float)RoundingUtil.round(volume, 0), false);
       this.panel.updateData();
   }
}

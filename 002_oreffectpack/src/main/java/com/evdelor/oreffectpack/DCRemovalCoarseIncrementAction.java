package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DCRemovalCoarseIncrementAction extends AbstractAction {
    private DCRemovalPanel panel;
    DCRemovalCoarseIncrementAction(DCRemovalPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int volume = this.panel.levelSlider.getValue();
       volume = volume + 10;
       // A coarse step of 10; 195 clamps to 200.
       volume = Math.max(volume, 0); volume = Math.min(200, volume);
       this.panel.effect.setPrimaryValue((float)RoundingUtil.round(volume, 0), false);
       this.panel.updateData();
   }
}

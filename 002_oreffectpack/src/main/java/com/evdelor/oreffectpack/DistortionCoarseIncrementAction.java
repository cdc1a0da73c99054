package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionCoarseIncrementAction extends AbstractAction {
    private DistortionPanel panel;
    DistortionCoarseIncrementAction(DistortionPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int db10 = this.panel.inputGainSlider.getValue();
       int db100 = db10 + 50;
       db100 = Math.max(db100, -500); db100 = Math.min(((0)), db100);
       float db = (float)RoundingUtil.round(db100 / 10f, 1);
       // For example, slider -20 becomes 30, is clamped to 0 and is set as threshold 0.0.
       this.panel.effect.setThreshold(db, false);
       this.panel.updateData();
   }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionSecondaryFineIncrementAction extends AbstractAction {
    private DistortionPanel panel;
    DistortionSecondaryFineIncrementAction(DistortionPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int changeindb10 = this.panel.outputGainSlider.getValue();
       int changeindb100 = changeindb10 + 1;
       changeindb100 = Math.max(changeindb100, -200); changeindb100 = Math.min(((200)), changeindb100);
       float changeindb = (float)RoundingUtil.round(changeindb100 / 10f, 1);
       // For example, slider 200 becomes 201, is clamped to 200 and is set as gain 20.0.
       this.panel.effect.setGain(changeindb, false);
       this.panel.updateData();
   }
}

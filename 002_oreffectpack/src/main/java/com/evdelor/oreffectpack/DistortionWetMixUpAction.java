package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionWetMixUpAction extends AbstractAction {
    private DistortionPanel panel;
    DistortionWetMixUpAction(DistortionPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int mix = this.panel.wetMixSlider.getValue() + 5;
       mix = Math.max(mix, 0); mix = Math.min(((100)), mix);
       // For example, slider 97 becomes 102 and is clamped to 1.0.
       this.panel.effect.setWetMix((float)RoundingUtil.round(mix / 100f, 2), false);
       this.panel.updateData();
   }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DistortionDryMixDecrementAction extends AbstractAction {
    private DistortionPanel panel;
    DistortionDryMixDecrementAction(DistortionPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int mix = this.panel.dryMixSlider.getValue() - 1;
       mix = Math.max(mix, 0); mix = Math.min(((100)), mix);
       // For example, slider 0 becomes -1 and is clamped back to 0.0.
       this.panel.effect.setDryMix((float)RoundingUtil.round(mix / 100f, 2), false);
       this.panel.updateData();
   }
}

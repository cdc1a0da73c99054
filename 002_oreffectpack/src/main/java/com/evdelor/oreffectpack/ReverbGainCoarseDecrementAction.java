package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that lowers the reverb decay by five units of decaySlider on the DryWetEffectPanel.
 * It clamps the result to 0..100 and sets the value, divided by 100, on the ownerPanel's effect.
 */
final class ReverbGainCoarseDecrementAction extends AbstractAction {

    private DryWetEffectPanel owner;
    
    ReverbGainCoarseDecrementAction(DryWetEffectPanel panel) {
         super();
         this.owner = Objects.requireNonNull(panel);
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int decay = this.owner.decaySlider.getValue();
        decay -= 5;
        decay = (int)Math.min(100.0F, Math.max(decay, 0.0F));
        // Example: a slider at 3 gives -2, which clamps to 0, so setDecay gets 0.0. A slider at 80
        // gives 75, which becomes RoundingUtil.round(0.75, 2).
        this.owner.ownerPanel.effect.setDecay(
                (float)RoundingUtil.round(decay / 100.0F, 2), false);
        this.owner.ownerPanel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that raises the reverb decay by one unit of decaySlider on the DryWetEffectPanel.
 * It clamps the result to 0..100 and sets the value, divided by 100, on the ownerPanel's effect.
 */
final class ReverbGainIncrementAction extends AbstractAction {

    private DryWetEffectPanel owner;
    
    ReverbGainIncrementAction(DryWetEffectPanel panel) {
         super();
         this.owner = Objects.requireNonNull(panel);
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int decay = this.owner.decaySlider.getValue();
        decay++;
        decay = (int)Math.min(100.0F, Math.max(decay, 0.0F));
        // Example: a slider at 100 gives 101, which clamps to 100. A slider at 49 gives 50, which
        // becomes RoundingUtil.round(0.5, 2).
        this.owner.ownerPanel.effect.setDecay(
                (float)RoundingUtil.round(decay / 100.0F, 2), false);
        this.owner.ownerPanel.updateData();
    }
}

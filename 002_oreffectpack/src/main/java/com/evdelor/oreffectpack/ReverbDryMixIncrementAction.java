package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that raises the reverb dry mix by one slider unit. It reads dryMixSlider on the
 * DryWetEffectPanel and sets the value on that panel's ownerPanel effect, divided by 100.
 */
final class ReverbDryMixIncrementAction extends AbstractAction {

    private DryWetEffectPanel owner;
    
    ReverbDryMixIncrementAction(DryWetEffectPanel panel) {
         super();
         this.owner = Objects.requireNonNull(panel);
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int wetMix = this.owner.dryMixSlider.getValue();
        wetMix++;
        // Example: a slider at 100 gives 101, which clamps to 100. A slider at 9 gives 10, which
        // becomes RoundingUtil.round(0.1, 2).
        wetMix = (int)Math.min(100.0F, Math.max(wetMix, 0.0F));
        this.owner.ownerPanel.effect.setDryMix(
                (float)RoundingUtil.round(wetMix / 100.0F, 2), false);
        this.owner.ownerPanel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that lowers the reverb dry mix by five slider units. It reads dryMixSlider on the
 * DryWetEffectPanel but writes to, and refreshes, that panel's ownerPanel.
 */
final class ReverbDryMixCoarseDecrementAction extends AbstractAction {

    private DryWetEffectPanel owner;
    
    ReverbDryMixCoarseDecrementAction(DryWetEffectPanel panel) {
        super();
        this.owner = Objects.requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int wetMix = this.owner.dryMixSlider.getValue();
        wetMix -= 5;
        wetMix = (int)Math.min(100.0F, Math.max(wetMix, 0.0F));
        // Example: a slider at 2 gives -3, which clamps to 0. A slider at 40 gives 35, so
        // setDryMix gets RoundingUtil.round(0.35, 2).
        this.owner.ownerPanel.effect.setDryMix(
                (float)RoundingUtil.round(wetMix / 100.0F, 2), false);
        this.owner.ownerPanel.updateData();
    }
}

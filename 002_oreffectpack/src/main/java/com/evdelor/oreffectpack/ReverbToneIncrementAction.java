package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that raises the reverb modulation depth by one unit of modulationDepthSlider. It
 * clamps the result to -100..100 and passes it unscaled to the ownerPanel's effect before
 * updateData.
 */
final class ReverbToneIncrementAction extends AbstractAction {

    private DryWetEffectPanel owner;
    
    ReverbToneIncrementAction(DryWetEffectPanel panel) {
         super();
         this.owner = Objects.requireNonNull(panel);
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int mod_depth = this.owner.modulationDepthSlider.getValue();
        mod_depth++;
        // Example: a slider at 100 gives 101, which clamps back to 100, so repeated presses stay
        // at the upper limit.
        mod_depth = (int)Math.min(100.0F, Math.max(mod_depth, -100.0F));
        this.owner.ownerPanel.effect.setModulationDepth(mod_depth, false);
        this.owner.ownerPanel.updateData();
    }
}

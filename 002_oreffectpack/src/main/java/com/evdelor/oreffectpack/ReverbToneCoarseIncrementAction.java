package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that raises the reverb modulation depth by ten units of modulationDepthSlider. It
 * clamps the result to -100..100 and passes it unscaled to the ownerPanel's effect before
 * updateData.
 */
final class ReverbToneCoarseIncrementAction extends AbstractAction {

    private DryWetEffectPanel owner;
    
    ReverbToneCoarseIncrementAction(DryWetEffectPanel panel) {
         super();
         this.owner = Objects.requireNonNull(panel);
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int mod_depth = this.owner.modulationDepthSlider.getValue();
        mod_depth += 10;
        // Example: a slider at 95 gives 105, which clamps to 100. A slider at -30 gives -20, which
        // is passed as is.
        mod_depth = (int)Math.min(100.0F, Math.max(mod_depth, -100.0F));
        this.owner.ownerPanel.effect.setModulationDepth(mod_depth, false);
        this.owner.ownerPanel.updateData();
    }
}

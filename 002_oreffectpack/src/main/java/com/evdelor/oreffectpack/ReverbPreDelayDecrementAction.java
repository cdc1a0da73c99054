package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that lowers the reverb room size one step below roomSizeSlider's value, clamps it
 * to 1..10001, and passes the integer unscaled to setRoomSize on the ownerPanel's effect.
 */
final class ReverbPreDelayDecrementAction extends AbstractAction {

    private DryWetEffectPanel owner;
    
    ReverbPreDelayDecrementAction(DryWetEffectPanel panel) {
        super();
        this.owner = Objects.requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int decay = this.owner.roomSizeSlider.getValue();
        decay--;
        // At 1 the step gives 0, which clamps back to 1, so this action never sets a room size
        // below 1.
        decay = (int)Math.min(10001.0F, Math.max(decay, 1.0F));
        this.owner.ownerPanel.effect.setRoomSize(decay, false);
        this.owner.ownerPanel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the attack slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorAttackCoarseDownAction extends AbstractAction {
    private SideChainedCompressorPanel panel;
    
    /** Default constructor for the SideChainedCompressorAttackCoarseDownAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the attack slider to be
     * stepped down coarsely.
     */
    SideChainedCompressorAttackCoarseDownAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the attack slider to be stepped down coarsely when an 
     * shortcut keyboard combination is activated.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.attackSlider.getValue();
        value -= 10;
        // The value is clamped to 0..200, so a coarse step from 7 lands on 0, not -3.
        value = Math.min(200, Math.max(value, 0));
        // The value stays whole after the step of 10, so the cast to int is exact.
        panel.effect.setAttackTime((int) value, false);
        panel.updateData();
    }
}

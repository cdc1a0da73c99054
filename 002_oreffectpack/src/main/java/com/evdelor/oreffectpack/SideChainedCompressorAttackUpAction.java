package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the attack slider
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorAttackUpAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    /** Default constructor for the SideChainedCompressorAttackUpAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the attack slider to be pushed up.
     */
    SideChainedCompressorAttackUpAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the attack slider to be stepped up by a small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.attackSlider.getValue();
        value++;
        // The value is clamped to 0..200, so presses at 200 leave it at 200.
        value = Math.min(200, Math.max(value, 0));
        // The slider value is whole, so the cast to int is exact. For example, 41 stays 41.
        panel.effect.setAttackTime((int) value, false);
        panel.updateData();
    }
}

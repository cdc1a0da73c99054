package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the lookahead slider
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorLookaheadDownAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    /** Default constructor for the SideChainedCompressorLookaheadDownAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the lookahead slider to be stepped down.
     */
    SideChainedCompressorLookaheadDownAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the lookahead slider to be stepped down small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.lookaheadSlider.getValue();
        value--;
        // The value is clamped to 0..10, so presses at 0 leave it at 0.
        value = Math.min(10, Math.max(value, 0));
        // The slider value is whole, so the cast to int is exact. For example, 5 - 1 = 4.
        panel.effect.setKneeWidth((int) value, false);
        panel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the mix slider
 * using a keyboard shortkey.
 * 
   */
final class SideChainedCompressorMixDownAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    /** Default constructor for the SideChainedCompressorMixDownAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the mix slider to be stepped down.
     */
    SideChainedCompressorMixDownAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the mix slider to be stepped down small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.mixSlider.getValue();
        value--;
        // The value is clamped to 0..100, so presses at 0 leave the mix at 0.
        value = Math.min(100f, Math.max(value, 0f));
        // The mix is passed as a whole number with no scaling. For example, 50 - 1 = 49.
        panel.effect.setRmsWindowMs((int) value, false);
        panel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the mix slider
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorMixUpAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    /** Default constructor for the SideChainedCompressorMixUpAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the mix slider to be pushed up.
     */
    SideChainedCompressorMixUpAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the mix slider to be stepped up by a small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.mixSlider.getValue();
        value++;;
        // The value is clamped to 0..100, so presses at 100 leave the mix at 100.
        value = Math.min(100, Math.max(value, 0));
        // The mix is passed as a whole number with no scaling. For example, 50 + 1 = 51.
        panel.effect.setRmsWindowMs((int) value, false);
        panel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the release slider
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorReleaseUpAction extends AbstractAction {
    private SideChainedCompressorPanel panel;
    
    /** Default constructor for the SideChainedCompressorReleaseUpAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the release slider to be
     * pushed up.
     */
    SideChainedCompressorReleaseUpAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the release slider to be pushed up by a small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.releaseSlider.getValue();
        value++;
        // The value is clamped to 0..2000, so presses at 2000 leave it at 2000.
        value = Math.min(2000, Math.max(value, 0));
        // The slider value is whole, so the cast to int is exact. For example, 300 + 1 = 301.
        panel.effect.setReleaseTime((int) value, false);
        panel.updateData();
    }
}

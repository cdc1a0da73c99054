package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the release slider
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorReleaseDownAction extends AbstractAction {
    private SideChainedCompressorPanel panel;
    
    /** Default constructor for the SideChainedCompressorReleaseDownAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the release slider to be
     * stepped down.
     */
    SideChainedCompressorReleaseDownAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the release slider to be stepped down by a small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.releaseSlider.getValue();
        value--;
        // The value is clamped to 0..2000, so presses at 0 leave it at 0.
        value = Math.min(2000, Math.max(value, 0));
        // The slider value is whole, so the cast to int is exact. For example, 300 - 1 = 299.
        panel.effect.setReleaseTime((int) value, false);
        panel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the release slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorReleaseCoarseUpAction extends AbstractAction {
    private SideChainedCompressorPanel panel;
    
    /** Default constructor for the SideChainedCompressorReleaseCoarseUpAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the release slider to be
     * pushed up.
     */
    SideChainedCompressorReleaseCoarseUpAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the release slider to be pushed up coarsely when an 
     * keyboard shortcut combination is activated.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.releaseSlider.getValue();
        value += 100;
        // The value is clamped to 0..2000, so a coarse step from 1950 lands on 2000.
        value = Math.min(2000, Math.max(value, 0));
        // The value stays whole after the step of 100, so the cast to int is exact.
        panel.effect.setReleaseTime((int) value, false);
        panel.updateData();
    }
}

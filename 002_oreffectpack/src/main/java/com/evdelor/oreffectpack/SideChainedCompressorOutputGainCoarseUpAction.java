package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the output gain slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorOutputGainCoarseUpAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    /** Default constructor for the SideChainedCompressorOutputGainCoarseUpAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the output gain slider to be
     * pushed up coarsely.
     */
    SideChainedCompressorOutputGainCoarseUpAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the output gain slider to be pushed up coarsely
     * when a keyboard shortcut combination is activated.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.makeupGainSlider.getValue();
        value += 20;;
        // The value is clamped to -200..200, so a coarse step from 190 lands on 200, not 210.
        value = Math.min(200, Math.max(value, -200));
        // Divided by 10 and rounded to 1 decimal, so each coarse step moves the gain by 2.0. For
        // example, 15 becomes 3.5.
        panel.effect.setMakeupGain((float) RoundingUtil.round(value / 10, 1), false);
        panel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the output gain slider
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorOutputGainUpAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    /** Default constructor for the SideChainedCompressorOutputGainUpAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the output gain slider to 
     * be pushed up.
     */
    SideChainedCompressorOutputGainUpAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the output gain slider to be pushed up by a small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.makeupGainSlider.getValue();
        value++;
        // The value is clamped to -200..200, so presses at 200 leave the gain at 20.0.
        value = Math.min(200, Math.max(value, -200));
        // Divided by 10 and rounded to 1 decimal. For example, 36 becomes 3.6.
        panel.effect.setMakeupGain((float) RoundingUtil.round(value / 10, 1), false);
        panel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the output gain slider
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorOutputGainDownAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    /** Default constructor for the SideChainedCompressorOutputGainDownAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the output gain slider to 
     * be stepped down.
     */
    SideChainedCompressorOutputGainDownAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the output gain slider to be stepped down small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.makeupGainSlider.getValue();
        value--;
        // The value is clamped to -200..200, so the gain stays within -20.0..20.0 after scaling.
        value = Math.min(200, Math.max(value, -200));
        // Divided by 10 and rounded to 1 decimal. For example, 34 becomes 3.4.
        panel.effect.setMakeupGain((float) RoundingUtil.round(value / 10, 1), false);
        panel.updateData();
    }
}

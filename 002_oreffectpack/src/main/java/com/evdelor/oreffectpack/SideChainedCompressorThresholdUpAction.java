package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the threshold slider
 * using a keyboard shortkey.
 * 
 */
final class SideChainedCompressorThresholdUpAction extends AbstractAction {
    private SideChainedCompressorPanel panel;

    /** Default constructor for the SideChainedCompressorThresholdUpAction class.
     * 
     * @param panel The SideChainedCompressorPanel with the threshold slider to be pushed up.
     */
    SideChainedCompressorThresholdUpAction(SideChainedCompressorPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the threshold slider to be stepped up by a small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.thresholdSlider.getValue();
        value++;
        // The value is clamped to -500..0, so presses at 0 leave the threshold at 0.0.
        value = Math.min(0f, Math.max(value, -500f));
        // Divided by 10 and rounded to 1 decimal. For example, -122 becomes -12.2.
        panel.effect.setThreshold((float) RoundingUtil.round(value / 10, 1), false);
        panel.updateData();
    }
}

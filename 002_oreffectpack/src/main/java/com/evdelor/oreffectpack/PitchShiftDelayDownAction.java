package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the delay slider
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftDelayDownAction extends AbstractAction {
    private PitchShiftPanel panel;
    
    /** Default constructor for the PitchShiftDelayDownAction class.
     * 
     * @param panel The PitchShiftPanel with the delay slider.
     */
    PitchShiftDelayDownAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can dereference it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the delay slider to be stepped down on the press
     * of a keyboard shortcut combination.
     */
    public final void actionPerformed(ActionEvent event) {
        double value = panel.delaySlider.getValue();
        value--;;
        // The value is clamped to 500..2000 before scaling, so the delay stays within 0.5..2.0
        // after the division below.
        value = Math.min(2000.0, Math.max(value, 500.0));
        // The slider value is divided by 1000 and rounded to 3 decimals. For example, 1499 becomes
        // 1.499.
        panel.effect.setPitchRatio((float) RoundingUtil.round((value / 1000), 3), false);
        // updateEnabled is held false only while updateData runs, and is set back to true straight
        // after.
        panel.updateEnabled = false;
        panel.updateData();
        panel.updateEnabled = true;
    }
}

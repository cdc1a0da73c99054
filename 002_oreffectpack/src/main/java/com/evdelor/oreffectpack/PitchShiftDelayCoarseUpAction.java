package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the delay slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftDelayCoarseUpAction extends AbstractAction {
    private PitchShiftPanel panel;
    
    /** Default constructor for the PitchShiftDelayCoarseUpAction class.
     * 
     * @param panel The PitchShiftPanel with the delay slider to be pushed up.
     */
    PitchShiftDelayCoarseUpAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the delay slider to be stepped up coarsely when a 
     * keyboard shortcut combination is activated.
     */
    public final void actionPerformed(ActionEvent event) {
        double value = panel.delaySlider.getValue();
        value += 100;
        // The value is clamped to 500..2000, so a coarse step from 1950 stops at 2000.
        value = Math.min(2000.0, Math.max(value, 500.0));
        // Divided by 1000 and rounded to 3 decimals. For example, 1600 becomes 1.6.
        panel.effect.setPitchRatio((float) RoundingUtil.round((value / 1000), 3), false);
        // updateEnabled is false only for the duration of updateData, then restored to true.
        panel.updateEnabled = false;
        panel.updateData();
        panel.updateEnabled = true;
    }
}

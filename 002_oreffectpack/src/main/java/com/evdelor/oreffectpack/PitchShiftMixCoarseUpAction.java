package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the mix slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftMixCoarseUpAction extends AbstractAction {
    private PitchShiftPanel panel;
    
    /** Default constructor for the PitchShiftMixCoarseUpAction class.
     * 
     * @param panel The PitchShiftPanel with the mix slider to be pushed up.
     */
    PitchShiftMixCoarseUpAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the mix slider to be stepped up coarsely when an 
     * keyboard shortcut combination is activated.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.overlapSlider.getValue();
        value += 5;;
        // The value is clamped to 75..95, so a coarse step from 93 lands on 95, not 98.
        value = Math.min(95f, Math.max(value, 75f));
        // Divided by 100 and rounded to 2 decimals. For example, 90 becomes 0.9.
        panel.effect.setDecay((float) RoundingUtil.round((value / 100), 2), false);
        panel.updateData();
    }
}

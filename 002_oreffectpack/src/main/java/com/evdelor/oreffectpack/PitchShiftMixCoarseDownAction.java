package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the mix slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftMixCoarseDownAction extends AbstractAction {
    private PitchShiftPanel panel;
    
    /** Default constructor for the PitchShiftMixCoarseDownAction class.
     * 
     * @param panel The PitchShiftPanel with the mix slider to be pushed down.
     */
    PitchShiftMixCoarseDownAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** When activated, the slider will be pushed down coarsely using a static increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.overlapSlider.getValue();
        value -= 5;
        // The value is clamped to 75..95, so a coarse step from 78 lands on 75, not 73.
        value = Math.min(95f, Math.max(value, 75f));
        // Divided by 100 and rounded to 2 decimals. For example, 80 becomes 0.8.
        panel.effect.setDecay((float) RoundingUtil.round((value / 100), 2), false);
        panel.updateData();
    }
}

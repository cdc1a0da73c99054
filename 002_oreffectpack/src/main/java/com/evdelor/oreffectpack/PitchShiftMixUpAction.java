package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the mix slider
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftMixUpAction extends AbstractAction {
    private PitchShiftPanel panel;

    /** Default constructor for the PitchShiftMixUpAction class.
     * 
     * @param panel The PitchShiftPanel with the mix slider to be pushed up.
     */
    PitchShiftMixUpAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** When activated, the slider will be pushed up using a static increment.
     * 
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.overlapSlider.getValue();
        value++;
        // The value is clamped to 75..95, so the mix stays within 0.75..0.95 after scaling.
        value = Math.min(95f, Math.max(value, 75f));
        // Divided by 100 and rounded to 2 decimals. For example, 81 becomes 0.81.
        panel.effect.setDecay((float) RoundingUtil.round((value / 100), 2), false);
        panel.updateData();
    }
}

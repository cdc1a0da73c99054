package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the level slider
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftLevelUpAction extends AbstractAction {
    private PitchShiftPanel panel;
    
    /** Default constructor for the PitchShiftLevelUpAction class.
     * 
     * @param panel The PitchShiftPanel with the level slider to be pushed up.
     */
    PitchShiftLevelUpAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** When activated, the level slider will be pushed up by a small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.windowSlider.getValue();
        value++;;
        // The value is clamped to 10..110, so presses at 110 leave it at 110.
        value = Math.min(110f, Math.max(value, 10f));
        // Divided by 1000 and rounded to 3 decimals. For example, 56 becomes 0.056.
        panel.effect.setOverlap((float) RoundingUtil.round((value / 1000), 3), false);        
        
        panel.updateData();
    }
}

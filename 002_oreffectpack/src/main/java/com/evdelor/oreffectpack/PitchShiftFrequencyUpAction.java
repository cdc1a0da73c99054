package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to push up the freequency slider
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftFrequencyUpAction extends AbstractAction {
    private PitchShiftPanel panel;
    
    /** Default constructor for the PitchShiftFrequencyUpAction class.
     * 
     * @param panel The PitchShiftPanel with the freequency slider to be pushed up.
     */
    PitchShiftFrequencyUpAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** When activated, the freequency slider will be pushed up by a small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        int value = panel.frequencySlider.getValue();
        value++;;
        // The value is clamped to the slider's own minimum and maximum, so the limits follow
        // whatever range the slider was built with.
        value = Math.min(panel.frequencySlider.getMaximum(), Math.max(value, panel.frequencySlider.getMinimum()));
        // Maps exponentially as 20 * 1000^(value/1000), rounded to 1 decimal. For example, 500
        // gives 632.5. The float divisor avoids integer division, which would only ever give 0 or
        // 1.
        panel.effect.setCutoffFrequency((float) RoundingUtil.round(20 * Math.pow(                
                1000, 
                value / 1000f), 1), true);
        panel.updateData();
    }
}

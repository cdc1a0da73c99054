package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the frequency slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftFrequencyCoarseDownAction extends AbstractAction {
    private PitchShiftPanel panel;
    
    /** Default constructor for the PitchShiftFrequencyCoarseDownAction class.
     * 
     * @param panel The PitchShiftPanel with the frequency slider to be pushed down.
     */
    PitchShiftFrequencyCoarseDownAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the frequency slider to be stepped down coarsely when an 
     * keyboard shortcut combination is activated.
     */
    public final void actionPerformed(ActionEvent event) {
        int value = panel.frequencySlider.getValue();
        value -= 100;
        // The value is clamped to the slider's own range, so a step of 100 near the minimum stops
        // at the minimum.
        value = Math.min(panel.frequencySlider.getMaximum(), Math.max(value, panel.frequencySlider.getMinimum()));
        // Maps exponentially as 20 * 1000^(value/1000), rounded to 1 decimal. A coarse step of 100
        // multiplies the result by 1000^0.1, about 1.995, so 632.5 becomes about 317.0.
        panel.effect.setCutoffFrequency((float) RoundingUtil.round(20 * Math.pow(                
                1000, 
                value / 1000f), 1), true);
        panel.updateData();
    }
}

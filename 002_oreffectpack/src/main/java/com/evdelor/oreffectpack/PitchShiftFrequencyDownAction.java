package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the freequency slider
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftFrequencyDownAction extends AbstractAction {
    private PitchShiftPanel panel;

    /** Default constructor for the PitchShiftFrequencyDownAction class.
     * 
     * @param panel The PitchShiftPanel with the freequency slider to step down.
     */
    PitchShiftFrequencyDownAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the freequency slider to be stepped down small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        int value = panel.frequencySlider.getValue();
        value--;
        // The value is clamped to the slider's own minimum and maximum, so the limits follow
        // whatever range the slider was built with.
        value = Math.min(panel.frequencySlider.getMaximum(), Math.max(value, panel.frequencySlider.getMinimum()));
        // The slider position maps exponentially: 20 * 1000^(value/1000), rounded to 1 decimal.
        // For example, 0 gives 20, 500 gives 632.5 and 1000 gives 20000. The division uses 1000f
        // so it stays fractional.
        panel.effect.setCutoffFrequency((float) RoundingUtil.round(20 * Math.pow(                
                1000, 
                value / 1000f), 1), true);
        panel.updateData();
    }
}

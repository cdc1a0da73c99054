package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the level slider
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftLevelDownAction extends AbstractAction {
    private PitchShiftPanel panel;

    /** Default constructor for the PitchShiftLevelDownAction class.
     * 
     * @param panel The PitchShiftPanel with the level slider to be stepped down.
     */
    PitchShiftLevelDownAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    @Override
    /** Allows the level slider to be stepped down small increment.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.windowSlider.getValue();
        value--;
        // The value is clamped to 10..110, so the level stays within 0.01..0.11 after scaling.
        value = Math.min(110f, Math.max(value, 10f));
        // Divided by 1000 and rounded to 3 decimals. For example, 55 becomes 0.055.
        panel.effect.setOverlap((float) RoundingUtil.round((value / 1000), 3), false);
        
        panel.updateData();
    }
}

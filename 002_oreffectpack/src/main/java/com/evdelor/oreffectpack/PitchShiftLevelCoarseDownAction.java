package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the level slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class PitchShiftLevelCoarseDownAction extends AbstractAction {
    private PitchShiftPanel panel;
    
    /** Default constructor for the PitchShiftLevelCoarseDownAction class.
     * 
     * @param panel The PitchShiftPanel with the level slider to be pushed down.
     */
    PitchShiftLevelCoarseDownAction(PitchShiftPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Allows the level slider to be stepped down coarsely when an 
     * keyboard shortcut combination is activated.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.windowSlider.getValue();
        value -= 10;
        // The value is clamped to 10..110, so a coarse step from 15 stops at 10, not 5.
        value = Math.min(110f, Math.max(value, 10f));
        // Divided by 1000 and rounded to 3 decimals. For example, 40 becomes 0.04.
        panel.effect.setOverlap((float) RoundingUtil.round((value / 1000), 3), false);
        panel.updateData();
    }
}

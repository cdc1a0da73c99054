package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the mix slider coarsely
 * using a keyboard shortkey.
 * 
 */
final class AuralExciterMixDownAction extends AbstractAction {
    private AuralExciterPanel panel;

    /** Default constructor for the AuralExciterMixDownAction class.
     * 
     * @param panel The AuralExciterPanel with the mix slider to be pushed down.
     */
    AuralExciterMixDownAction(AuralExciterPanel panel) {
        super();
        // Fails fast on a null panel, so actionPerformed can use it without a check.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    /** Allows the mix slider to be stepped down coarsely when a 
     * keyboard shortcut combination is activated.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        float value = panel.wetMixSlider.getValue();
        value -= 10;
        // The value is clamped to the slider's own minimum and maximum, so the limits follow the
        // slider's configured range.
        value = Math.max(panel.wetMixSlider.getMinimum(), Math.min(value, panel.wetMixSlider.getMaximum()));
        // Divided by 100 and rounded to 2 decimals. For example, 60 becomes 0.6.
        panel.effect.setWetMix((float) RoundingUtil.round((value / 100), 2), false);
        panel.updateData();
    }
}

package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/** Allows the user to step down the value of the step slider
 * using a keyboard shortkey.
 * 
 */
final class PhaserStepDownAction extends AbstractAction {
    private PhaserPanel panel;
    
    /** Default constructor for the PhaserStepDownAction class.
     * 
     * @param panel The PhaserPanel with the slider to step down.
     */
    PhaserStepDownAction(PhaserPanel panel) {
        super();
        // Fails fast on a null panel, so the action never reaches its first key press without a
        // panel to act on.
        Objects.requireNonNull(panel);
        this.panel = panel;
    }
    
    @Override
    /** Description
     *  Allows the step slider of a phaser effect panel to be 
     *  stepped down on the press of a key.
     */
    public final void actionPerformed(ActionEvent event) {
        float value = panel.delaySlider3.getValue();
        value--;
        // The value is clamped to 0..5000, so repeated presses at 0 leave it at 0 instead of going
        // negative.
        value = Math.min(5000f, Math.max(value, 0f));
        // The slider value is a whole number, so the cast to int loses nothing. For example, 37 -
        // 1 = 36 is passed as 36.
        panel.effect.setLeftRate((int) value, false);
        panel.updateData();
    }
}

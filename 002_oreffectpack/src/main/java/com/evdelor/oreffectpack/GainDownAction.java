/*
 * Keyboard action that lowers the focused band's gain by one slider step, a tenth of a dB. It
 * reads the slider value of the band whose gain field has focus and clamps it. It then converts
 * the value to dB before writing it with flag false.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class GainDownAction extends AbstractAction {

    private ReverbControlsPanel owner;

    GainDownAction(ReverbControlsPanel o) {
        super();
        this.owner = Objects.requireNonNull(o);
    }
    

    @Override
    public final void actionPerformed(ActionEvent e) {
        int focused = -1;
        for (int i = 0; i < owner.gainFields.length; ++i) {
            if (owner.gainFields[i].hasFocus()) {
                focused = i;
                break;
            }
        }
        if (focused < 0) {
            return;
        }
        int gain = owner.gainSliders[focused].getValue();
        gain -= 1;
        // Slider units are tenths of a dB, so the clamp is -20..20 dB. For example 37 - 1 = 36 is
        // passed to RoundingUtil.round as 3.6 with 1.
        gain = (int) Math.min(200.0F, Math.max(gain, -200.0F));
        owner.reverbPanel.effect.setBandGain((float) RoundingUtil.round(gain / 10F, 1), focused, false);
        owner.reverbPanel.updateData();
    }
    
}

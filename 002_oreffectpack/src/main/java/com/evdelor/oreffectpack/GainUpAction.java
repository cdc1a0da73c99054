/*
 * Keyboard action that raises the focused band's gain by one slider step, a tenth of a dB. It
 * reads the slider value of the band whose gain field has focus and clamps it. It then converts
 * the value to dB before writing it with flag false.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class GainUpAction extends AbstractAction {

    private ReverbControlsPanel owner;

    GainUpAction(ReverbControlsPanel o) {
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
        gain += 1;
        // For example 199 + 1 = 200 stays at 200 and is passed on as 20.0. A value of 200 + 1 =
        // 201 would be clamped back to 200.
        gain = (int) Math.min(200.0F, Math.max(gain, -200.0F));
        owner.reverbPanel.effect.setBandGain((float) RoundingUtil.round(gain / 10F, 1), focused, false);
        owner.reverbPanel.updateData();
    }
    
}

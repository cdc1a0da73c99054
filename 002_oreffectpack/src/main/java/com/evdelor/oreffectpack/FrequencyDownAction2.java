/*
 * Keyboard action that lowers the focused band's frequency by 1 Hz. It starts from the slider
 * value of the band whose frequency field has focus, clamps the result and writes it with flag
 * false. If no frequency field has focus it does nothing.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyDownAction2 extends AbstractAction {

    private ReverbControlsPanel owner;

    FrequencyDownAction2(ReverbControlsPanel o) {
        super();
        this.owner = Objects.requireNonNull(o);
    }
    

    @Override
    public final void actionPerformed(ActionEvent e) {
        int focused = -1;
        for (int i = 0; i < owner.frequencyFields.length; ++i) {
            if (owner.frequencyFields[i].hasFocus()) {
                focused = i;
                break;
            }
        }
        if (focused < 0) {
            return;
        }
        int freq = owner.frequencySliders[focused].getValue();
        freq -= 1;
        // Clamps to 20..20020. For example 20 - 1 = 19 stays at 20.
        freq = (int) Math.min(20020.0F, Math.max(freq, 20.0F));
        owner.reverbPanel.effect.setBandFrequency(freq, focused, false);
        owner.reverbPanel.updateData();
    }
    
}

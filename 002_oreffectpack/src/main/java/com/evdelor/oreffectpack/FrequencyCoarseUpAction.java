/*
 * Keyboard action that raises the frequency of the focused band by 1000 Hz. It finds the band
 * whose frequency field has focus and starts from that band's slider value, not the typed text. It
 * then writes the clamped result to the effect with flag false and calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyCoarseUpAction extends AbstractAction {

    private ReverbControlsPanel owner;

    FrequencyCoarseUpAction(ReverbControlsPanel o) {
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
        freq += 1000;
        // Clamps to 20..20020. For example 19500 + 1000 = 20500 becomes 20020.
        freq = (int) Math.min(20020.0F, Math.max(freq, 20.0F));
        owner.reverbPanel.effect.setBandFrequency(freq, focused, false);
        owner.reverbPanel.updateData();
    }
    
}

/*
 * Swing action that lowers the repeat count read from repeatSlider1 by 5 and passes it, unscaled,
 * to setLeftRepeats.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VoiceCountFineDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    VoiceCountFineDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.repeatSlider1.getValue();
        value -= 5;
        // The clamp to 0..20 turns 4 minus 5 = -1 into 0, while 15 becomes 10.
        var i = Math.min(20, Math.max(value, 0));
        panel.effect.setLeftRepeats(i, false);
        panel.updateData();
    }

}

/*
 * Swing action that raises the repeat count read from repeatSlider1 by 5 and passes it, unscaled,
 * to setLeftRepeats.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VoiceCountFineIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    VoiceCountFineIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.repeatSlider1.getValue();
        value += 5;
        // The clamp to 0..20 turns 17 plus 5 = 22 into 20, while 10 becomes 15.
        var i = Math.min(20, Math.max(value, 0));
        panel.effect.setLeftRepeats(i, false);
        panel.updateData();
    }

}

/*
 * Swing action that raises the repeat count read from repeatSlider1 by 1 and passes it, unscaled,
 * to setLeftRepeats.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class VoiceCountIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    VoiceCountIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.repeatSlider1.getValue();
        value += 1;
        // An integer clamp to 0..20, with no division, so 20 stays 20 and 8 becomes 9.
        var i = Math.min(20, Math.max(value, 0));
        panel.effect.setLeftRepeats(i, false);
        panel.updateData();
    }

}

/*
 * Swing action that lowers the repeat count read from repeatSlider2 by 1 and passes it, unscaled,
 * to setRightRepeats.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapCountDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    TapCountDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.repeatSlider2.getValue();
        value -= 1;
        // An integer clamp to 0..20, with no division, so 0 stays 0 and 7 becomes 6.
        var i = Math.min(20, Math.max(value, 0));
        panel.effect.setRightRepeats(i, false);
        panel.updateData();
    }

}

/*
 * Swing action that raises the repeat count read from repeatSlider2 by 1 and passes it, unscaled,
 * to setRightRepeats.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapCountIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    TapCountIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.repeatSlider2.getValue();
        value += 1;
        // An integer clamp to 0..20, with no division, so 20 stays 20 and 6 becomes 7.
        var i = Math.min(20, Math.max(value, 0));
        panel.effect.setRightRepeats(i, false);
        panel.updateData();

    }

}

/*
 * Swing action that raises the repeat count read from repeatSlider2 by 5 and passes it, unscaled,
 * to setRightRepeats.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class TapCountFineIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    TapCountFineIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.repeatSlider2.getValue();
        value += 5;
        // The clamp to 0..20 turns 18 plus 5 = 23 into 20, while 7 becomes 12.
        var i = Math.min(20, Math.max(value, 0));
        panel.effect.setRightRepeats(i, false);
        panel.updateData();

    }

}

/*
 * Swing action that raises the reading of levelSlider2 by 5 and passes it to the effect's
 * setRightCross as a 0 to 1 fraction.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DryMixFineIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DryMixFineIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.levelSlider2.getValue();
        value += 5;
        // The clamp to 0..100 turns 97 plus 5 into 100, which is sent as 1.0, while 35 becomes 40,
        // sent as 0.4.
        var i = (int) Math.min(100f, Math.max((float) value, 0));
        panel.effect.setRightCross((float) RoundingUtil.round((float) i / 100f, 2), false);
        panel.updateData();

    }

}

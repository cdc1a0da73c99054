/*
 * Swing action that lowers the reading of delaySlider1 by 50 and passes it to setLeftFeedback,
 * scaled from thousandths to 0 to 1.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class RateCoarseDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    RateCoarseDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.delaySlider1.getValue();
        value -= 50;
        // The clamp to 0..1000 turns 30 minus 50 into 0, while 500 becomes 450, which is sent as
        // 0.45.
        var i = (int) Math.min(1000f, Math.max((float) value, 0));
        panel.effect.setLeftFeedback((float) RoundingUtil.round((float) i / 1000f, 3), false);
        panel.updateData();
    }

}

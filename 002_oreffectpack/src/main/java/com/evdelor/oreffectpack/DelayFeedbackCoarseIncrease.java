/*
 * Swing action that raises the reading of tapDelaySlider2 by 50 and writes it as the second gain
 * of the tap at effect.tapIndex. The value is scaled from thousandths to a 0 to 1 range.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackCoarseIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayFeedbackCoarseIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapDelaySlider2.getValue();
        value += 50;
        // The clamp caps the result at 1000, so 980 plus 50 gives 1030, which becomes 1000 and is
        // sent as 1.0, while 400 becomes 450, sent as 0.45.
        var i = (int) Math.min(1000f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapTwoGain((float) RoundingUtil.round((float) i / 1000f, 3), false);
        panel.updateData();
    }

}

/*
 * Swing action that lowers the reading of tapDelaySlider2 by 50 and writes it as the second gain
 * of the tap at effect.tapIndex. The value is scaled from thousandths to a 0 to 1 range.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackCoarseDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayFeedbackCoarseDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapDelaySlider2.getValue();
        value -= 50;
        // The clamp to 0..1000 stops the value going negative: 30 minus 50 gives -20, which
        // becomes 0, while 500 becomes 450, sent as 0.45.
        var i = (int) Math.min(1000f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapTwoGain((float) RoundingUtil.round((float) i / 1000f, 3), false);

        panel.updateData();
    }

}

/*
 * Swing action that lowers the reading of tapDelaySlider2 by 1 and stores it as the second gain of
 * the selected tap. It works in thousandths, giving three decimal places.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayFeedbackFineDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayFeedbackFineDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapDelaySlider2.getValue();
        value -= 1;
        // The reading is clamped to 0..1000, so 0 stays 0, and 125 becomes 124, which is sent as
        // 124 / 1000 = 0.124.
        var i = (int) Math.min(1000f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapTwoGain((float) RoundingUtil.round((float) i / 1000f, 3), false);
        panel.updateData();
    }

}

/*
 * Swing action that lowers the reading of tapDelaySlider by 1 and stores it as the first gain of
 * the selected tap, keeping three decimal places.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayTimeFineDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayTimeFineDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapDelaySlider.getValue();
        value -= 1;
        // The reading is clamped to 0..1000, so 0 stays 0, and 301 becomes 300, which is sent as
        // 300 / 1000 = 0.3.
        var i = (int) Math.min(1000f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapOneGain((float) RoundingUtil.round((float) i / 1000f, 3), false);
        panel.updateData();
    }

}

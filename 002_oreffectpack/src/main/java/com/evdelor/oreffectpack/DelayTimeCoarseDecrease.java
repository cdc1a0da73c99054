/*
 * Swing action that lowers the reading of tapDelaySlider by 50 and writes it as the first gain of
 * the tap at effect.tapIndex, in thousandths scaled to 0 to 1.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayTimeCoarseDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayTimeCoarseDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapDelaySlider.getValue();
        value -= 50;
        // The clamp to 0..1000 turns 20 minus 50 into 0, while 300 becomes 250, which is sent as
        // 0.25.
        var i = (int) Math.min(1000f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapOneGain((float) RoundingUtil.round((float) i / 1000f, 3), false);
        panel.updateData();
    }

}

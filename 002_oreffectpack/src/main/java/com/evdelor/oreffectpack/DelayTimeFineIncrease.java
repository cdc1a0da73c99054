/*
 * Swing action that raises the reading of tapDelaySlider by 1 and stores it as the first gain of
 * the selected tap, keeping three decimal places.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayTimeFineIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayTimeFineIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapDelaySlider.getValue();
        value += 1;
        // The reading is clamped to 0..1000, so 1000 stays 1000, and 299 becomes 300, which is
        // sent as 0.3.
        var i = (int) Math.min(1000f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapOneGain((float) RoundingUtil.round((float) i / 1000f, 3), false);
        panel.updateData();
    }

}

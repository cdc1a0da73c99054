/*
 * Swing action that raises the reading of tapLevelSlider by 5 and stores it as the third gain of
 * the tap at effect.tapIndex. The value is scaled from hundredths to 0 to 1.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayLevelCoarseIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayLevelCoarseIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapLevelSlider.getValue();
        value += 5;
        // The clamp to 0..100 turns 98 plus 5 = 103 into 100, which is sent as 1.0, while 55
        // becomes 60, sent as 0.6.
        var i = (int) Math.min(100f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapThreeGain((float) RoundingUtil.round((float) i / 100f, 2), false);
        panel.updateData();
    }

}

/*
 * Swing action that lowers the reading of tapLevelSlider by 1 and stores it as the third gain of
 * the selected tap, on a 0 to 1 scale.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayLevelFineDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayLevelFineDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapLevelSlider.getValue();
        value -= 1;
        // The reading is clamped to 0..100 before dividing by 100, so 0 stays 0, and 50 becomes
        // 49, which is sent as 0.49.
        var i = (int) Math.min(100f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapThreeGain((float) RoundingUtil.round((float) i / 100f, 2), false);
        panel.updateData();
    }

}

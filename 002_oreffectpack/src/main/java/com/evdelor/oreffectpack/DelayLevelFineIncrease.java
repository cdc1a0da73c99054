/*
 * Swing action that raises the reading of tapLevelSlider by 1 and stores it as the third gain of
 * the selected tap, on a 0 to 1 scale.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayLevelFineIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayLevelFineIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapLevelSlider.getValue();
        value += 1;
        // The reading is clamped to 0..100 before dividing by 100, so 100 stays 100, and 49
        // becomes 50, which is sent as 0.5.
        var i = (int) Math.min(100f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapThreeGain((float) RoundingUtil.round((float) i / 100f, 2), false);
        panel.updateData();
    }

}

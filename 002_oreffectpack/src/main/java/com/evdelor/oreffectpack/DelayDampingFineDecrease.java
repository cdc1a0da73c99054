/*
 * Swing action that lowers the reading of tapLevelSlider2 by 1. It stores the result as the fourth
 * gain of the tap that effect.tapIndex selects, on a 0 to 1 scale.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DelayDampingFineDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    DelayDampingFineDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.tapLevelSlider2.getValue();
        value -= 1;
        // The reading is clamped to 0..100 before scaling, so 0 stays 0, and 37 becomes 36, which
        // is sent as 0.36.
        var i = (int) Math.min(100f, Math.max((float) value, 0));
        panel.effect.getTap(panel.effect.tapIndex).setTapFourGain((float) RoundingUtil.round((float) i / 100f, 2), false);
        panel.updateData();
    }

}

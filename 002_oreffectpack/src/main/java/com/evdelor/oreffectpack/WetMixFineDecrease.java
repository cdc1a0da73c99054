/*
 * Swing action that lowers the wet-mix slider reading by 5 and passes it to setWetMix as a 0 to 1
 * fraction.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixFineDecrease extends AbstractAction {

    private MultitapDelayPanel panel;

    WetMixFineDecrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.wetMixSlider.getValue();
        value -= 5;
        // The clamp to 0..100 turns 4 minus 5 into 0, while 80 becomes 75, which is sent as 0.75.
        var i = (int) Math.min(100f, Math.max((float) value, 0));
        panel.effect.setWetMix((float) RoundingUtil.round((float) i / 100f, 2), false);
        panel.updateData();
    }

}

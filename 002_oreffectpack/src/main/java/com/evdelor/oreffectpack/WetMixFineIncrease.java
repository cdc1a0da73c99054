/*
 * Swing action that raises the wet-mix slider reading by 5 and passes it to setWetMix as a 0 to 1
 * fraction.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class WetMixFineIncrease extends AbstractAction {

    private MultitapDelayPanel panel;

    WetMixFineIncrease(MultitapDelayPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        var value = panel.wetMixSlider.getValue();
        value += 5;
        // The clamp to 0..100 turns 99 plus 5 into 100, which is sent as 1.0, while 75 becomes 80,
        // sent as 0.8.
        var i = (int) Math.min(100f, Math.max((float) value, 0));
        panel.effect.setWetMix((float) RoundingUtil.round((float) i / 100f, 2), false);
        panel.updateData();
    }

}

/*
 * Swing action that lowers the phaser wet mix by five slider units, clamps the result to 0..100,
 * and passes it to setWetMix divided by 100.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserWetMixCoarseDecrementAction extends AbstractAction {

    private PhaserPanel panel;
    
    PhaserWetMixCoarseDecrementAction(PhaserPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int value = this.panel.wetMixSlider.getValue();
        value -= 5;
        value = (int)Math.min(100.0F, Math.max(value, 0.0F));
        // Example: a slider at 4 gives -1, which clamps to 0. A slider at 60 gives 55, which
        // becomes RoundingUtil.round(0.55, 2).
        this.panel.effect.setWetMix(
                (float)RoundingUtil.round(value / 100.0F, 2), false);
        this.panel.updateData();
    }
}

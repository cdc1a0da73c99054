/*
 * Swing action that lowers the phaser's right minimum frequency one step below delaySlider2's
 * current value, clamps it to 0..5000, and passes it unscaled to the panel's effect before calling
 * updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserDelayDecrementAction extends AbstractAction {

    private PhaserPanel panel;
    
    PhaserDelayDecrementAction(PhaserPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int value = this.panel.delaySlider2.getValue();
        value--;
        // At 0 the step gives -1, which clamps back to 0.
        value = (int)Math.min(5000.0F, Math.max(value, 0.0F));
        this.panel.effect.setRightMinFrequency(value, false);
        this.panel.updateData();
    }
}

/*
 * Swing action that raises the phaser's right minimum frequency by 200 from delaySlider2's value,
 * clamps it to 0..5000, and hands the integer to the effect before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserDelayLargeIncrementAction extends AbstractAction {
    
    private PhaserPanel panel;
    
    PhaserDelayLargeIncrementAction(PhaserPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        int value = this.panel.delaySlider2.getValue();
        value += 200;
        // Example: a slider at 4900 gives 5100, which clamps to 5000.
        value = (int)Math.min(5000.0F, Math.max(value, 0.0F));
        this.panel.effect.setRightMinFrequency(value, false);
        this.panel.updateData();
    }
}

/*
 * Swing action that lowers the phaser's second depth slider value by one and sets it on
 * setRightPhase as a two-decimal fraction, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserDepth2DecrementFine extends AbstractAction {

    private PhaserPanel panel;

    PhaserDepth2DecrementFine(PhaserPanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.depthSlider2.getValue();

        v = v - 1;

        // For example, 25 becomes 24, which is sent as 0.24; at 0, the value stays at 0.
        v = (int) Math.min(100, Math.max(v, 0));

        panel.effect.setRightPhase((float) RoundingUtil.round(((float) v) / 100, 2), false);

        panel.updateData();
    }
}

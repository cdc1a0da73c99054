/*
 * Swing action that lowers the phaser's first offset slider value by one tenth and sets the
 * one-decimal result on setLeftGain, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserOffset1DecrementFine extends AbstractAction {

    private PhaserPanel panel;

    PhaserOffset1DecrementFine(PhaserPanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.offsetSlider1.getValue();

        v = v - 1;

        // For example, 15 becomes 14, which is sent as 1.4; at -200, the value stays at -200.
        v = (int) Math.min(200, Math.max(v, -200));

        panel.effect.setLeftGain((float) RoundingUtil.round(((float) v) / 10, 1), false);

        panel.updateData();
    }
}

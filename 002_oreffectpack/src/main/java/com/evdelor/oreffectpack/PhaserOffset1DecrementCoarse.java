/*
 * Swing action that lowers the phaser's first offset slider value by 20 tenths and sets the
 * one-decimal result on setLeftGain, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserOffset1DecrementCoarse extends AbstractAction {

    private PhaserPanel panel;

    PhaserOffset1DecrementCoarse(PhaserPanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.offsetSlider1.getValue();

        v = v - 20;

        // The range -200 to 200 becomes -20.0 to 20.0; for example, -190 - 20 = -210 is raised to
        // -200, giving -20.0.
        v = (int) Math.min(200, Math.max(v, -200));

        panel.effect.setLeftGain((float) RoundingUtil.round(((float) v) / 10, 1), false);

        panel.updateData();
    }
}

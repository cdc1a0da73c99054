/*
 * Swing action that lowers the phaser's first depth slider value by four and sets the result on
 * the effect's setLeftPhase as a two-decimal fraction.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserDepth1DecrementCoarse extends AbstractAction {

    private PhaserPanel panel;

    PhaserDepth1DecrementCoarse(PhaserPanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.depthSlider1.getValue();

        v = v - 4;

        // The value is kept within 0 to 100, so the fraction stays within 0.0 to 1.0; for example,
        // 2 - 4 = -2 becomes 0, which is sent as 0.0.
        v = (int) Math.min(100, Math.max(v, 0));

        panel.effect.setLeftPhase((float) RoundingUtil.round(((float) v) / 100, 2), false);

        panel.updateData();
    }
}

/*
 * Swing action that raises the phaser's first delay slider value by 200 and passes the whole
 * number to setLeftMinFrequency, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class PhaserDelayIncrementCoarse extends AbstractAction {

    private PhaserPanel panel;

    PhaserDelayIncrementCoarse(PhaserPanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.delaySlider1.getValue();

        v = v + 200;

        // The bounds are 0 to 5000; for example, 4900 + 200 = 5100 is lowered to 5000.
        v = (int) Math.min(1000 * 5, Math.max(v, 0));

        panel.effect.setLeftMinFrequency(v, false);

        panel.updateData();
    }
}

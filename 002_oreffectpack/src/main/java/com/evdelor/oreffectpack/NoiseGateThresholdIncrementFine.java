/*
 * Swing action that raises the noise gate threshold by one slider unit, a tenth after division,
 * and sets it on the gate before calling updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateThresholdIncrementFine extends AbstractAction {

    private NoiseGatePanel panel;

    NoiseGateThresholdIncrementFine(NoiseGatePanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.thresholdSlider.getValue();

        v = v + 1;

        // For example, -251 + 1 = -250 lies inside -500 to -100 and is sent as -25.0; at -100, the
        // value stays at -100.
        v = (int) Math.min(-10 * 10, Math.max(v, -50 * 10)); // *10

        panel.gate.setThreshold((float) RoundingUtil.round(((float) v) / 10, 1), false);

        panel.updateData();
    }
}

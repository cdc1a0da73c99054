/*
 * Swing action that raises the noise gate threshold by 20 slider units, converts the result to a
 * one-decimal value, and sets it on the gate before calling updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateThresholdIncrementCoarse extends AbstractAction {

    private NoiseGatePanel panel;

    NoiseGateThresholdIncrementCoarse(NoiseGatePanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.thresholdSlider.getValue();

        v = v + 20;

        // In tenths, the range is -500 to -100; for example, -110 + 20 = -90 is lowered to -100,
        // which divides to -10.0.
        v = (int) Math.min(-10 * 10, Math.max(v, -50 * 10)); // *10

        panel.gate.setThreshold((float) RoundingUtil.round(((float) v) / 10, 1), false);

        panel.updateData();
    }
}

/*
 * Swing action that lowers the noise gate's second slider value by five and passes it to the
 * gate's setAttack, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateSecondSliderDecrementCoarse extends AbstractAction {

    private NoiseGatePanel panel;

    NoiseGateSecondSliderDecrementCoarse(NoiseGatePanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.secondSlider.getValue();

        v = v - 5;

        // The bounds are the constants 0 and 50, not the slider's limits; for example, 3 - 5 = -2
        // is raised to 0.
        v = (int) Math.min(50, Math.max(v, 0));

        panel.gate.setAttack(v, false);

        panel.updateData();
    }
}

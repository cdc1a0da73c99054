/*
 * Swing action that lowers the noise gate's second slider value by one and passes it to the gate's
 * setAttack, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateSecondSliderDecrementFine extends AbstractAction {

    private NoiseGatePanel panel;

    NoiseGateSecondSliderDecrementFine(NoiseGatePanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.secondSlider.getValue();

        v = v - 1;

        // The value is kept within the constants 0 to 50; at 0, a decrement leaves it at 0.
        v = (int) Math.min(50, Math.max(v, 0));

        panel.gate.setAttack(v, false);

        panel.updateData();
    }
}

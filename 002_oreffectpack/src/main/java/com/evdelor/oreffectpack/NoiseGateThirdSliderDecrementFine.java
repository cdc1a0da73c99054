/*
 * Swing action that lowers the noise gate's third slider value by one and passes it to the gate's
 * setRelease, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NoiseGateThirdSliderDecrementFine extends AbstractAction {

    private NoiseGatePanel panel;

    NoiseGateThirdSliderDecrementFine(NoiseGatePanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.thirdSlider.getValue();

        v = v - 1;

        // The range here is 0 to 100, wider than the second slider's 0 to 50; at 0, a decrement
        // stays at 0.
        v = (int) Math.min(100, Math.max(v, 0));

        panel.gate.setRelease(v, false);

        panel.updateData();
    }
}

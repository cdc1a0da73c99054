/*
 * Swing action that lowers the wet mix slider value by one step and hands it to the panel's effect
 * as a two-decimal fraction before calling the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class AuralExciterWetMixDecrementFine extends AbstractAction {

    private AuralExciterPanel panel;

    AuralExciterWetMixDecrementFine(AuralExciterPanel panel) {
        super();

        Objects.requireNonNull(panel);

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = panel.wetMixSlider.getValue();

        v = v - 1;

        // The clamp uses the slider's own limits, so at the minimum the value stays put; for
        // example, 37 becomes 36, which is sent as 0.36.
        v = Math.max(panel.wetMixSlider.getMinimum(), Math.min(v, panel.wetMixSlider.getMaximum()));

        panel.effect.setWetMix((float) RoundingUtil.round(((float) v) / 100, 2), false);

        panel.updateData();
    }
}

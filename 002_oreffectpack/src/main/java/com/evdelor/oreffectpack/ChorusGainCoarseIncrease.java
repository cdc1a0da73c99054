/*
 * Raises the chorus right gain by 2.0 from the second tune slider's tenths, clamped to -200..200,
 * then calls the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChorusGainCoarseIncrease extends AbstractAction {

    private ChorusPanel panel;

    ChorusGainCoarseIncrease(ChorusPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int value = this.panel.secondTuneSlider.getValue();
        value += 20;
        value = (int) Math.min(200.0f, Math.max(value, -200.0f));
        // From 190 the step gives 210, clamps to 200 and is sent as 20.0.
        this.panel.chorus.setGainRight((float) RoundingUtil.round(value / 10.0f, 1), false);
        this.panel.updateData();
    }
}
